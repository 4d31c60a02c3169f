/*
 * Feeds a grid with one text cell per child category showing its cat_name. The list is fixed at
 * construction, since there is no update method, and a null list gives zero cells.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomeSecondBean;

import java.util.List;

/**
 * 淘宝二级页头部的子分类宫格 (names only; the fragment's grid listener takes the taps).
 */
public class GvTbShopSecondHeadAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopHomeSecondBean.DataBean.ChildCatesBean> mList;

    public GvTbShopSecondHeadAdapter(Context context, List<ShopHomeSecondBean.DataBean.ChildCatesBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a listener receives the same number for both.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is recycled; the text is set on every bind so reused cells
        // show their new item.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_shop_cate_name, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_cate_name)).setText(mList.get(position).getCat_name());
        return convertView;
    }
}
