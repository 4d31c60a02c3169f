/*
 * Provides a reusable ListView adapter base that holds a list of items and one item layout id. On
 * each getView it obtains a recycled or new holder through ViewHolder.get and passes it, with the
 * item and position, to the subclass's convert. The list-changing methods replace or change the
 * held list and then call notifyDataSetChanged so the ListView redraws. The FragmentManager
 * constructor leaves context, inflater and resources unset, and getView fills them from the parent
 * view before first use.
 */
package com.mellevio.shop.ui.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 通用的Adapter
 * <p>
 * ListView的通用Adapter类
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected FragmentManager fragmentManager;
    protected LayoutInflater mInflater;
    /**
     * Starts as an empty ArrayList so the count and add methods work when no list or a null list
     * is given; a non-null list passed in is kept by reference, so outside changes to it show in
     * the adapter after a notify.
     */
    protected List<T> mDatas = new ArrayList<T>();
    protected final int mItemLayoutId;
    protected Resources mResources;


    public CommonAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mItemLayoutId = itemLayoutId;
        this.mResources = mContext.getResources();
    }

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mItemLayoutId = itemLayoutId;
        this.mResources = mContext.getResources();
        if (mDatas != null) {
            this.mDatas = mDatas;
        }
    }

    /**
     * Context, inflater and resources stay null here and are only set inside getView from the
     * parent, so subclasses must not use them before the first row is drawn.
     */
    public CommonAdapter(FragmentManager fragmentManager, List<T> list, int itemLayoutId) {
        this.fragmentManager = fragmentManager;
        this.mItemLayoutId = itemLayoutId;
        if (list != null) {
            this.mDatas = list;
        }
    }
    @Override
    public int getCount() {
        // setDatas can store null, and this check keeps the count at zero in that case.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
            mInflater = LayoutInflater.from(mContext);
            mResources = mContext.getResources();
        }
        ViewHolder viewHolder = getViewHolder(position, convertView,
                parent);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item, int position);

    private ViewHolder getViewHolder(int position, View convertView,
                                     ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }

    /**
     * Description：设置Adapter的列表
     *
     */
    public void setDatas(List<T> list) {
        // Stores the given reference without copying; after passing null, getCount returns zero
        // while addAll, add and clear would throw NullPointerException.
        this.mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * Description：添加列表到Adapter
     *
     */
    public void addAll(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Description：添加列表到Adapter的开头
     *
     */
    public void add(List<T> list) {
        // Inserts at index 0, so with existing data [c] and list [a, b] the result is [a, b, c].
        mDatas.addAll(0,list);
        notifyDataSetChanged();
    }

    /**
     * Description：清空Adapter的数据
     *
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Description：删除某个数据
     *
     */
    public void removeObj(Object obj) {
        // Removes only the first element equal to obj, if any, then sends both a change and an
        // invalidation notice to the attached views.
        mDatas.remove(obj);
        this.notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    /**
     * Description：获得数据列表
     *
     * @return 数据列表
     */
    public List<T> getData() {
        // Returns the live list, so edits made through it only show once one of the notify methods
        // is called.
        return this.mDatas;
    }
}
