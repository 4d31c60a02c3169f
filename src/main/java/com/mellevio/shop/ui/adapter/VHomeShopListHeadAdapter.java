/*
 * Shows one header row with an English title and a second title, both fixed when the adapter is
 * constructed. onCreateViewHolder inflates the head layout, and every bind writes the two stored
 * strings into it. Changing the text therefore means building a new adapter.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mellevio.shop.R;

/**
 * RecycleView 中列表标题的适配器
 */

public class VHomeShopListHeadAdapter extends DelegateAdapter.Adapter<VHomeShopListHeadAdapter.VHomeShopListHeadHolder> {
    private Context mContext;
    /**
     * Paired with getItemCount of 1, so the section holds only this header.
     */
    private SingleLayoutHelper helper = new SingleLayoutHelper();
    private final String titleEnglish;
    private final String title;

    public VHomeShopListHeadAdapter(Context context,String titleEnglish,String title) {
        mContext = context;
        this.titleEnglish = titleEnglish;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @NonNull
    @Override
    public VHomeShopListHeadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图构造器，实例化ViewHolder
        View vHomeShopListHeadview = LayoutInflater.from(mContext).inflate(R.layout.item_shop_home_list_head, parent, false);
        return new VHomeShopListHeadHolder(vHomeShopListHeadview);
    }

    @Override
    public void onBindViewHolder(@NonNull VHomeShopListHeadHolder holder, int position) {
        // Position is ignored; with a single item it is always 0, and both text views are written
        // on every bind.
        holder.mTvTitleEnglish.setText(titleEnglish);
        holder.mTvTitle.setText(title);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class VHomeShopListHeadHolder extends RecyclerView.ViewHolder {
        private TextView        mTvTitleEnglish;
        private TextView        mTvTitle;

        public VHomeShopListHeadHolder(View view) {
            // Both text views are looked up once when the holder is built, so binding only sets
            // text.
            super(view);
            mTvTitleEnglish = (TextView) view.findViewById(R.id.tv_title_english);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
