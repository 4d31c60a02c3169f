/*
 * Fills a grid with name cells for either of two bean types held in one untyped list. The cell
 * text comes from the title or the cat_name, and only prize-type entries can show as selected.
 */
package com.mellevio.shop.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopSpecialPopBean;
import com.mellevio.shop.server.bean.WinningRecordTypeBean;

import java.util.List;

/**
 * Entries of the two ShopSpecialPopup lists: prize types (WinningRecordTypeBean, the selected one
 * highlighted) or special area categories (ShopSpecialPopBean.DataBean.CatesBean).
 */
public class ShopSpecialPopupGvAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<?> mList;

    public ShopSpecialPopupGvAdapter(Activity activity, List<?> list) {
        this.mActivity = activity;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_shop_cate_name, null);
        }
        TextView tvName = convertView.findViewById(R.id.tv_cate_name);
        Object item = mList.get(position);
        // Category entries have no selection flag, so they always keep the plain colours.
        boolean selected = false;
        // Anything that is not a WinningRecordTypeBean is cast to CatesBean, so the list may hold
        // only these two types; any other type throws ClassCastException here.
        if (item instanceof WinningRecordTypeBean) {
            tvName.setText(((WinningRecordTypeBean) item).getTitle());
            selected = ((WinningRecordTypeBean) item).isSelect();
        } else {
            tvName.setText(((ShopSpecialPopBean.DataBean.CatesBean) item).getCat_name());
        }
        // Colours are reset on every bind, so a recycled cell does not keep a previous entry's
        // highlight.
        tvName.setBackgroundResource(selected ? R.color.ui_b_item_selected_bg : R.color.ui_b_item_bg);
        tvName.setTextColor(mActivity.getResources().getColor(selected ? R.color.ui_b_item_selected_text : R.color.ui_b_text_dark));
        return convertView;
    }
}
