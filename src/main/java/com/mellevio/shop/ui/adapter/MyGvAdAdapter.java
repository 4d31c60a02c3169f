/*
 * Shows Baidu native feed ads as grid cells. Each bind records an impression on the cell's
 * background view, loads the ad image with Glide and picks a caption. Taps on the background are
 * forwarded to the ad's own handleClick, so the SDK handles the click.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;
import com.mellevio.shop.R;

import java.util.List;

public class MyGvAdAdapter extends BaseAdapter {

    private Context mContext;
    private List<NativeResponse> list;

    public MyGvAdAdapter(Context mContext, List<NativeResponse> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the NativeResponse itself.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_sixad, null);
            holder = new ViewHolder();
            holder.mIvAdImg = convertView.findViewById(R.id.iv_ad_img);
            holder.mRlAdBg = convertView.findViewById(R.id.rl_ad_bg);
            holder.mTvBdTitle = convertView.findViewById(R.id.tv_bd_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An impression is recorded on every bind with the container view, so scrolling a cell
        // back into view records it again for the same ad.
        list.get(position).recordImpression(holder.mRlAdBg);
        // asBitmap loads the image as a still bitmap, and kh_img_default shows until it arrives.
        Glide.with(mContext)
                .load(list.get(position).getImageUrl())
                .asBitmap()
                .placeholder(R.drawable.kh_img_default)
                .into(holder.mIvAdImg);
        // Visibility is reset first because a recycled cell may have been hidden by the last
        // branch on an earlier bind.
        holder.mTvBdTitle.setVisibility(View.VISIBLE);
        // The caption uses the brand name first, then the title, and is hidden if both are empty.
        // For example, an empty brand with title "Shoes" shows "Shoes".
        if (!TextUtils.isEmpty(list.get(position).getBrandName())) {
            holder.mTvBdTitle.setText(list.get(position).getBrandName());
        } else if (!TextUtils.isEmpty(list.get(position).getTitle())) {
            holder.mTvBdTitle.setText(list.get(position).getTitle());
        } else {
            holder.mTvBdTitle.setVisibility(View.GONE);
        }
        // The tapped view is passed to handleClick.
        holder.mRlAdBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).handleClick(v);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView mIvAdImg;
        TextView mTvBdTitle;
        RelativeLayout mRlAdBg;
    }
}
