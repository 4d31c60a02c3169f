/*
 * Shows centred short toasts with a message and an optional icon through static methods, keeping
 * one toast and its two views in static fields for the whole process. The first accepted show call
 * inflates the layout through setToast. Later calls reuse the toast and only swap the text, plus
 * the icon background in the three-argument form. A null context, a finishing activity, or null or
 * empty text shows nothing.
 */
package com.mellevio.shop.ui.widget.alert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevio.shop.R;

/**
 * 自定义一个提示信息弹窗
 */

public class RemindAlert {
    /**
     * One toast is shared by every caller. It is built on the first show() with the application
     * context, and later calls only change its text and icon.
     */
    private static Toast msgToast ;
    /**
     * These views belong to a layout inflated with the application context, not with the caller's
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static TextView mTvRemind;
    @SuppressLint("StaticFieldLeak")
    private static ImageView mIvRemind;

    //切记要在主线程中调用--弹窗是依赖于view的
    private static void setToast(Context context, String text, int resId) {
        // Because the toast and views are static, inflating with the application context keeps
        // them from pointing at the caller's activity after it ends.
        context = context.getApplicationContext();
        View toastLayout = View.inflate(context, R.layout.common_remind_alert, null);
        mTvRemind = (TextView) toastLayout.findViewById(R.id.tv_remind);
        mIvRemind = (ImageView) toastLayout.findViewById(R.id.iv_remind);

        msgToast = new Toast(context);
        msgToast.setGravity(Gravity.CENTER, 0, 0);
        msgToast.setDuration(Toast.LENGTH_SHORT);
        msgToast.setView(toastLayout);
        mTvRemind.setText(text);
        mIvRemind.setBackgroundResource(resId);
    }

    //切记要在主线程中调用--弹窗是依赖于view的
    private static void setToast(Context context, String text) {
        context = context.getApplicationContext();
        View toastLayout = View.inflate(context, R.layout.common_remind_alert, null);
        mTvRemind = (TextView) toastLayout.findViewById(R.id.tv_remind);
        mIvRemind = (ImageView) toastLayout.findViewById(R.id.iv_remind);

        msgToast = new Toast(context);
        msgToast.setGravity(Gravity.CENTER, 0, 0);
        msgToast.setDuration(Toast.LENGTH_SHORT);
        msgToast.setView(toastLayout);
        mTvRemind.setText(text);
    }

    public static void show(Context context, String text) {
        if(context==null)
            return;
        // A toast is never raised for an activity that is already closing.
        if(context!=null &&(context instanceof Activity) &&((Activity)context).isFinishing())
            return;
        if (text != null && !"".equals(text)) {
            if(msgToast ==null){
                // This path never touches the icon, so once the toast exists, an icon set by an
                // earlier three-argument call stays visible.
                setToast(context, text);
            }else{
                mTvRemind.setText(text);
            }
            msgToast.show();
        }
    }

    public static void show(Context context, String text, int resId) {
        if(context==null)
            return;
        if(context!=null &&(context instanceof Activity) &&((Activity)context).isFinishing())
            return;
        if (text != null && !"".equals(text)) {
            if(msgToast ==null){
                setToast(context, text, resId);
            }else{
                mTvRemind.setText(text);
                mIvRemind.setBackgroundResource(resId);
            }
            msgToast.show();
        }

    }

}
