/*
 * Presents a new-user offer as a dialog that lists description lines from a NewUserBean and has
 * one button to move on. newInstance stores the list as a parcelable entry in the arguments.
 * onCreateView restores it, and initFindView binds it to a ListView through the inner adapter.
 * Pressing the button closes the dialog and posts an event string on RxBus for other screens to
 * react to.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.bean.NewUserBean;
import com.mellevio.shop.ui.base.BaseFragmentDialog;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 新用户特惠
 */
public class MoneyToCoinDialog extends BaseFragmentDialog implements OnCheckDoubleClick {


    private View view;
    /**
     * Holds the list restored from the arguments. It is null when no arguments were set.
     */
    private List<NewUserBean.DataBean.FrameDescBean> frameDesc;
    private ListView mLvMoneyDialog;

    public static MoneyToCoinDialog newInstance(List<NewUserBean.DataBean.FrameDescBean> frameDesc) {
        MoneyToCoinDialog frag = new MoneyToCoinDialog();
        Bundle args = new Bundle();
        // The cast needs the passed list to be an ArrayList, or it throws a ClassCastException.
        // Because of generic erasure the element type is not checked here. A null list casts
        // without error.
        args.putParcelableArrayList("frameDesc", (ArrayList<? extends Parcelable>) frameDesc);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.dialog_money_to_coin, null);
        //这个背景一定要设置
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //去掉标题栏
        getDialog().requestWindowFeature(STYLE_NO_TITLE);

        // If arguments are missing, frameDesc stays null and the adapter shows an empty list.
        if (getArguments() != null) {
            frameDesc = getArguments().getParcelableArrayList("frameDesc");
        }
        initFindView();
        return view;
    }

    private void initFindView() {

        // Clicks on the button go through this listener, which is built with this dialog and so
        // reaches onCheckDoubleClick through the OnCheckDoubleClick interface the dialog
        // implements.
        CheckDoubleClickListener doubleClickListener = new CheckDoubleClickListener(this);
        Button bt_go = view.findViewById(R.id.bt_go);
        mLvMoneyDialog = view.findViewById(R.id.lv_money_dialog);

        bt_go.setOnClickListener(doubleClickListener);

        // The adapter gets the same list reference that was restored from the arguments.
        MyListAdapter myListAdapter = new MyListAdapter(frameDesc);
        mLvMoneyDialog.setAdapter(myListAdapter);

    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.bt_go:
                dismiss();
                // After dismissing, the dialog posts the string "shopNewYearDialog" on the default
                // RxBus so that any subscriber for it can continue the flow.
                RxBus.getDefault().post("shopNewYearDialog");
                break;
            default:
                break;
        }

    }

    /**
     * A read-only adapter over the description items. Each row shows one item's content.
     */
    class MyListAdapter extends BaseAdapter {

        List<NewUserBean.DataBean.FrameDescBean> frameDesc;

        MyListAdapter(List<NewUserBean.DataBean.FrameDescBean> frameDesc) {
            this.frameDesc = frameDesc;
        }

        @Override
        public int getCount() {
            // A null list counts as empty. The ListView then asks for no rows, so getItem and
            // getView never touch the null list.
            return frameDesc != null ? frameDesc.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return frameDesc.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row brings its ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_money_tocoin, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_money_tocoin = view.findViewById(R.id.tv_money_tocoin);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Content and alignment are both set on every bind, because a recycled row still
            // carries the previous item's text and gravity. For example, a type 2 row centres its
            // text, and the next row bound into that view goes back to left alignment.
            viewHolder.tv_money_tocoin.setText(frameDesc.get(i).getContent());

            //根据后台给的标签返回对应的布局方向
            if (frameDesc.get(i).getType() == 2) {
                viewHolder.tv_money_tocoin.setGravity(Gravity.CENTER);
            } else {
                viewHolder.tv_money_tocoin.setGravity(Gravity.LEFT);
            }
            return view;
        }

        /**
         * Caches the single TextView of each row.
         */
        class ViewHolder {
            TextView tv_money_tocoin;
        }

    }
}
