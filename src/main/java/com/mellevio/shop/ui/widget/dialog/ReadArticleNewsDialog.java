/*
 * Invites the user to read articles. The go button opens HomeActivity with a task extra, posts a
 * changeFra event on the RxBus default bus and closes the dialog, while the dismiss icon only
 * closes it. Both views share one CheckDoubleClickListener built around this dialog, and their
 * handling lives in onCheckDoubleClick rather than onClick.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.ui.activity.HomeActivity;
import com.mellevio.shop.ui.base.BaseFragmentDialog;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;

import java.util.Objects;

/**
 * 阅读文章dialog
 */

public class ReadArticleNewsDialog extends BaseFragmentDialog implements OnCheckDoubleClick {
    private Button mBtGo;
    private ImageView mIvDismiss;
    /**
     * This holds the root view from onCreateView so that initFindView can look up its children; it
     * stays null until onCreateView assigns it.
     */
    private View view;

    public static ReadArticleNewsDialog newInstance() { return new ReadArticleNewsDialog(); }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.read_article_news_dialog, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This call must follow the assignment of view above, since initFindView reads that field.
        initFindView();

        return view;
    }

    private void initFindView() {
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        mIvDismiss = view.findViewById(R.id.iv_dismiss);
        mBtGo = view.findViewById(R.id.bt_go);

        mBtGo.setOnClickListener(checkDoubleClickListener);
        mIvDismiss.setOnClickListener(checkDoubleClickListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId())
        {
            case R.id.bt_go:
                Intent intent = new Intent(mContext, HomeActivity.class);
                // The extra's key and value are both the string task.
                intent.putExtra("task", "task");
                startActivity(intent);
                // The event is posted after the start request and before dismiss(); subscribers
                // receive the plain string changeFra.
                RxBus.getDefault().post("changeFra");
                dismiss();
                break;

            case R.id.iv_dismiss:
                dismiss();
                break;
        }
    }
}
