/*
 * Shows one page of home-page box entries in a grid. Each adapter holds the whole list and maps
 * its local positions onto the slice that starts at curIndex * pageSize. Each cell shows the
 * entry's title and icon and opens a screen on tap, through CheckDoubleClickListener.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomePageBean;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.img.GlideUtils;

import java.util.List;

/**
 * One page of the zone entries: page curIndex of the whole list, pageSize entries a page. An
 * entry of spread_type "1" opens the special area of its target, any other its target page.
 */
public class MyGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<? extends ShopHomePageBean.DataBean.BoxListBean> mList;
    /**
     * Zero-based page number. With pageSize it fixes where this adapter's slice starts: page 2 at
     * 10 a page starts at list index 20.
     */
    private int curIndex;
    private int pageSize;

    public MyGridViewAdapter(Context context, List<? extends ShopHomePageBean.DataBean.BoxListBean> list, int curIndex, int pageSize) {
        this.mContext = context;
        this.mList = list;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    /**
     * Full pages hold pageSize entries, the last one the rest: 23 entries at 10 a page give 3 on
     * page 2.
     */
    @Override
    public int getCount() {
        return Math.min(pageSize, mList.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // The local position plus the page offset gives the index in the whole list: position 1 on
        // page 2 at 10 a page is entry 21.
        return mList.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry's index in the whole list, so pages that reuse the same local
        // positions still give different ids.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_my_grid_box, null);
        }
        final ShopHomePageBean.DataBean.BoxListBean box = mList.get(position + curIndex * pageSize);
        ((TextView) convertView.findViewById(R.id.tv_box_title)).setText(box.getTitle());
        GlideUtils.loadImageGlide(mContext, box.getIcon(), R.drawable.coupons_no_iv_title_bg, (ImageView) convertView.findViewById(R.id.iv_box_icon));
        // The click listener is replaced on each bind, so a recycled cell opens the entry it now
        // shows. The wrapping CheckDoubleClickListener decides which taps reach
        // onCheckDoubleClick.
        convertView.setOnClickListener(new CheckDoubleClickListener(new OnCheckDoubleClick() {
            @Override
            public void onCheckDoubleClick(View v) {
                if ("1".equals(box.getSpread_type())) {
                    ShopSpecialAreaActivity.goSpecialActivity(mContext, box.getSpread_target(), box.getTitle(), "0");
                } else {
                    // Any spread_type other than "1", null included, goes to goFoundWebView with
                    // the target and an empty second argument.
                    FoundWebViewActivity.goFoundWebView(mContext, box.getSpread_target(), "");
                }
            }
        }));
        return convertView;
    }
}
