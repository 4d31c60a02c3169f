/*
 * Binds CityLocation rows to TextViews built in code, with position 0 as the located-city row.
 * locateState decides row 0's text and what a tap on it does. After LocateState.SUCCESS the row is
 * picked like any other row; otherwise a tap calls InnerListener.locate. updateLocateState
 * replaces row 0 and the state together. The click handlers read the state, the position and the
 * list when the tap happens, so a row bound before an update still acts on current data.
 */
package com.mellevio.shop.ui.widget.city.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevio.shop.db.CityLocation;
import com.mellevio.shop.ui.widget.city.model.LocateState;
import com.mellevio.shop.ui.widget.city.model.LocatedCity;

import java.util.List;

/**
 * The rows of the city picker. Row 0 is the located city: once located it can be picked, before
 * that (or after a failure) a tap asks to locate again. Every other row is a city to pick.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityHolder> {
    private static final int TYPE_LOCATED = 0;
    private static final int TYPE_CITY = 1;
    private final Context mContext;
    private final List<CityLocation> mData;
    /**
     * Holds a LocateState value; only SUCCESS makes row 0 pickable.
     */
    private int locateState;
    private InnerListener mInnerListener;

    public CityListAdapter(Context context, List<CityLocation> data, int locateState) {
        this.mContext = context;
        this.mData = data;
        this.locateState = locateState;
    }

    public void setInnerListener(InnerListener listener) {
        mInnerListener = listener;
    }

    /**
     * Puts the new located city in row 0 and redraws that row.
     */
    public void updateLocateState(LocatedCity city, int state) {
        // On an empty list no row is replaced, but the new state is still stored.
        if (!mData.isEmpty()) {
            // Writes into the list given to the constructor, so the caller's list sees the new
            // located city as well.
            mData.set(0, city);
        }
        locateState = state;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_LOCATED : TYPE_CITY;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        // 14 dp converted to pixels for the screen's density, for example 42 px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(viewType == TYPE_LOCATED ? Color.parseColor("#2BBABD") : Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CityHolder(tv);
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        final CityLocation city = mData.get(position);
        if (position == 0) {
            if (locateState == LocateState.SUCCESS) {
                holder.name.setText(city.getName());
            } else if (locateState == LocateState.FAILURE) {
                holder.name.setText("定位失败，点击重新定位");
            } else {
                holder.name.setText(city.getName() + "（点击定位）");
            }
        } else {
            holder.name.setText(city.getName());
        }
        holder.name.setOnClickListener(v -> {
            // The position is read at tap time because rows can shift after binding. NO_POSITION,
            // which is seen while a change is pending, drops the tap.
            int pos = holder.getAdapterPosition();
            if (mInnerListener == null || pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Before a successful location, row 0 asks for a new location instead of reporting a
            // pick.
            if (pos == 0 && locateState != LocateState.SUCCESS) {
                mInnerListener.locate();
            } else {
                mInnerListener.dismiss(pos, mData.get(pos));
            }
        });
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CityHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
