package com.mellevio.shop.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments. mContext is the host activity from onAttach on. Clicks on views
 * that use this fragment as their listener reach the host's fClick when the host is a
 * BaseFragmentClick (the title bar's buttons reach BaseActivity this way).
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
        if (getActivity() instanceof BaseFragmentClick) {
            ((BaseFragmentClick) getActivity()).fClick(v.getId());
        }
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }
}
