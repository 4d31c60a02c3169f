/*
 * Lists one row per category group, each with a header name and a grid of its child categories
 * served by GvShopClassificationAdapter. updatePosition finds the first group entry with a given
 * group id, records its index and scrolls the list to bring that entry toward the top. The move
 * flag is left true only when the target lay below the visible range; there scrollToPosition alone
 * makes the item visible but does not place it at the top.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopClassifyBean;

import java.util.List;

public class ClassifyFirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private RecyclerView mRcv;
    private List<ShopClassifyBean.DataBean.CateRelationsBean> mData;
    /**
     * Stays -1 until updatePosition finds a matching group entry.
     */
    private int index = -1;

    public ClassifyFirstAdapter(Context context, RecyclerView recyclerView, List<ShopClassifyBean.DataBean.CateRelationsBean> data) {
        mContext = context;
        mRcv = recyclerView;
        mData = data;
    }

    public boolean isMove() {
        return move;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    /**
     * Set true only briefly during an in-view scroll; it stays true after a jump to an item below
     * the visible range.
     */
    private boolean move;

    public int getIndex() {
        return index;
    }

    public List<ShopClassifyBean.DataBean.CateRelationsBean> getData() {
        return mData;
    }

    //滚动到指定分组的第一项
    public void updatePosition(int groupPosition) {
        // The loop breaks after the first entry that is a group with the requested id; no match
        // leaves index and the scroll unchanged.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isGroup() && mData.get(i).getZuGroupId() == groupPosition) {
                Log.e("updatePosition", "updatePosition: " + i);
                index = i;
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRcv.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // A target at or above the first visible row is aligned to the top by
                // scrollToPosition.
                if (i <= first) {
                    mRcv.scrollToPosition(i);
                } else if (i <= last) {
                    move = true;
                    // Child indexes count from the first visible row; for example, first 3 and
                    // target 5 give child 2, and its top of 240 px scrolls the list by 240 px.
                    int n = i - first;
                    View child = mRcv.getChildAt(n);
                    int childTop = child.getTop();
                    mRcv.scrollBy(0, childTop);
                    move = false;
                } else {
                    // For a target below the visible range, scrollToPosition only brings it into
                    // view, so move stays true.
                    mRcv.scrollToPosition(i);
                    move = true;
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_classify_first, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MainViewHolder mainViewHolder = (MainViewHolder) holder;
        // A new grid adapter is built on every bind, so a recycled row always shows the children
        // of its current group.
        GvShopClassificationAdapter adapter = new GvShopClassificationAdapter(mContext, mData.get(position).getChildList());
        mainViewHolder.mGridView.setAdapter(adapter);

        mainViewHolder.tvGroup.setText(mData.get(position).getParent_name());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        private GridView mGridView;
        private TextView tvGroup;

        public MainViewHolder(View itemView) {
            super(itemView);
            mGridView = (GridView) itemView.findViewById(R.id.gridview);
            tvGroup = (TextView) itemView.findViewById(R.id.tv_group);
        }
    }

}
