/*
 * Hosts one tab of a product list: it inflates a container layout, reads a category id and tab
 * position from its arguments, and when the lazy-load hook loadData runs it places one of two
 * child list fragments for that category into the container. The arguments must be read in
 * onCreateView before loadData runs, because loadData depends on tabPosition.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.LazyLoadFragment;

/**
 * 淘宝商品列表，按 tabPosition 加载对应的子列表
 */

public class TbShopListFragment extends LazyLoadFragment {


    private View view;
    private String mCatId;
    private String tabPosition;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shop_tb_list_fragment, container, false);
        getOtherData();
        return view;
    }

    /**
     * Reads both values from the arguments Bundle, which must be set: with no arguments, the call
     * on bundle throws a NullPointerException.
     */
    private void getOtherData() {
        Bundle bundle = getArguments();
        mCatId = bundle.getString("catId");
        tabPosition = bundle.getString("tabPosition");
    }

    /**
     * Tab "0" gets the first list fragment, and any other non-null value gets the second. Both
     * receive the same category id.
     */
    @Override
    protected void loadData() {
        //首次进入页面
        if (tabPosition.equals("0")) {
            showFragmentreplace(TbShopFistListFragment.getInstance(mCatId), R.id.frame_show);
        } else {
            showFragmentreplace(TbShopSecondListFragment.getInstance(mCatId), R.id.frame_show);
        }

    }

    /**
     * The child fragment manager keeps the list inside this fragment's frame_show container.
     * replace drops any child already there, and commitAllowingStateLoss lets the commit go
     * through even after state has been saved.
     */
    protected void showFragmentreplace(Fragment fragment, int id) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(id, fragment);
        transaction.commitAllowingStateLoss();
    }
}
