/*
 * Feeds a ViewPager with LazyLoadFragment pages whose titles come from
 * ShopBean.DataBean.getCat_name, matched by index. Unlike SectionsPagerAdapter, it has no null
 * check on the title list and builds no custom tab views.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mellevio.shop.server.bean.ShopBean;
import com.mellevio.shop.ui.base.LazyLoadFragment;

import java.util.List;

public class ShopPagerAdapter extends FragmentStatePagerAdapter {

	private List<LazyLoadFragment> fragments;

	private List<ShopBean.DataBean> mTitleList;


	private Context mContext;

	public ShopPagerAdapter(Context mContext, FragmentManager fm,
							List<LazyLoadFragment> fragments, List<ShopBean.DataBean> titleList) {
		super(fm);
		this.mContext = mContext;
		this.fragments = fragments;
		this.mTitleList = titleList;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		return super.instantiateItem(view, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps built pages in place when notifyDataSetChanged is called, because no page is
		// reported as moved or removed.
		return POSITION_UNCHANGED;

	}

	@Override
	public LazyLoadFragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// mTitleList must be non-null and hold an entry for every fragment index, or this throws.
		return mTitleList.get(position).getCat_name();

	}

}
