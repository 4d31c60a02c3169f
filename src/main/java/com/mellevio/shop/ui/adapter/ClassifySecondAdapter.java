/*
 * Draws a single-choice list of category groups, keeping the checked flag on each data item and
 * mirroring its index in checkedItem. A tap calls updateCheck, which clears every other flag,
 * scrolls to the row and redraws all rows, and then the registered listener is notified. Checked
 * rows get a theme-blue background, a white title and a visible marker; other rows are grey with
 * the marker removed.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopClassifyBean;

import java.util.List;

public class ClassifySecondAdapter extends RecyclerView.Adapter<ClassifySecondAdapter.LeftViewHolder> {

    private int checkedItem = -1; // 当前选中的item位置
    private Context mContext;
    private RecyclerView mRcv;
    private List<ShopClassifyBean.DataBean.CateRelationsBean> mData;

    public ClassifySecondAdapter(Context context, RecyclerView recyclerView, List<ShopClassifyBean.DataBean.CateRelationsBean> data) {
        mContext = context;
        mRcv = recyclerView;
        mData = data;
    }

    /**
     * Exactly one item ends up checked when the position is in range; a position of -1 clears
     * every flag without scrolling. For example, updateCheck(2) on five items checks only index 2.
     */
    public void updateCheck(int position) {
        for (int i = 0; i < mData.size(); i++) {
            if (i == position) {
                mData.get(i).setChecked(true);
            } else {
                mData.get(i).setChecked(false);
            }
        }
        checkedItem = position;
        if (position >= 0) {
            mRcv.smoothScrollToPosition(position);
        }
        // Every row is redrawn because the previously checked row must also lose its highlight.
        notifyDataSetChanged();
    }

    public List<ShopClassifyBean.DataBean.CateRelationsBean> getData() {
        return mData;
    }

    public int getCheckedItem() {
        return checkedItem;
    }

    /**
     * Changes only the index: the flags on the items and the drawn rows stay as they are.
     */
    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }

    @Override
    public LeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_classification, parent, false));
    }

    @Override
    public void onBindViewHolder(final LeftViewHolder holder, final int position) {
        // Both branches set all three properties, so a recycled row never keeps a previous row's
        // highlight.
        if (mData.get(position).isChecked()) {
            holder.mIvSelect.setVisibility(View.VISIBLE);
            holder.mRlBg.setBackgroundColor(mContext.getResources().getColor(R.color.theme_blue));
            holder.mIvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.mIvSelect.setVisibility(View.GONE);
            holder.mRlBg.setBackgroundColor(mContext.getResources().getColor(R.color.color_f5f5f5));
            holder.mIvTitle.setTextColor(mContext.getResources().getColor(R.color.grey));
        }
        holder.mIvTitle.setText(mData.get(position).getParent_name());

        // The listener is rebound each time the row is bound, capturing the position of that bind.
        holder.mRlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCheck(position);
                // The listener runs after updateCheck, so it sees the new selection already
                // applied.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class LeftViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mRlBg;
        private TextView mIvSelect;
        private TextView mIvTitle;

        public LeftViewHolder(View itemView) {
            super(itemView);
            mRlBg = (LinearLayout) itemView.findViewById(R.id.rl_bg);
            mIvSelect = (TextView) itemView.findViewById(R.id.tv_select);
            mIvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Optional; when it is null a tap still updates the selection.
     */
    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
