/*
 * Shows a full-width drop-down list of specification entries below an anchor view and reports
 * which entry the user picks. The constructor builds the window with the given height and a
 * translucent backdrop, then initEvent fills the ListView from the bean list. Picking a row passes
 * its position to the SpecialPupClick callback, if one is set, and closes the popup; a touch
 * released on the content view also closes it. Each close sets the host Activity window's alpha
 * back to 1.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.WinningRecordTypeBean;
import com.mellevio.shop.ui.adapter.ShopSpecialPopupGvAdapter;

import java.util.List;

/**
 * 选择规格，PopupWindow弹出界面
 */

public class ShopSpecialPopup extends PopupWindow{
    private final LayoutInflater inflater;
    private View conentView;
    private ListView mListView;
    private List<WinningRecordTypeBean> beanList;//规格数据

    private Activity activity;
    private SpecialPupClick specialPupClick;

    /**
     * The activity is kept for the adapter and for restoring its window alpha when the popup
     * closes.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ShopSpecialPopup(final Activity activity, int height, List<WinningRecordTypeBean> beanList){
        super();
        this.activity = activity;
        this.beanList = beanList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.activity_shop_special_popu, null);
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(height);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#55666666"));
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他点击四周消失
        this.setBackgroundDrawable(dw);
        // Together with the background drawable, this lets touches outside the popup close it.
        this.setOutsideTouchable(true);
        conentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that ends on the content view closes the popup; returning true consumes
                // every event the view receives.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ShopSpecialPopup.this.dismiss();
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
                return true;
            }
        });
        //监听关闭
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, so the alpha reset also covers back presses, outside
                // touches and row picks.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        initEvent();
    }

    public void initEvent() {

        mListView = (ListView) conentView.findViewById(R.id.listview);
        ShopSpecialPopupGvAdapter gridViewAdapter = new ShopSpecialPopupGvAdapter(activity, beanList);
        mListView.setAdapter(gridViewAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The callback is optional; the popup closes after a pick either way.
            if (specialPupClick != null) {
                specialPupClick.setGvOnClick(position);
            }
            ShopSpecialPopup.this.dismiss();
        });
    }

    /**
     * 显示popupWindow
     *
     */
    public void showPopupWindow(View parent) {
        // Calling this again while the popup is open closes it, so one anchor button can toggle
        // it.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void setSpecialPupClick(SpecialPupClick specialPupClick) {
        this.specialPupClick = specialPupClick;
    }

    /**
     *选择规格
     */
    public interface SpecialPupClick {
        void setGvOnClick(int position);
    }
}
