/*
 * Collects a new delivery address and sends it to the server. The region is filled by an
 * AddressPickTask picker, which stores the province, city and county names separately. Tapping the
 * confirm button checks the fields in order and shows a toast for the first empty one. When all
 * the checks pass, addAddress posts the form. On success it broadcasts "addAddress" over RxBus so
 * the address list reloads, then closes; otherwise it shows the server's message if there is one.
 */
package com.mellevio.shop.ui.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.AddressPickTask;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 新建收货地址；
 */
public class ShopNewAddressActivity extends BaseActivity implements OnCheckDoubleClick {
    private EditText mEdName;
    private EditText mEdPhone;
    private TextView mTvRegion;
    private EditText mEdAddress;
    private Button mBtSure;
    private LinearLayout mLlRegion;
    private CheckBox mCbSelect;
    /**
     * These three stay null until the region picker calls back, and each pick sets all three
     * together.
     */
    private String mProvince;
    private String mCity;
    private String mCounty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_new_address);
        // Pans the window to keep the focused field visible instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitle("新建收货地址");
        initFindView();
    }

    private void initFindView() {
        CheckDoubleClickListener clickListener = new CheckDoubleClickListener(this);
        mEdName = (EditText) findViewById(R.id.ed_name);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        mTvRegion = (TextView) findViewById(R.id.tv_region);
        mEdAddress = (EditText) findViewById(R.id.ed_address);
        mBtSure = (Button) findViewById(R.id.bt_sure);
        mLlRegion = (LinearLayout) findViewById(R.id.ll_region);
        mCbSelect = (CheckBox) findViewById(R.id.cb_select);
        mBtSure.setOnClickListener(clickListener);
        mLlRegion.setOnClickListener(clickListener);
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                // Hides the keyboard first so the toast is not covered.
                hideSoftInputFromWindow();
                if (TextUtils.isEmpty(mEdName.getText().toString())) {
                    NToast.shortToast(mContext, "收货人不能为空");
                } else if (TextUtils.isEmpty(mEdPhone.getText().toString())) {
                    NToast.shortToast(mContext, "手机号不能为空");
                } else if (TextUtils.isEmpty(mTvRegion.getText().toString())) {
                    NToast.shortToast(mContext, "地区不能为空");
                } else if (TextUtils.isEmpty(mEdAddress.getText().toString())) {
                    NToast.shortToast(mContext, "详细地址不能为空");
                } else if (mProvince == null || mCounty == null || mCity == null) {
                } else {
                    // The checkbox becomes default_status, "1" for a default address and "0"
                    // otherwise.
                    if (mCbSelect.isChecked()) {
                        addAddress(mEdName.getText().toString(), mEdPhone.getText().toString(), mProvince, mCity, mCounty, mEdAddress.getText().toString(), "1");
                    } else {
                        addAddress(mEdName.getText().toString(), mEdPhone.getText().toString(), mProvince, mCity, mCounty, mEdAddress.getText().toString(), "0");
                    }
                }
                break;
            case R.id.ll_region:
                try {
                    // A new picker task is created on each tap of the region row.
                    AddressPickTask task = new AddressPickTask(this);
                    task.setCallback(new AddressPickTask.Callback() {
                        @Override
                        public void onAddressInitFailed() {
                            NToast.shortToast(mContext, "数据初始化失败");
                        }

                        @Override
                        public void onAddressPicked(Province province, City city, County county) {
                            mProvince = province.getAreaName();
                            mCity = city.getAreaName();
                            mCounty = county.getAreaName();
                            // Shows the three names joined by single spaces, for example "A B C".
                            mTvRegion.setText(province.getAreaName() + " " + city.getAreaName()
                                    + " " + county.getAreaName());
                        }
                    });
                    // The task runs with a single empty string argument.
                    task.execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 添加地址
     *
     * @param name
     * @param phone
     * @param province 省
     * @param city     市
     * @param county   区
     * @param address  具体地址
     * @param type     1默认 0非默认
     */
    private void addAddress(String name, String phone, String province, String city, String county, String address, String type) {
        Map map = new HashMap<>();
        map.put("consignee", name);
        map.put("mobile", phone);
        // The county name goes to the server under the key "district".
        map.put("province", province);
        map.put("city", city);
        map.put("district", county);
        map.put("address", address);
        map.put("default_status", type);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/address/addAddress", map);
        scn.serverListener = result -> {
            try {
                if (result.isContinue) {
                    NToast.shortToast(mContext, "保存成功");
                    // This event makes ShopAddressActivity clear its list and reload from page 1.
                    RxBus.getDefault().post("addAddress");
                    finish();
                } else {
                    // The error text is read from a nested "msg" object and shown only when it is
                    // non-empty.
                    String msg = result.bodyData.optJSONObject("msg").optString("msg");
                    if (!(msg == null || TextUtils.isEmpty(msg))) {
                        NToast.shortToast(mContext, msg);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }
}
