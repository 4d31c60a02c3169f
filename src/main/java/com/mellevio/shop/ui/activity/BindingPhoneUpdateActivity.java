/*
 * Shows the stored bound phone number with its middle digits masked, and the button opens
 * BindingPhoneOldActivity with that number in the "phone" extra. This screen also closes itself
 * when "finishBindingPhone" is posted on RxBus, together with the verification screen.
 */
package com.mellevio.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.utils.SetData;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 更换手机号码
 */
public class BindingPhoneUpdateActivity extends BaseActivity implements View.OnClickListener {


    private Button mBtLogin;
    private TextView mUserPhone;

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_update);
        setTitle("更换手机号");

        initFindView();

        initData();

        //初始化RxBus
        initSubscription();

    }

    /**
     * 初始化RxBus
     */
    private void initSubscription() {
        // Same subscription pattern as BindingPhoneOldActivity: the old subscription is removed
        // first, so the re-subscribe after an error leaves only one active.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                }).subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String o) {
                        Log.i("RxBus", "onNext--->" + o);
                        switch (o) {
                            // This is the only string handled; any other String event on the bus
                            // is just logged.
                            case "finishBindingPhone":
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        //出错后重新订阅
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }


    public void initFindView() {
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mUserPhone = (TextView) findViewById(R.id.user_phone);
        mBtLogin.setOnClickListener(this);
    }

    private void initData() {
        try {
            // Keeps the first three and the last four characters. For example, "12345678901"
            // becomes "123****8901". A null number or one shorter than seven characters throws,
            // the exception is only printed, and the text from the layout stays.
            mUserPhone.setText("当前已绑定手机号:"+SetData.getUserPhone().substring(0,3)+"****"+SetData.getUserPhone().substring(7,SetData.getUserPhone().length()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                Intent intent = new Intent(mContext, BindingPhoneOldActivity.class);
                // BindingPhoneOldActivity accepts only a typed number that equals this value.
                intent.putExtra("phone", SetData.getUserPhone());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The subscription is removed here so that a later "finishBindingPhone" event does not
        // call finish on a destroyed activity.
        super.onDestroy();
        //移除监听
        RxSubscriptions.remove(subscription);
    }

}
