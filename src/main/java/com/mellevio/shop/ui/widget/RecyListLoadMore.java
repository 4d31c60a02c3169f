package com.mellevio.shop.ui.widget;

import com.mellevio.shop.R;

/**
 * The load-more footer of the order lists; it differs from the goods grids' only in its end text.
 */
public class RecyListLoadMore extends RecyLoadMore {

    @Override
    public int getLayoutId() {
        return R.layout.recy_list_load_more;
    }
}
