/*
 * Drop-down popup that shows a grid of category items and reports the tapped position through an
 * optional callback. The constructor inflates the layout, sets full width, the given height, focus
 * and outside-touch dismissal, then builds the grid. A tap on the grid calls the callback and then
 * closes the popup. Both the touch handler and the dismiss listener set the host window's alpha
 * back to 1.0.
 */
package com.mellevio.shop.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopSpecialPopBean;
import com.mellevio.shop.ui.adapter.ShopSpecialPopupGvAdapter;
import com.mellevio.shop.ui.widget.MyGridView;

import java.util.List;

/**
 * 分类选择弹框
 */
public class ShopSpecialPopup extends PopupWindow
{
	private MyGridView mGridView;
	private List<ShopSpecialPopBean.DataBean.CatesBean> beanList;

	private View contentView;
	private Activity activity;
	private final LayoutInflater inflater;

	// 弹框 item 点击
	public interface SpecialPupClick {
		public void setGvOnClick(int position);
	}
	private SpecialPupClick specialPupClick;

	@SuppressLint("ClickableViewAccessibility")
	public ShopSpecialPopup(Activity context, int popupHeight, List<ShopSpecialPopBean.DataBean.CatesBean>
			pbeanList) {
		this.activity = context;
		beanList = pbeanList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a null parent the root's layout params are dropped, so the size comes only from
		// setWidth and setHeight below.
		contentView = inflater.inflate(R.layout.activity_shop_special_popu, null);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽

		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

		// 设置弹出窗体的高
		this.setHeight(popupHeight);

		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#55666666"));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		/**
		 * 设置点击外部可点掉
		 */
		this.setOutsideTouchable(true);
		// 触摸抬起时关闭弹出框并恢复窗口透明度
		contentView.setOnTouchListener((v, event) -> {

			// Any touch that lifts on the content view, outside a grid item, closes the popup.
			if (event.getAction() == MotionEvent.ACTION_UP){
				dismiss();

				WindowManager.LayoutParams  mAttributes = activity.getWindow().getAttributes();
				mAttributes.alpha = (float)1.0;
				activity.getWindow().setAttributes(mAttributes);


			}
			// Returning true consumes every touch event on the content view, so nothing beneath it
			// receives them.
			return true;
		});

		// Restoring alpha here also covers dismissal by the back key, an outside tap, or a toggle.
		setOnDismissListener(() -> {
			WindowManager.LayoutParams mAttributes = activity.getWindow().getAttributes();
			mAttributes.alpha = (float)(1.0);
			activity.getWindow().setAttributes(mAttributes);
		});

		initEvent();
	}

	public void initEvent() {
		mGridView = (MyGridView) contentView.findViewById(R.id.gridview);
		ShopSpecialPopupGvAdapter gvAdapter = new ShopSpecialPopupGvAdapter(activity, beanList);
		mGridView.setAdapter(gvAdapter);
		// 对话框的gridview点击
		mGridView.setOnItemClickListener((parent, view, position, id) -> {
			// The callback is read at click time, so it can be set after construction; with none
			// set the popup still closes.
			if (specialPupClick != null) {specialPupClick.setGvOnClick(position);}
			dismiss();
		});
	}
	public void showPopupWindow(View v) {
		// Calling this while the popup is showing closes it, so the same anchor works as an open
		// and close toggle.
		if (!isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(v, 0, 0);
		} else {
			this.dismiss();
		}
	}

	//item 点击传值
	public void setSpecialPupClick(SpecialPupClick specialPupClick) {
		this.specialPupClick = specialPupClick;
	}


}
