/*
 * Collects two values, checks that both are non-empty after trimming, then POSTs them to the
 * member server's CASH_BINDALI path through ServerControlNew. Control runs from onCreate, which
 * finds and prefills the fields, to a click passed through CheckDoubleClickListener, then to
 * validation in onCheckDoubleClick. From there it goes to the goBindAli request and finally its
 * listener. The listener either returns the values and finishes, or shows the server's tips and
 * leaves the form open. The two EditText fields are the only state these steps share.
 */
package com.mellevio.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.NetWorkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝绑定: the real name and the Alipay account for withdrawals. Extras "name" and "account"
 * prefill the form; a successful bind returns them as "realName" and "account" with result code
 * INTENT_FLAG_AL.
 */
public class BindingAlipayNewActivity extends BaseActivity implements OnCheckDoubleClick {
    /**
     * The result code that CashRecordFragment expects from this screen.
     */
    private final int INTENT_FLAG_AL = 222;
    private EditText mEtName;
    private EditText mEtAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_alipay_new);
        setTitle(getString(R.string.ui_a_alipay_title));
        mEtName = (EditText) findViewById(R.id.et_alipay_name);
        mEtAccount = (EditText) findViewById(R.id.et_alipay_account);
        // The listener is built with this activity, so clicks reach onCheckDoubleClick, whose id
        // check ignores any other view.
        findViewById(R.id.bt_alipay_sure).setOnClickListener(new CheckDoubleClickListener(this));
        Intent intent = getIntent();
        // Each extra is applied only when present, so a missing one leaves the field as the layout
        // defines it.
        if (intent.getStringExtra("name") != null) {
            mEtName.setText(intent.getStringExtra("name"));
        }
        if (intent.getStringExtra("account") != null) {
            mEtAccount.setText(intent.getStringExtra("account"));
        }
    }

    @Override
    public void onCheckDoubleClick(View v) {
        if (v.getId() != R.id.bt_alipay_sure) {
            return;
        }
        String realName = mEtName.getText().toString().trim();
        String account = mEtAccount.getText().toString().trim();
        // Trimming makes input of only spaces count as empty; the name is checked first, so when
        // both are empty only the name toast shows.
        if (TextUtils.isEmpty(realName)) {
            NToast.shortToast(mContext, "请填写真实姓名");
        } else if (TextUtils.isEmpty(account)) {
            NToast.shortToast(mContext, "请填写支付宝账号");
        } else {
            goBindAli(realName, account);
        }
    }

    private void goBindAli(final String realName, final String account) {
        // The dialog is dismissed first thing in the listener, on both the success and failure
        // paths.
        LoadDialog.show(mContext);
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("realName", realName);
        mapParams.put("account", account);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + Constant.CASH_BINDALI, mapParams);
        // realName and account are the trimmed values captured at call time, so the result carries
        // exactly what was sent, not whatever the fields hold later.
        scn.serverListener = sr -> {
            try {
                LoadDialog.dismiss(mContext);
                if (sr.isContinue) {
                    NToast.shortToast(mContext, "绑定成功");
                    Intent intent = new Intent();
                    intent.putExtra("realName", realName);
                    intent.putExtra("account", account);
                    // The result code is INTENT_FLAG_AL (222) rather than RESULT_OK, so the caller
                    // must match on that value.
                    setResult(INTENT_FLAG_AL, intent);
                    finish();
                } else {
                    NetWorkUtils.showToastTips(mContext, sr.bodyData);
                }
            } catch (Exception e) {
                // Any exception in the handler is printed and reported to analytics, and the
                // screen stays open.
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, including right after finish() on a
        // successful bind.
        hideSoftInputFromWindow();
    }
}
