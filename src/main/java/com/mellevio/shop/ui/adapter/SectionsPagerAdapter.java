/*
 * Feeds a ViewPager from a list of LazyLoadFragment pages, taking page titles and custom tab views
 * from a parallel ChannelBean list. The two lists pair up by index. getItemPosition keeps every
 * built page in place across notifyDataSetChanged. setTabItemView builds a tab for one position,
 * showing an rp count and icon, and tapping the icon area opens RpRuleFragmentDialog.
 */
package com.mellevio.shop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ChannelBean;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.widget.dialog.RpRuleFragmentDialog;

import java.util.List;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * The page count comes from this list alone, so mChannels must be at least this long.
	 */
	private List<LazyLoadFragment> fragments;

	/**
	 * May be null. Only getPageTitle guards against that, and setTabItemView does not.
	 */
	private List<ChannelBean> mChannels;


	private Context mContext;

	public SectionsPagerAdapter(Context mContext, FragmentManager fm,
								List<LazyLoadFragment> fragments, List<ChannelBean> channelBeans) {
		super(fm);
		this.mContext = mContext;
		this.fragments = fragments;
		this.mChannels = channelBeans;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		return super.instantiateItem(view, position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;

	}

	@Override
	public LazyLoadFragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null channel list yields an empty title. Otherwise the title is the channel name at
		// the same index as the fragment.
		return mChannels == null ? "" : mChannels.get(position).name;

	}

	@SuppressLint("SetTextI18n")
	public View setTabItemView(int position,String rpNum,boolean showIcon,final android.app.FragmentManager manager) {
		View view = null;
		try {
			view = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item, null);
			TextView tv_tab_title = (TextView) view.findViewById(R.id.tv_tab_title);
			tv_tab_title.setText(mChannels.get(position).name);

			TextView tv_rp_num = (TextView) view.findViewById(R.id.tv_rp_num);
			ImageView iv_tab_icon = (ImageView) view.findViewById(R.id.iv_tab_icon);
			RelativeLayout ll_tab_icon = (RelativeLayout) view.findViewById(R.id.ll_tab_icon);

			// The icon area appears only when the channel name equals "热点" exactly and showIcon is
			// true.
			if (mChannels.get(position).name.equals("热点") && showIcon){
				ll_tab_icon.setVisibility(View.VISIBLE);
			}else {
				ll_tab_icon.setVisibility(View.GONE);
			}
			tv_rp_num.setText(rpNum);

			// rpNum "0" hides the count and uses iv_rp_no, and any other string, empty included,
			// shows it with iv_rp_yes. A null rpNum throws at equals, and the view is still
			// returned but without the click listener.
			if (rpNum.equals("0")){
				tv_rp_num.setVisibility(View.GONE);
				iv_tab_icon.setBackgroundResource(R.drawable.iv_rp_no);
			}else {
				tv_rp_num.setVisibility(View.VISIBLE);
				iv_tab_icon.setBackgroundResource(R.drawable.iv_rp_yes);
			}

			// Each tap builds a new RpRuleFragmentDialog and shows it under the tag
			// "NewRedDialog".
			ll_tab_icon.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					RpRuleFragmentDialog.newInstance().show(manager,"NewRedDialog");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

}
