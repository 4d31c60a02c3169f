/*
 * Shows invited contacts with the letter headers of SortBookNoAdapter, with the contact's remark
 * in place of the check box.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellevio.shop.server.bean.SortModel;

import java.util.List;

/**
 * 通讯录(已邀请): invited contacts with their remark and no check box.
 */
public class SortBookYesAdapter extends SortBookNoAdapter {

    public SortBookYesAdapter(Context mContext, List<SortModel> list) {
        super(mContext, list);
    }

    @Override
    protected void bindSelect(CheckBox cbSelect, TextView tvDes, SortModel model, int position) {
        cbSelect.setVisibility(View.GONE);
        tvDes.setVisibility(View.VISIBLE);
        tvDes.setText(model.getDes());
    }
}
