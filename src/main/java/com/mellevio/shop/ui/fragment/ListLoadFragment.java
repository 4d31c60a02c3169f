/*
 * Shows a started loading animation from list_load_layout and lets a parent show or hide it.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;

public class ListLoadFragment extends BaseFragment {
    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.list_load_layout, container, false);
        LoadIngTextView load = (LoadIngTextView) v.findViewById(R.id.tv_load);
        load.setBitmap(R.drawable.iv_load);
        load.start();
        return v;
    }

    /**
     * Must be called only after onCreateView, since v is assigned there.
     */
    public void setVisibility(int visibility) {
        v.setVisibility(visibility);
    }

}
