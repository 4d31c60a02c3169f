package com.mellevio.shop.ui.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.mellevio.shop.R;

/**
 * The load-more footer of the goods grids: "loading", "tap to retry" and "no more goods".
 */
public class RecyLoadMore extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.recy_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.recy_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.recy_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.recy_load_more_end;
    }
}
