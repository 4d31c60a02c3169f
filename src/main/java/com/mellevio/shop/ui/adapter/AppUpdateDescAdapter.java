/*
 * Shows one list row for each string in the supplied list, placing the string in the tv_updesc
 * text view of the kh_app_desc layout. Recycled rows keep their holder in the view tag, so each
 * row view looks up its text view only once.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevio.shop.R;

import java.util.List;

public class AppUpdateDescAdapter extends BaseAdapter {
    private List<String> descList;
    Context mContext;

    /**
     * The list is kept as given rather than copied, so the count and the row texts reflect
     * whatever the list holds when the widget asks for them.
     */
    public AppUpdateDescAdapter(Context c, List<String> list) {
        mContext = c;
        descList = list;
    }

    @Override
    public int getCount() {
        return descList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflation runs only for a fresh row, and the holder is stored in the tag so that
            // later calls with this convertView skip both the inflation and the lookup.
            convertView = View.inflate(mContext, R.layout.kh_app_desc, null);
            holder.tv_updesc = (TextView) convertView.findViewById(R.id.tv_updesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on both new and recycled rows, so a reused view always shows the string at its
        // current position.
        holder.tv_updesc.setText(descList.get(position));

        return convertView;
    }

    class ViewHolder {
        TextView tv_updesc;
    }
}
