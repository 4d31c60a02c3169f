/*
 * Builds a single-row vlayout section that pages the box-list entries through a ViewPager, with a
 * row of dot indicators beneath it. onBindViewHolder derives the page count from mPageSize (10)
 * and inflates one GridView per page backed by MyGridViewAdapter. It hands those views to
 * MyViewPagerAdapter, rebuilds the dots and swaps their images as pages change. The page count and
 * the dot array live in fields that the page listener reads when it fires. The attach and detach
 * hooks share two further fields to save and restore a horizontal scroll position.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomePageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RecycleView 中分页分区入口的适配器
 */

public class VHomeShopZoneAdapter extends DelegateAdapter.Adapter<VHomeShopZoneAdapter.HomeShopZoneAdapter> {
    private SingleLayoutHelper helper = new SingleLayoutHelper();
    /**
     * Page capacity used for the page count; for example, 23 entries give ceil(2.3) = 3 pages, and
     * 10 entries give exactly 1.
     */
    private int                mPageSize   = 10;//每页显示的最大的数量
    private int totalPage;   //总的页数
    private GridView gridView;
    private List<View> viewPagerList;
    /**
     * Replaced on each bind and read later by the page listener, so the listener always sees the
     * latest bind's dots.
     */
    private ImageView[] ivPoints;

    private final Context mContext;
    private final List<ShopHomePageBean.DataBean.BoxListBean> mList;

    public VHomeShopZoneAdapter(Context context, List<ShopHomePageBean.DataBean.BoxListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @NonNull
    @Override
    public HomeShopZoneAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图构造器，实例化ViewHolder
        View vZoneview = LayoutInflater.from(mContext).inflate(R.layout.tb_home_item_v_zone, parent, false);
        return new HomeShopZoneAdapter(vZoneview);
    }

    /**
     * Written by onViewDetachedFromWindow and read by onViewAttachedToWindow; until a detach saves
     * values, both stay 0, which restores to the first item with no offset.
     */
    private int itemPosition;
    private int xOffset;
    /**
     * Marks the holder as not recyclable, then rebuilds the pages and dots from scratch on every
     * bind. With an empty list, totalPage is 0, so no pages or dots are created.
     */
    @Override
    public void onBindViewHolder(@NonNull HomeShopZoneAdapter holder, int position) {
        //绑定数据的方法体
        holder.setIsRecyclable(false);
        // 计算总页数
        totalPage = (int) Math.ceil(mList.size() * 1.0 / mPageSize); // ceil()函数表示对向上取整
        // A new page list is built on each bind, so views from an earlier bind are not reused.
        viewPagerList = new ArrayList<>();

        for (int i = 0; i < totalPage; i++)
        {
            // 每个页面都是inflate出一个新实例
            gridView = (GridView) View.inflate(mContext, R.layout.item_gridview, null);
            // Each page's adapter receives the whole list together with its page index and the
            // page size, not a sublist.
            gridView.setAdapter(new MyGridViewAdapter(mContext,mList,i,mPageSize));
            viewPagerList.add(gridView);
        }
        // 设置ViewPager适配器
        holder.mViewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
        //只有一页时隐藏点(圆圈)
        if(totalPage == 1)
        {
            holder.mPoints.setVisibility(View.GONE);
        }
        // Old dots are removed first, so a rebind does not append a second set.
        holder.mPoints.removeAllViews();
        ivPoints = new ImageView[totalPage];
        for (int i = 0; i < totalPage; i++)
        {
            // 创建一个ImageView，将该对象放入到数组中
            ivPoints[i] = new ImageView(mContext);

            //默认第一个点为选中状态
            if (i == 0)
            {
                ivPoints[i].setImageResource(R.drawable.page_focuese);
            } else
            {
                ivPoints[i].setImageResource(R.drawable.page_unfocused);
            }

            // 设置每个小圆点的内边距
            ivPoints[i].setPadding(8,8,8,8);
            // Dots are added to mPoints, which is cleared before each bind.
            holder.mPoints.addView(ivPoints[i]);
        }
        // 监听ViewPager滚动
        holder.mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the dot at the selected index gets the focused image; every other dot gets
                // the unfocused one.
                for (int i = 0; i < totalPage; i++) {
                    if (i == position) { // 判断当前页面
                        ivPoints[i].setImageResource(R.drawable.page_focuese);
                    } else {
                        ivPoints[i].setImageResource(R.drawable.page_unfocused);
                    }
                }
            }
        });

    }
    // 复写onViewDetachedFromWindow与onViewAttachedToWindow方法在ViewHolder发生切换（向上滑动和向下滚动）时能够记住view信息
    // 实现原理为：记录position位置，左右位移值xOffset信息, 重新附加到窗口时恢复留存的信息
    @Override
    public void onViewDetachedFromWindow(HomeShopZoneAdapter holder) {
        // Acts only when the item's root view is a RecyclerView whose manager is a
        // LinearLayoutManager; otherwise the saved fields keep their previous values.
        if(holder.itemView instanceof RecyclerView){
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) holder.itemView).getLayoutManager();
            //获取第一个可见的Item Position
            itemPosition = layoutManager.findFirstVisibleItemPosition();
            // 这里获取到第一个可见的View的Left Margin，注意是负值哦
            View itemView = layoutManager.findViewByPosition(itemPosition);
            if (itemView != null){
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                // The offset is the view's left edge minus its left margin, so it becomes negative
                // once the first item is partly scrolled off; for example, a left of -40 with a
                // margin of 10 saves -50.
                xOffset = itemView.getLeft() - layoutParams.leftMargin;
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(HomeShopZoneAdapter holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemView instanceof RecyclerView) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) holder.itemView).getLayoutManager();
            // Scrolls back to the saved first item and offset, so the row reappears where it was
            // left.
            layoutManager.scrollToPositionWithOffset(itemPosition, xOffset);
        }
    }


    @Override
    public int getItemCount() {
        // The whole paged grid is one item, matching the SingleLayoutHelper.
        return 1;
    }

    class HomeShopZoneAdapter extends RecyclerView.ViewHolder {
        private ViewPager  mViewPager;
        private LinearLayout mPoints;

        public HomeShopZoneAdapter(View view) {
            super(view);
            mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
            mPoints = (LinearLayout) view.findViewById(R.id.points);
        }
    }
}
