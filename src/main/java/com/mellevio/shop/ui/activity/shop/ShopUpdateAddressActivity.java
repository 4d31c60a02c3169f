/*
 * Edits an existing delivery address passed in as a serialized bean. onCreate copies the province,
 * city, district and default flag from the bean, then fills the form. The region row opens
 * AddressPickTask, whose callback replaces the three region strings and the label. The confirm
 * button validates the fields in order and POSTs the update to goods/address/updateAddress. On
 * success it posts "updateAddress" on RxBus and finishes.
 */
package com.mellevio.shop.ui.activity.shop;

import android.content.Intent;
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
import com.mellevio.shop.server.bean.ShopAddressListBean;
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
 * 类描述 : 修改收货地址
 */
public class ShopUpdateAddressActivity extends BaseActivity implements OnCheckDoubleClick {
    private EditText mEdName;
    private EditText mEdPhone;
    private TextView mTvRegion;
    private EditText mEdAddress;
    private Button mBtSure;
    private ShopAddressListBean.DataBean.ListBean dataBean;
    private LinearLayout mLlRegion;
    /**
     * Region parts sent to the server. They start from the bean and are overwritten only by the
     * picker, never by editing the label text.
     */
    private String mProvince;
    private String mCity;
    private String mCounty;
    private CheckBox mCbSelect;
    /**
     * Server flag for the default address. "0" means not default and is mirrored into mCbSelect.
     */
    private String mDefaultStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_update_address);

        //软键盘弹出时平移布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setTitle("修改收货地址");
        mTitle.setRightTextColor(getResources().getColor(R.color.theme_blue));
        Intent intent = getIntent();
        if (intent != null) {
            dataBean = (ShopAddressListBean.DataBean.ListBean) intent.getSerializableExtra("dataBean");
            mProvince = dataBean.getProvince();
            mCity = dataBean.getCity();
            mCounty = dataBean.getDistrict();
            mDefaultStatus = dataBean.getDefault_status();
        }
        initFindView();
        initData();
    }
    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mEdName = findViewById(R.id.ed_name);
        mEdPhone = findViewById(R.id.ed_phone);
        mTvRegion = findViewById(R.id.tv_region);
        mEdAddress = findViewById(R.id.ed_address);
        mBtSure = findViewById(R.id.bt_sure);
        mLlRegion = findViewById(R.id.ll_region);
        mCbSelect = findViewById(R.id.cb_select);
        mBtSure.setOnClickListener(listener);
        mLlRegion.setOnClickListener(listener);
    }
    private void initData() {
        if (dataBean != null) {
            mEdName.setText(dataBean.getConsignee());
            mEdPhone.setText(dataBean.getMobile());
            mTvRegion.setText(dataBean.getProvince()+" "+dataBean.getCity()+" "+dataBean.getDistrict());
            mEdAddress.setText(dataBean.getAddress());
            // Only "0" leaves the box unchecked, and any other value checks it.
            if (mDefaultStatus.equals("0")) {
                mCbSelect.setChecked(false);
            } else {
                mCbSelect.setChecked(true);
            }
        }
    }
    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                hideSoftInputFromWindow();
                // Checks run in order and stop at the first empty field with its own toast, so
                // only one message is shown per tap.
                if (TextUtils.isEmpty(mEdName.getText().toString())) {
                    NToast.shortToast(mContext, "收货人不能为空");
                } else if (TextUtils.isEmpty(mEdPhone.getText().toString())) {
                    NToast.shortToast(mContext, "手机号不能为空");
                } else if (TextUtils.isEmpty(mTvRegion.getText().toString())) {
                    NToast.shortToast(mContext, "地区不能为空");
                } else if (TextUtils.isEmpty(mEdAddress.getText().toString())) {
                    NToast.shortToast(mContext, "详细地址不能为空");
                } else if (mProvince != null && mCounty != null && mCity != null) {
                    if (dataBean != null) {
                        //设置为默认收货地址
                        if (mCbSelect.isChecked()) {
                            updateAddress(dataBean.getAddress_id(), mEdName.getText().toString(), mEdPhone.getText().toString(), mProvince, mCity, mCounty, mEdAddress.getText().toString(), "1");
                        } else {
                            updateAddress(dataBean.getAddress_id(), mEdName.getText().toString(), mEdPhone.getText().toString(), mProvince, mCity, mCounty, mEdAddress.getText().toString(), "0");
                        }

                    }
                }
                break;
            case R.id.ll_region://省市区三级联动
                try {
                    // Three-level province, city and county picker. A failure to load its data
                    // shows a toast and leaves the current region unchanged.
                    AddressPickTask task = new AddressPickTask(this);
                    task.setCallback(new AddressPickTask.Callback() {
                        @Override
                        public void onAddressInitFailed() {
                            NToast.shortToast(mContext, "数据初始化失败");
                        }
                        @Override
                        public void onAddressPicked(Province province, City city, County county) {
                            // Stores the picked area names both for the request and for the
                            // visible label, keeping the two in step.
                            mProvince = province.getAreaName();
                            mCity = city.getAreaName();
                            mCounty = county.getAreaName();
                            mTvRegion.setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());
                        }
                    });
                    task.execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * 更新
     */
    private void updateAddress(String address_id, String consignee, String mobile, String province, String city, String district, String addss, String default_status) {

        // Values go out under the server's field names. The addss argument is sent as address.
        Map<String, Object> map = new HashMap<>();
        map.put("address_id", address_id);
        map.put("consignee", consignee);
        map.put("mobile", mobile);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("address", addss);
        map.put("default_status", default_status);

        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/address/updateAddress", map);
        scn.serverListener = result -> {
            try {
                if (result.isContinue) {
                    NToast.shortToast(mContext, "修改成功");
                    // The event is posted before finish so subscribers can refresh their address
                    // list.
                    RxBus.getDefault().post("updateAddress");
                    finish();
                } else {
                    // On failure the message is read from the msg object nested in the response
                    // body and shown only if it is non-empty.
                    String msg = result.bodyData.optJSONObject("msg").optString("msg");
                    if (msg != null && !TextUtils.isEmpty(msg)) {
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
