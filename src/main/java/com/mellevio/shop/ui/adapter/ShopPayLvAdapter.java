/*
 * ListView adapter for choosing a payment type. Each row shows an icon picked by pay id, the pay
 * name and a CheckBox that mirrors the bean's isSelected. Rows are recycled through convertView
 * with a ViewHolder stored as the view's tag. The checkbox holds no state of its own: getView
 * redraws it from isSelected each time, so changing a selection means updating the beans and
 * refreshing the list.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.PayTypeListBean;

import java.util.List;

public class ShopPayLvAdapter extends BaseAdapter{

    private final Context context;
    private final List<PayTypeListBean> list;

    public ShopPayLvAdapter(Context context, List<PayTypeListBean> list) {
        this.context = context;

        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once, and its child views are looked up and cached in the tag.
        // Recycled rows get the holder back from getTag and skip findViewById.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.item_shop_pay_type,null);
            holder = new ViewHolder();
            holder.mItemIvChange = (ImageView) convertView.findViewById(R.id.iv_change);
            holder.mItemTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mItemCbChange = (CheckBox) convertView.findViewById(R.id.cb_change);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Only ids "1" and "2" set an image. Any other id leaves whatever icon the recycled row
        // last showed, and a null pay id throws.
        if (list.get(position).getPay_id().equals("1")) {
            holder.mItemIvChange.setImageResource(R.drawable.is_iv_wx);
        }else if (list.get(position).getPay_id().equals("2")) {
            holder.mItemIvChange.setImageResource(R.drawable.iv_alipay);
        }

        holder.mItemCbChange.setChecked(list.get(position).isSelected());
        holder.mItemTvTitle.setText(list.get(position).getPay_name());

        // keep the CheckBox unfocusable so the list item still receives clicks
        holder.mItemCbChange.setFocusable(false);


        return convertView;
    }

    /**
     * Caches the three child views of one row so that rebinding a recycled row needs no view
     * lookups.
     */
    class ViewHolder{
        TextView mItemTvTitle;
        ImageView mItemIvChange;

        CheckBox mItemCbChange;

    }

}
