/*
 * Prompts the user to turn on notifications: the close icon just dismisses, while the open text
 * dismisses and then launches the system app-details screen for this package. However the dialog
 * goes away, onDismiss passes the event on to an optional listener that the caller sets.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * 未开启通知开启通知dialog
 */

public class NotificationDialog extends BaseFragmentDialog implements View.OnClickListener {
    /**
     * This field is optional; when it is null, nobody is told about the dismissal. It is held only
     * in a field, so it is lost if the fragment is recreated.
     */
    private DialogInterface.OnDismissListener mOnNotificationDismissListener;

    public static NotificationDialog newInstance() {
        return new NotificationDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_notification, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.iv_notification_close).setOnClickListener(this);
        view.findViewById(R.id.tv_open_notification).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notification_close:
                dismiss();
                break;

            case R.id.tv_open_notification:
                dismiss();
                Intent intent = new Intent();
                // NEW_TASK starts the settings screen in its own task instead of on this app's
                // back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI naming this app makes the details screen open for it.
                // getActivity() still works here because dismiss() only schedules the fragment's
                // removal.
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
                break;
        }
    }

    public void setOnNotificationDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnNotificationDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base handling runs first, then the caller's listener is told.
        super.onDismiss(dialog);
        if (mOnNotificationDismissListener != null) {
            mOnNotificationDismissListener.onDismiss(dialog);
        }
    }
}
