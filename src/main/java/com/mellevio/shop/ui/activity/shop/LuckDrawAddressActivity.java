/*
 * Lets the winner of a lottery prize enter a recipient name, phone number, region and street
 * address, then submits them as a prize order. The goods id and prize log id arrive as intent
 * extras from startAddressActivity and are sent back unchanged with the address. The region is
 * chosen through an AddressPickTask callback that stores province, city and county in fields,
 * which the submit branch later checks and passes to addAddress. A successful save posts
 * "luckDrawWebView" on RxBus and closes the screen; a failed one shows the server's message.
 */
package com.mellevio.shop.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.AddressPickTask;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.NetWorkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 *抽奖中奖地址填写
 */
public class LuckDrawAddressActivity extends BaseActivity implements OnCheckDoubleClick {


    private EditText mEdName;
    private EditText mEdPhone;
    private TextView mTvRegion;
    private EditText mEdAddress;
    private Button mBtSure;
    private LinearLayout mLlRegion;
    private String mProvince;
    private String mCity;
    private String mCounty;
    private String goodsId;
    private String prize_log_id;

    /**
     * Starts the form with the two ids that tie the address to one prize; both must be supplied
     * here because onCreate reads them back under these exact keys.
     */
    public static void startAddressActivity(Context context, String id, String prize_log_id) {

        Intent intent = new Intent(context, LuckDrawAddressActivity.class);
        intent.putExtra("goods_id", id);
        intent.putExtra("prize_log_id", prize_log_id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_draw_address);
        // Pan mode shifts the window so a focused field stays above the keyboard instead of
        // resizing the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitle("填写地址");
        Intent intent = getIntent();
        // Without an intent both ids stay null and are later put into the request map as null
        // values.
        if (intent != null){
            goodsId = intent.getStringExtra("goods_id");
            prize_log_id = intent.getStringExtra("prize_log_id");
        }
        initFindView();
    }


    private void initFindView() {

        // One listener wrapping this activity serves both clickable views, so every click ends up
        // in onCheckDoubleClick.
        final CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mEdName = (EditText) findViewById(R.id.ed_name);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        mTvRegion = (TextView) findViewById(R.id.tv_region);
        mEdAddress = (EditText) findViewById(R.id.ed_address);
        mBtSure = (Button) findViewById(R.id.bt_sure);
        mLlRegion = (LinearLayout) findViewById(R.id.ll_region);

        mBtSure.setOnClickListener(listener);
        mLlRegion.setOnClickListener(listener);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_region:
                try {
                    // The picker runs asynchronously and reports back through the callback; an
                    // exception while creating or starting it is only printed, leaving the region
                    // unchanged.
                    AddressPickTask task = new AddressPickTask(this);
                    task.setCallback(new AddressPickTask.Callback() {

                        @Override
                        public void onAddressInitFailed() {
                            NToast.shortToast(mContext, "数据初始化失败");
                        }

                        @Override
                        public void onAddressPicked(Province province, City city, County county) {

                            // These three fields, not the label text, are what the submit step
                            // sends, so they must be set together with the label.
                            mProvince = province.getAreaName();
                            mCity = city.getAreaName();
                            mCounty = county.getAreaName();
                            // Joins the names with single spaces, so a pick of A, B and C shows "A
                            // B C".
                            mTvRegion.setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());

                        }
                    });
                    task.execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bt_sure:
                hideSoftInputFromWindow();
                // Checks run in order and the first failure shows its toast and stops, so an empty
                // name is reported even if every other field is also empty.
                if (TextUtils.isEmpty(mEdName.getText().toString())) {
                    NToast.shortToast(mContext, "收货人不能为空");
                    return;
                } else if (TextUtils.isEmpty(mEdPhone.getText().toString())) {
                    NToast.shortToast(mContext, "手机号不能为空");
                    return;
                } else if (TextUtils.isEmpty(mTvRegion.getText().toString())) {
                    NToast.shortToast(mContext, "地区不能为空");
                    return;
                } else if (TextUtils.isEmpty(mEdAddress.getText().toString())) {
                    NToast.shortToast(mContext, "详细地址不能为空");
                    return;
                } else if (mEdPhone.getText().toString().length() < 11) {
                    NToast.shortToast(mContext, "请输入合法的手机号");
                    return;
                } else if (mProvince == null || mCounty == null || mCity==null){
                    return;
                }
                // The wait dialog opens only after validation passes and is closed again in the
                // response handler.
                LoadDialog.show(mContext, "请稍后");
                // The arguments go in province, county, city order to match addAddress's parameter
                // list, not the order shown on screen.
                addAddress(mEdName.getText().toString(), mEdPhone.getText().toString(),
                        mProvince, mCounty, mCity, mEdAddress.getText().toString());
                break;

        }
    }

    /**
     * The parameters shadow the fields of the same names; the county value is sent under the
     * "district" key.
     */
    private void addAddress(String name, String phone, String mProvince, String mCounty, String mCity, String address) {

        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("prize_log_id", prize_log_id);
        map.put("consignee", name);
        map.put("mobile", phone);
        map.put("province", mProvince);
        map.put("city", mCity);
        map.put("district", mCounty);
        map.put("address", address);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shoptask/addPrizeOrder", map);
        scn.serverListener = new ServerControlNew.ServerListener() {

            @Override
            public void serverFinish(ServerResult result) {
                try {
                    // The dialog is dismissed before the result is inspected, so it closes on both
                    // success and server failure.
                    LoadDialog.dismiss(mContext);
                    if (result.isContinue) {
                        NToast.shortToast(mContext, "保存成功");
                        // Other screens subscribed to this RxBus string can refresh once the
                        // address is saved.
                        RxBus.getDefault().post("luckDrawWebView");

                        finish();
                    } else {
                        NetWorkUtils.showToastTips(mContext,result.bodyData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from the handler are reported to analytics as well as printed,
                    // and the screen stays open.
                    MobclickAgent.reportError(mContext, e);


                }
            }
        };
        // The listener has to be assigned before this call so the response is delivered to it.
        scn.startVolley();

    }
}
