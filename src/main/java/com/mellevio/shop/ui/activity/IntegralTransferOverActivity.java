/*
 * Completion screen opened after a successful transfer; its only action is the button that closes
 * it.
 */
package com.mellevio.shop.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;

public class IntegralTransferOverActivity extends BaseActivity implements OnCheckDoubleClick {

    private Button mBtCancel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_transfer_over);
        setTitle("赠送元宝");
        initFindView();
    }

    private void initFindView() {
        CheckDoubleClickListener view = new CheckDoubleClickListener( this );
        mBtCancel = (Button)findViewById( R.id.bt_cancel);
        // The click goes through CheckDoubleClickListener, which passes it on to
        // onCheckDoubleClick below.
        mBtCancel.setOnClickListener(view);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        try {
            switch (v.getId()){
                case R.id.bt_cancel:
                    // Closing just finishes this screen, because the transfer screen already
                    // finished itself before opening this one.
                    finish();
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
