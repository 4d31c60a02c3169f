/*
 * Binds the values of one spec row to text cells, each coloured by its status, and passes taps to
 * the one listener set through setOnClickListener. The adapter does not change any status itself.
 * A new pick shows only after the entries are updated and the grid is redrawn.
 */
package com.mellevio.shop.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.widget.ProductModel;

import java.util.List;

/**
 * The values of one spec row in the SKU popup. A value's status is 0 (can be picked), 1 (picked)
 * or 2 (out of stock); a tap on a value that is not out of stock goes to the OnClickListener.
 */
public class SkuAdapter extends BaseAdapter {
    /**
     * getAttributeMembersEntities returns this same list reference, so status changes made through
     * it show on the next redraw.
     */
    private List<ProductModel.AttributesEntity.AttributeMembersEntity> attributeMembersEntities;
    private OnClickListener onClickListener;

    public SkuAdapter(List<ProductModel.AttributesEntity.AttributeMembersEntity> attributeMembersEntities) {
        this.attributeMembersEntities = attributeMembersEntities;
    }

    public List<ProductModel.AttributesEntity.AttributeMembersEntity> getAttributeMembersEntities() {
        return attributeMembersEntities;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return attributeMembersEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return attributeMembersEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The view, recycled or new, is used directly as the TextView, so the root of the item_sku
        // layout must be a TextView.
        TextView tvSku = (TextView) (convertView != null ? convertView
                : View.inflate(parent.getContext(), R.layout.item_sku, null));
        ProductModel.AttributesEntity.AttributeMembersEntity entity = attributeMembersEntities.get(position);
        tvSku.setText(entity.getName());
        int status = entity.getStatus();
        tvSku.setBackgroundResource(status == 1 ? R.color.ui_b_item_selected_bg : R.color.ui_b_item_bg);
        // Only status 1 gets the highlighted background. For text, 1 gets the selected colour, 2
        // the disabled colour, and anything else, 0 included, the dark colour.
        tvSku.setTextColor(parent.getResources().getColor(status == 1 ? R.color.ui_b_item_selected_text
                : status == 2 ? R.color.ui_b_item_disabled_text : R.color.ui_b_text_dark));
        tvSku.setOnClickListener(v -> {
            // Status is read when the tap happens, not when the cell was bound, so a value marked
            // out of stock after binding no longer reports taps.
            if (onClickListener != null && attributeMembersEntities.get(position).getStatus() != 2) {
                onClickListener.onItemClickListener(position);
            }
        });
        return tvSku;
    }

    /**
     * Implemented by ItemClickListener, which updates the selection for its adapter.
     */
    public interface OnClickListener {
        void onItemClickListener(int position);
    }
}
