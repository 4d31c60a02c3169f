/*
 * Builds a popup of checkbox reasons and reports the ticked ones when its commit button is
 * pressed. The constructor inflates the layout, adds one checkbox per reason from a string array
 * and wires up the commit button. setOnClickListener sets who receives the reasons, and showPopup
 * places the window against an anchor view. The ticked reasons live in mSelected: the checkboxes
 * change it, and the commit button hands on a copy of it.
 */
package com.mellevio.shop.utils.fitpop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellevio.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 不感兴趣弹窗：勾选屏蔽理由后提交. It opens below its anchor, or above it when the space below
 * is too small. Type "4" (an ad) offers the ad reasons, any other type the news reasons.
 */
public class FitPopupUtil {

    /**
     * Created once in the constructor and reused by each showPopup call.
     */
    public PopupWindow mPopupWindow;

    private final Activity mContext;
    private final View mContentView;
    /**
     * Reasons in the order they were ticked; unticking removes one equal string.
     */
    private final List<String> mSelected = new ArrayList<>();
    private OnCommitClickListener mListener;

    public FitPopupUtil(Activity context) {
        // Any type other than "4", this empty one included, gets the news reasons.
        this(context, "");
    }

    public FitPopupUtil(Activity context, String type) {
        mContext = context;
        // Inflated without a parent because the popup window becomes its container.
        mContentView = LayoutInflater.from(context).inflate(R.layout.popup_fit_reasons, null);
        final TextView commit = mContentView.findViewById(R.id.tv_fit_popup_commit);
        LinearLayout reasons = mContentView.findViewById(R.id.ll_fit_popup_reasons);
        String[] texts = context.getResources().getStringArray("4".equals(type)
                ? R.array.fit_popup_reasons_ad : R.array.fit_popup_reasons_news);
        for (final String text : texts) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(text);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mSelected.add(text);
                    } else {
                        mSelected.remove(text);
                    }
                    // The button label follows whether any reason is ticked: the uninterested text
                    // with none, the commit text with one or more.
                    commit.setText(mSelected.isEmpty() ? R.string.fit_popup_uninterested : R.string.fit_popup_commit);
                }
            });
            reasons.addView(checkBox);
        }
        // The listener gets the chosen reasons; with none chosen it only closes the popup itself.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // A copy is passed, so checkboxes changed afterwards leave the receiver's list
                    // as it was.
                    mListener.onClick(new ArrayList<>(mSelected));
                }
                // Closes after each commit; the ticks and mSelected are kept, so opening the popup
                // again shows the previous choice.
                mPopupWindow.dismiss();
            }
        });
        // 16 dp on each side: on a 1080 px wide screen at density 3 the margin is 48 and the width
        // 984.
        int margin = (int) (16 * context.getResources().getDisplayMetrics().density);
        int width = context.getResources().getDisplayMetrics().widthPixels - 2 * margin;
        // Focusable, so a back press closes it; the transparent background together with
        // outside-touchable lets a touch outside dismiss it.
        mPopupWindow = new PopupWindow(mContentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void setOnClickListener(OnCommitClickListener listener) {
        mListener = listener;
    }

    public void showPopup(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Measured at the fixed popup width with no height limit, to learn its real height before
        // it is shown.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(mPopupWindow.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = mContentView.getMeasuredHeight();
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // Starts just under the anchor. With the anchor top at 1500, anchor height 100, popup
        // height 600 and screen height 1920, 1600 + 600 > 1920, so y becomes 1500 - 600 = 900; a
        // result below 0 is clamped to 0.
        int y = location[1] + anchor.getHeight();
        if (y + height > screenHeight) {
            y = Math.max(0, location[1] - height);
        }
        // Centred horizontally, with y measured from the top of the screen.
        mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
    }

    public interface OnCommitClickListener {
        void onClick(List<String> stringList);
    }
}
