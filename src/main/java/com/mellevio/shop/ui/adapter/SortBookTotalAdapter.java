package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellevio.shop.server.bean.SortModel;

import java.util.List;

/**
 * 通讯录(全部): like SortBookNoAdapter, but an invited contact (isClick) shows its remark and a
 * checked box that cannot be changed.
 */
public class SortBookTotalAdapter extends SortBookNoAdapter {

    public SortBookTotalAdapter(Context mContext, List<SortModel> list) {
        super(mContext, list);
    }

    @Override
    protected void bindSelect(CheckBox cbSelect, TextView tvDes, SortModel model, int position) {
        super.bindSelect(cbSelect, tvDes, model, position);
        if (model.isClick()) {
            cbSelect.setChecked(true);
            cbSelect.setEnabled(false);
            tvDes.setVisibility(View.VISIBLE);
            tvDes.setText(model.getDes());
        }
    }
}
