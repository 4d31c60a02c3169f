// Replacement for vlayout (com.alibaba.android.vlayout): one RecyclerView adapter that shows its sub-adapters one
// after the other. Each sub-adapter's view types get their own global view type (unless hasConsistItemType), and
// creating, binding and attach/detach/recycle calls go to the sub-adapter that owns the item; a change in a
// sub-adapter refreshes the whole list.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<>();
    /** global view type -> {sub-adapter, its own view type} */
    private final SparseArray<Object[]> types = new SparseArray<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // vlayout passes on each change with its positions shifted by the sub-adapter's start;
            // this stub rebuilds the whole list for every kind of change.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * The layout manager is ignored here, whereas vlayout's DelegateAdapter keeps it so that it
     * can hand the manager each sub-adapter's LayoutHelper.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.hasConsistItemType = hasConsistItemType;
    }

    public void addAdapter(Adapter adapter) {
        // The helper is made and thrown away, so each section lays out as a row of the manager's
        // plain vertical list, unlike vlayout, where the helper decides how the section is laid
        // out.
        adapter.onCreateLayoutHelper();
        adapter.registerAdapterDataObserver(observer);
        adapters.add(adapter);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /** {index of the sub-adapter, position inside it} */
    private int[] find(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < count) {
                return new int[]{i, position};
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("no item at " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = find(position);
        Adapter adapter = adapters.get(at[0]);
        int type = adapter.getItemViewType(at[1]);
        int global = hasConsistItemType ? type : at[0] * 10000 + type;
        types.put(global, new Object[]{adapter, type});
        return global;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] owner = types.get(viewType);
        return ((Adapter<?>) owner[0]).onCreateViewHolder(parent, (Integer) owner[1]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = find(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }

    @SuppressWarnings("unchecked")
    private Adapter<RecyclerView.ViewHolder> owner(RecyclerView.ViewHolder holder) {
        Object[] owner = types.get(holder.getItemViewType());
        return owner == null ? null : (Adapter<RecyclerView.ViewHolder>) owner[0];
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        Adapter<RecyclerView.ViewHolder> owner = owner(holder);
        if (owner != null) {
            owner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        Adapter<RecyclerView.ViewHolder> owner = owner(holder);
        if (owner != null) {
            owner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Adapter<RecyclerView.ViewHolder> owner = owner(holder);
        if (owner != null) {
            owner.onViewRecycled(holder);
        }
    }
}
