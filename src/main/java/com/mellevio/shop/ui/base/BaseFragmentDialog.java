package com.mellevio.shop.ui.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Base of the app's dialogs (shown with the activity's getFragmentManager()). mContext is the host
 * activity from onAttach on; subclasses that pass this dialog as a click listener override
 * onClick.
 */
public class BaseFragmentDialog extends DialogFragment implements View.OnClickListener {

    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }
}
