/*
 * Binds TitleBean entries into one row layout, splitting them by getI_type. Types "4", "5", "11"
 * and "12" are ad rows: their title and image come from an attached ad object, and binding fires
 * that ad's exposure call. Every other type is an article row with source, click count, reward
 * text and a formatted time. The rl_lost_interest button opens a FitPopupUtil popup, and a
 * non-empty choice goes to the callback set through setOnDeleteCallBack. Any exception thrown
 * while binding is printed and reported through MobclickAgent.
 */
package com.mellevio.shop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.fitpop.FitPopupUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecommendArticleAdapter extends CommonAdapter<TitleBean> {

	public RecommendArticleAdapter(Context context, List<TitleBean> articleBeans,
			int layoutId) {
		super(context, articleBeans, layoutId);
	}

	@Override
	public void convert(final ViewHolder holder, final TitleBean articleBean,
			int position) {
		try {
			// Each ad type reads a different object from the bean (getAd, getNativeResponse,
			// getNativeAdModel, getPcNativeAd). A null getI_type throws here, and the catch below
			// then skips the rest of this row's binding.
			if(articleBean.getI_type().equals("4")||articleBean.getI_type().equals("5")||articleBean.getI_type().equals("11")||articleBean.getI_type().equals("12")){
				// ad items
				switch (articleBean.getI_type()){
					case "4":
						articleBean.getAd().onExposured(holder.getView(R.id.layout_album_list));
						holder.setText(R.id.tv_home_list_title,articleBean.getAd().getTitle() );
						holder.setImageBitmap(R.id.tv_home_list_img, articleBean.getAd().getImgUrl());
						holder.setText(R.id.text_source,"" );
						break;
					case "5":
						articleBean.getNativeResponse().recordImpression(holder.getView(R.id.layout_album_list));
						holder.setText(R.id.tv_home_list_title,articleBean.getNativeResponse().getTitle() );
						holder.setImageBitmap(R.id.tv_home_list_img, articleBean.getNativeResponse().getImageUrl());
						holder.setText(R.id.text_source,"" );
						break;
					case "11":
						articleBean.getNativeAdModel().onDisplay(holder.getView(R.id.layout_album_list));
						holder.setText(R.id.tv_home_list_title,articleBean.getNativeAdModel().getTitle());
						holder.setImageBitmap(R.id.tv_home_list_img, articleBean.getNativeAdModel().getImageUrl());
						holder.setText(R.id.text_source,"" );
						break;
					case "12":
						// Type "12" reports exposure with the ad's own pv URL rather than a view,
						// and takes its image from the bean's first getImgsrc entry, so that list
						// must not be empty.
						articleBean.getPcNativeAd().onAdExposure(articleBean.getPcNativeAd().getPvUrl());
						holder.setText(R.id.tv_home_list_title,articleBean.getPcNativeAd().getTitle());
						holder.setImageBitmap(R.id.tv_home_list_img, articleBean.getImgsrc().get(0));
						holder.setText(R.id.text_source,"" );
						break;

				}

				// Rows are recycled between ad and article items, so each branch sets all four
				// visibilities. INVISIBLE keeps the reward slot's space on ad rows, while GONE
				// drops the view count.
				holder.getView(R.id.text_pageview).setVisibility(View.GONE);
				holder.getView(R.id.text_add_money).setVisibility(View.INVISIBLE);
				holder.getView(R.id.rl_lost_interest).setVisibility(View.VISIBLE);
				holder.getView(R.id.iv_ad_type).setVisibility(View.VISIBLE);
				holder.setText(R.id.text_time, "");
			}else {

				holder.getView(R.id.text_pageview).setVisibility(View.VISIBLE);
				holder.getView(R.id.text_add_money).setVisibility(View.VISIBLE);
				holder.getView(R.id.rl_lost_interest).setVisibility(View.GONE);
				holder.getView(R.id.iv_ad_type).setVisibility(View.GONE);

				holder.setText(R.id.text_add_money, articleBean.getQuota_des());
				holder.setText(R.id.tv_home_list_title, articleBean.getTitle());
				holder.setText(R.id.text_source, articleBean.getAlias());
				holder.setText(R.id.text_pageview, articleBean.getClick());
				holder.setText(R.id.text_time, DateUtil.DatetimeDisplay(articleBean.getAddtime()));
				// An empty getImgsrc list throws here after the text fields are set, and the catch
				// below reports it.
				holder.setImageBitmap(R.id.tv_home_list_img, articleBean.getImgsrc().get(0));
			}

			// The listener is attached on every row, including article rows where the button is
			// GONE.
			holder.getView(R.id.rl_lost_interest).setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					// This runs on click, outside convert's try block, so mContext must be an
					// Activity or the cast throws uncaught.
					final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity)mContext,articleBean.getI_type());
					fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
						@Override public void onClick(List<String> strings) {
							// An empty selection only dismisses the popup. A non-empty list goes
							// to the callback with true and the bean, and this branch does not
							// dismiss the popup itself.
							if(strings.size() == 0){
								fitPopupUtil.mPopupWindow.dismiss();
							}else {
								onDeleteCallBack.OnDeleteLikeCallBack(true,articleBean,strings);
							}
						}
					});
					fitPopupUtil.showPopup(view);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			MobclickAgent.reportError(mContext,e);
		}
	}


		/**
		 * The boolean this callback returns is not read by this adapter.
		 */
		public interface OnDeleteLikeCallBack{
			boolean OnDeleteLikeCallBack(boolean b,TitleBean newsBean,List<String> codeNum);
		}
	/**
	 * Stays null until setOnDeleteCallBack is called, and it is needed as soon as a popup returns
	 * a non-empty choice.
	 */
	private OnDeleteLikeCallBack onDeleteCallBack;

	public void setOnDeleteCallBack(OnDeleteLikeCallBack onDeleteCallBack) {
		this.onDeleteCallBack = onDeleteCallBack;
	}
}
