/*
 * Shows the cash-record list by hosting a single CashRecordFragment in R.id.contentFra, and closes
 * itself when the string "finishActivity" is posted on RxBus. onCreate builds the fragment array,
 * registers the RxBus subscription and shows fragment 0; onDestroy removes that subscription. The
 * static starter opens the screen with a "type" extra.
 */
package com.mellevio.shop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.fragment.CashRecordFragment;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 提现记录
 */
public class CashWithdrawalFiveActivity extends BaseActivity implements OnCheckDoubleClick {

    private TextView mTvTitleLeft;
    private int index;
    /**
     * fragments and isAdd are parallel arrays indexed by the same position; each holds one entry
     * here.
     */
    private Fragment[] fragments;
    private Subscription subscription;
    private boolean[] isAdd;

    /**
     * @param context
     * @Description : 启动提现Activity
     */
    public static void startCashWithActivity(Context context, String type) {
        Intent intent = new Intent(context, CashWithdrawalFiveActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_record_five);
        initFindView();
        // After recreation the fragment manager restores the fragment already in the container;
        // reusing it keeps a second copy from being added.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.contentFra);
        fragments = new Fragment[]{restored instanceof CashRecordFragment ? restored : new CashRecordFragment()};
        // Records that an add was queued, because isAdded() can still be false right after a
        // transaction is committed.
        isAdd = new boolean[]{false};
        initSubscription();
        index = 0;
        initEvent(index);
    }

    private void initSubscription() {
        // Removes any earlier subscription first, so a resubscribe from onError replaces the old
        // one instead of stacking a second.
        RxSubscriptions.remove(subscription);
        // Receives every String posted on the default bus; the map step returns each value
        // unchanged.
        subscription = RxBus.getDefault().toObservable(String.class).map(new Func1<String, String>() {
            @Override
            public String call(String o) {
                return o;
            }
        }).subscribe(new RxBusSubscriber<String>() {
            @Override
            protected void onEvent(String str) {
                Log.i("RxBus", "onNext--->" + str);
                switch (str) {
                    case "finishActivity":
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("RxBus", "onError");
                // Subscribes again after an error, so later "finishActivity" events still close
                // the screen.
                initSubscription();
            }
        });
        RxSubscriptions.add(subscription);
    }

    public void initFindView() {
        CheckDoubleClickListener cdl = new CheckDoubleClickListener(this);
        mTvTitleLeft = (TextView) findViewById(R.id.title_left);
        mTvTitleLeft.setOnClickListener(cdl);
    }

    /**
     * 显示对应的fragment，隐藏其余的fragment
     */
    private void initEvent(int index) {
        try {
            FragmentTransaction trans = CashWithdrawalFiveActivity.this.getSupportFragmentManager()
                    .beginTransaction();
            // Adds the fragment only when neither the manager nor the isAdd flag shows it as added
            // already.
            if (!fragments[index].isAdded() && !isAdd[index]) { // 先判断是否被add过
                trans.add(R.id.contentFra, fragments[index]);
                isAdd[index] = true;
            }
            trans.show(fragments[index]);
            fragments[index].setUserVisibleHint(true);
            // Compares against the field this.index, which onCreate sets to the same value before
            // the call; with one fragment the loop hides nothing.
            for (int i = 0; i < fragments.length; i++) {
                if (this.index != i) {
                    trans.hide(fragments[i]);
                }
            }
            // Allows the commit even after state is saved, where a plain commit would throw.
            trans.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.title_left:
                    finish();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unsubscribes so a later "finishActivity" event no longer reaches this destroyed
            // activity.
            RxSubscriptions.remove(subscription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
