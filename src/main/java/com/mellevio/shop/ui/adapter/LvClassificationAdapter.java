/*
 * Feeds a ListView with one text row per first-level category, reusing a recycled row when one is
 * passed in. Each row is painted from its entry's own checked flag, so a changed flag shows only
 * after notifyDataSetChanged.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopClassifyBean;

import java.util.List;

/**
 * 分类页左侧的一级分类列表; a checked entry is shown highlighted.
 */
public class LvClassificationAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopClassifyBean.DataBean.CateRelationsBean> mList;

    public LvClassificationAdapter(Context context, List<ShopClassifyBean.DataBean.CateRelationsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getItem and getView
        // are not reached.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_shop_cate_name, null);
        }
        TextView tvName = convertView.findViewById(R.id.tv_cate_name);
        tvName.setText(mList.get(position).getParent_name());
        boolean checked = mList.get(position).isChecked();
        // Both background and text colour are set on every bind, so a recycled row does not keep
        // the highlight of the entry it showed before.
        tvName.setBackgroundResource(checked ? R.color.ui_b_item_selected_bg : R.color.ui_b_item_bg);
        tvName.setTextColor(mContext.getResources().getColor(checked ? R.color.ui_b_item_selected_text : R.color.ui_b_text_dark));
        return convertView;
    }
}
