/*
 * Builds one row per activity section: a title, a nested grid of that section's goods backed by
 * GvTaoBaoShopHotAdapter, and a bottom image. Every getView call creates a new inner adapter and
 * new click listeners, so a recycled row is fully rebound to its current position. The bottom
 * image's click handler picks a destination screen from the section type. A grid cell click opens
 * the detail page for the goods entry at that cell's index. The listeners capture the row's
 * position and goods list at bind time.
 */
package com.mellevio.shop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomePageBean;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.widget.MyGridView;
import com.mellevio.shop.ui.widget.NoDoubleItemClickListener;
import com.mellevio.shop.utils.img.GlideUtils;

import java.util.List;

/**
 * 热淘宝推荐列表
 */
public class LvTaobaoShopRecommendAdapter extends BaseAdapter {
    private Context mContext;
    //热淘宝推荐列表
    private List<ShopHomePageBean.DataBean.ActivitysBean> mList;

    public LvTaobaoShopRecommendAdapter(Context context, List<ShopHomePageBean.DataBean.ActivitysBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView mTvHotTitle; //热淘宝标题
        ImageView mIvHotBotom; //下边的图片
        MyGridView mHotShopGridView;  //热淘宝列表
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View contentView = null;
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            contentView = View.inflate(mContext, R.layout.item_shop_taobao_recommend, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mHotShopGridView = contentView.findViewById(R.id.hot_shop_gridview);
            mViewHolder.mIvHotBotom = contentView.findViewById(R.id.iv_hot_bottom);
            mViewHolder.mTvHotTitle = contentView.findViewById(R.id.tv_hot_title);
            contentView.setTag(mViewHolder);
        } else {
            contentView = convertView;
            mViewHolder = (ViewHolder) contentView.getTag();
        }
        //标题
        mViewHolder.mTvHotTitle.setText(mList.get(position).getTitle());
        // A new inner adapter is made on every bind. A section whose goods list is null yields an
        // empty grid, because the inner adapter counts null as zero.
        GvTaoBaoShopHotAdapter mTaobaoShopHotAdapter = new GvTaoBaoShopHotAdapter(mContext, mList.get(position).getGoods());
        //热淘宝推荐列表
        mViewHolder.mHotShopGridView.setAdapter(mTaobaoShopHotAdapter);
        //热淘宝推荐最底部的图片
        GlideUtils.loadImageGlide(mContext, mList.get(position).getIcon(), R.drawable.coupons_no_iv_title_bg, mViewHolder.mIvHotBotom);
        mViewHolder.mIvHotBotom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" opens the special area with flag "0", "3" opens it with flag "1", and
                // "2" opens the web view on the target. Any other type leaves the click without
                // effect.
                if (mList.get(position).getType().equals("1")) {
                    ShopSpecialAreaActivity.goSpecialActivity(mContext, mList.get(position).getTarget(), mList.get(position).getTitle(), "0");
                } else if (mList.get(position).getType().equals("3")) {
                    ShopSpecialAreaActivity.goSpecialActivity(mContext, mList.get(position).getTarget(), mList.get(position).getTitle(), "1");
                } else if (mList.get(position).getType().equals("2")) {
                    FoundWebViewActivity.goFoundWebView(mContext, mList.get(position).getTarget(), "");
                }
            }
        });
        // The list is captured here so that item clicks resolve against the goods bound with this
        // row.
        final List<ShopHomePageBean.DataBean.ActivitysBean.GoodsBean> goods = mList.get(position).getGoods();
        //热淘宝跳转
        mViewHolder.mHotShopGridView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View view, int position1, long id) {
                // position1 is the cell index in the nested grid, not the outer row position. The
                // cast requires that the adapter was built with an Activity context; any other
                // context throws here.
                StartIntentUtils.startShopDetail((Activity) mContext, goods.get(position1).getGoods_id(), goods.get(position1).getSource());
            }
        });
        return contentView;
    }

}
