package com.mellevio.shop.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * A page that loads its data once, when its view exists and it is visible to the user. In a
 * ViewPager the pager's setUserVisibleHint decides; elsewhere the hint stays true, so loading
 * starts as soon as the view is created. A new view (after onDestroyView) loads again.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isViewCreated;
    private boolean isLoaded;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLoaded = false;
    }

    private void lazyLoad() {
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            loadData();
        }
    }

    /**
     * Called once per view, on the main thread, when the page is first shown.
     */
    protected abstract void loadData();

    /**
     * Puts f into the container id of this fragment's view: a fragment not yet added replaces what
     * is there, an added one is shown.
     */
    protected void showFragment(Fragment f, int id) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        if (!f.isAdded()) {
            t.replace(id, f);
        } else {
            t.show(f);
        }
        t.commitAllowingStateLoss();
    }
}
