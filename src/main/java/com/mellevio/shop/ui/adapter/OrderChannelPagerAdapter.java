/*
 * Pages order-category fragments in a ViewPager through FragmentStatePagerAdapter. Tab titles come
 * from the OrderFormBean order types. Fragments and titles are matched by index, so both lists
 * must share one order, and the title list needs at least as many entries as the fragment list.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mellevio.shop.server.bean.OrderFormBean;
import com.mellevio.shop.ui.base.LazyLoadFragment;

import java.util.List;

//订单分类
public class OrderChannelPagerAdapter extends FragmentStatePagerAdapter {
    private List<LazyLoadFragment> fragments;
    private List<OrderFormBean> mTitleList;
    private Context mContext;

    public OrderChannelPagerAdapter(Context mContext,FragmentManager fm, List<LazyLoadFragment> fragments,List<OrderFormBean> mTitleList){
        super(fm);
        this.mContext = mContext;
        this.fragments = fragments;
        this.mTitleList = mTitleList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
    @Override
    public LazyLoadFragment getItem(int position) {
        // Returns a fragment that was built in advance and held in the list, rather than creating
        // one.
        return fragments.get(position);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list gives empty titles for every tab.
        return mTitleList == null ? "" : mTitleList.get(position).getOrderType();
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED makes the pager keep its current pages on notifyDataSetChanged, so
        // swapping fragments in the list does not rebuild pages already shown.
        return POSITION_UNCHANGED;
    }
}
