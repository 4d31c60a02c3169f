/*
 * Backs a grid of child categories. Each cell shows cat_name, and a click through
 * CheckDoubleClickListener opens ShopSpecialAreaActivity with the child's cat_id, its name and
 * "1". setNotifyData swaps the list and redraws, and a null list shows no cells.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopClassifyBean;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;

import java.util.List;

/**
 * 分类页的二级分类宫格; a tap opens the category's goods list.
 */
public class GvShopClassificationAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopClassifyBean.DataBean.CateRelationsBean.ChildListBean> mList;

    public GvShopClassificationAdapter(Context context, List<ShopClassifyBean.DataBean.CateRelationsBean.ChildListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setNotifyData(List<ShopClassifyBean.DataBean.CateRelationsBean.ChildListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is null-safe; getItem and getView assume a non-null list, which holds because
        // they run only for positions below getCount.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given and inflates only for a new cell.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_shop_cate_name, null);
        }
        // final so the listener captures this row's child; a new listener is set on every bind, so
        // a recycled cell never opens the previous row's category.
        final ShopClassifyBean.DataBean.CateRelationsBean.ChildListBean child = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_cate_name)).setText(child.getCat_name());
        convertView.setOnClickListener(new CheckDoubleClickListener(new OnCheckDoubleClick() {
            @Override
            public void onCheckDoubleClick(View v) {
                ShopSpecialAreaActivity.goSpecialActivity(mContext, child.getCat_id(), child.getCat_name(), "1");
            }
        }));
        return convertView;
    }
}
