// Replacement for vlayout (com.alibaba.android.vlayout): the layout manager of a DelegateAdapter's list; the
// sections the app uses (linear and single-item) are all vertical lists, so it is a vertical LinearLayoutManager.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
