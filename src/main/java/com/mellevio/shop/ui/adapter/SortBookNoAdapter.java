package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.SortModel;

import java.util.List;

/**
 * 通讯录(未邀请): contacts sorted by letter, the letter shown above the first contact of each
 * letter, each with a check box; a tap on the box is reported through OnSelectClick with the new
 * state, and the fragment keeps the flags.
 */
public class SortBookNoAdapter extends BaseAdapter {
    protected Context mContext;
    private List<SortModel> list;
    private OnSelectClick onSelectClick;

    public SortBookNoAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Shows the given list from now on.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnSelectClick(OnSelectClick onSelectClick) {
        this.onSelectClick = onSelectClick;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position of the first contact whose letter is section, or -1 if there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_sort_book, null);
            holder = new ViewHolder();
            holder.tvCatalog = convertView.findViewById(R.id.tv_sort_catalog);
            holder.cbSelect = convertView.findViewById(R.id.cb_sort_select);
            holder.tvName = convertView.findViewById(R.id.tv_sort_name);
            holder.tvPhone = convertView.findViewById(R.id.tv_sort_phone);
            holder.tvDes = convertView.findViewById(R.id.tv_sort_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        String letter = model.getSortLetters();
        if (position == getPositionForSection(letter.toUpperCase().charAt(0))) {
            holder.tvCatalog.setVisibility(View.VISIBLE);
            holder.tvCatalog.setText(letter);
        } else {
            holder.tvCatalog.setVisibility(View.GONE);
        }
        holder.tvName.setText(model.getName());
        holder.tvPhone.setText(model.getPhone());
        bindSelect(holder.cbSelect, holder.tvDes, model, position);
        return convertView;
    }

    /**
     * A selectable contact: the box shows the flag, the remark is hidden.
     */
    protected void bindSelect(final CheckBox cbSelect, TextView tvDes, SortModel model, final int position) {
        tvDes.setVisibility(View.GONE);
        cbSelect.setVisibility(View.VISIBLE);
        cbSelect.setEnabled(true);
        cbSelect.setChecked(model.isFlag());
        cbSelect.setOnClickListener(v -> {
            if (onSelectClick != null) {
                onSelectClick.setOnClick(position, cbSelect.isChecked());
            }
        });
    }

    static class ViewHolder {
        TextView tvCatalog;
        CheckBox cbSelect;
        TextView tvName;
        TextView tvPhone;
        TextView tvDes;
    }

    public interface OnSelectClick {
        void setOnClick(int position, boolean value);
    }
}
