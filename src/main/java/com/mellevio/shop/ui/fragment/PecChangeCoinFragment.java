/*
 * Shows the user's coin balance, previews how many yuanbao a typed coin amount converts to, and
 * submits the conversion. onActivityCreated binds the views and starts the loading indicator,
 * attaches the input watcher, then requests the rate data. The preview depends on `data` from that
 * response, so typing before it arrives shows no preview. A successful conversion reloads the data
 * and posts "refreshView" on RxBus. All clicks pass through one CheckDoubleClickListener into
 * onCheckDoubleClick, which switches on the view id.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.PecChangeCoinBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.StartIntentUtils;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.alert.RemindAlert;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.ToolsUtils;
import com.mellevio.shop.utils.TextViewUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 金币转换元宝页
 */
public class PecChangeCoinFragment extends BaseFragment implements OnCheckDoubleClick {
    private View view;
    private Button mBtGo;
    private Button mBtSure;
    private EditText mEdCoin; //要输入的金币
    private ImageView mIvShopGo; //banner
    private TextView mTvBanlance; //账户余额
    private TextView mTvProportion; //可兑换派币比例
    private TextView mTvProbably; //约相当
    private ScrollView mScrollView; //整体的scrollerview
    private ScrollView mSrNoEmptyView; //没数据的scollerview
    private TextView tvDes;
    private LoadIngTextView mLoadTv;
    private PecChangeCoinBean.DataBean data;
    private TextWatcher mCoinWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and built only once per fragment instance. Later
        // onCreateView calls return the same hierarchy, which the field lookups keep pointing at.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_pec_change_coin, container, false);
        }
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run first, because the watcher setup uses mEdCoin and the data callback writes
        // to the text views found here.
        initFindView();
        dataDealWith();
        initGetData();  //获取派币的信息主数据
    }
    private void initFindView() {
        // A single listener instance is shared by all five clickable views and forwards each click
        // to onCheckDoubleClick.
        CheckDoubleClickListener mCheckDoubleClickListener = new CheckDoubleClickListener(this);
        mTvBanlance = view.findViewById(R.id.tv_balance);
        mTvProbably = view.findViewById(R.id.tv_probably);
        mBtGo = view.findViewById(R.id.bt_go);
        mEdCoin = view.findViewById(R.id.ed_coin);
        mTvProportion = view.findViewById(R.id.tv_proportion);
        mBtSure = view.findViewById(R.id.bt_sure);
        tvDes = view.findViewById(R.id.tv_des);
        mIvShopGo = view.findViewById(R.id.iv_shop_go);
        mScrollView =  view.findViewById(R.id.scroll_view);
        mLoadTv = view.findViewById(R.id.tv_load);
        mSrNoEmptyView = view.findViewById(R.id.sr_no_emptyview);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(mCheckDoubleClickListener);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(mCheckDoubleClickListener);
        mBtGo.setOnClickListener(mCheckDoubleClickListener);
        mBtSure.setOnClickListener(mCheckDoubleClickListener);
        mIvShopGo.setOnClickListener(mCheckDoubleClickListener);
        // The content stays hidden behind the loading text until the first response hides it.
        mScrollView.setVisibility(View.GONE);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
    }

    /**
     * 获取派币的信息主数据
     */
    private void initGetData() {
        ServerControlNew mServerControl = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Account/coinToPecDesc/");
        // The loading text is hidden on every outcome. Success shows the content, while a failed
        // request or a parse error shows the empty view, which reloads when tapped.
        mServerControl.serverListener =  serverResult ->{
            mLoadTv.setVisibility(View.GONE);
            try {
                if (serverResult.isContinue) {
                    mScrollView.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    PecChangeCoinBean pecChangeCoinBean = JSON.parseObject(serverResult.bodyData.toString(), PecChangeCoinBean.class);
                    data = pecChangeCoinBean.getData();
                    // When data is null the texts keep their earlier values, and the preview stays
                    // inactive.
                    if (data != null) {
                        mTvBanlance.setText(ToolsUtils.numberSeparatedLong(data.getCoin()));
                        mTvProbably.setText("约等于" + data.getCoinEqMoney() + "元");
                        // The description is rendered as HTML, not plain text.
                        tvDes.setText(Html.fromHtml(data.getDesc()));
                    }
                } else {
                    mScrollView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext,e);
                mScrollView.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
            }
        };
        mServerControl.startVolley();
    }

    private void dataDealWith() {
        // Removing the earlier watcher stops watchers from piling up when onActivityCreated runs
        // again on the retained view.
        if (mCoinWatcher != null) {
            mEdCoin.removeTextChangedListener(mCoinWatcher);
        }
        mEdCoin.addTextChangedListener(mCoinWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A leading zero clears the field. For example, typing "05" empties it, and
                    // the resulting empty text re-enters this method and hides the preview.
                    if (s.toString().indexOf('0') == 0) {
                        mEdCoin.setText("");
                    } else if (!TextUtils.isEmpty(s.toString().trim())){
                        if (data != null) {
                            // The amount is input × rate × multi. For example, 100 coins with rate
                            // 2 and multi 3 gives 600. Input that int cannot hold makes parseInt
                            // throw, and the catch below leaves the old preview in place.
                            long l = (Integer.parseInt(mEdCoin.getText().toString()) * data.getRate()) * data.getMulti();
                            // textFount is given the number as a separate string, so only that
                            // part is shown in the red color.
                            mTvProportion.setText(TextViewUtils.textFount("可兑换" + l + "元宝", l + "", getResources().getColor(R.color.tvRedNoChange)));
                            mTvProportion.setVisibility(View.VISIBLE);
                        } 
                    } else {
                        // Whitespace-only input also reaches this branch and hides the preview.
                        if (TextUtils.isEmpty(s.toString().trim())) {
                            mTvProportion.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //金币转换元宝
    private void goChangeCash(String coinnum) {
        Map<String, String> mCoinNum = new HashMap<>();
        // The typed text is sent unparsed under the key "coinNum".
        mCoinNum.put("coinNum", coinnum);
        ServerControlNew serverControl = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Account/coinToPec/", mCoinNum);
        serverControl.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    // The dialog is dismissed before the result is checked, so it closes on both
                    // success and failure.
                    LoadDialog.dismiss(mContext);
                    if (serverResult.isContinue) {
                        RemindAlert.show(mContext, "兑换成功");
                        // Reloading refreshes the balance shown here, and the bus event lets other
                        // subscribers refresh too.
                        initGetData();
                        RxBus.getDefault().post("refreshView");
                    } else {
                        // The error text sits in a "msg" object nested inside the body. If that
                        // object is missing, optJSONObject returns null, the next line throws, and
                        // the catch means no toast is shown.
                        JSONObject mJsonObject = serverResult.bodyData.optJSONObject("msg");
                        String optMsg = mJsonObject.optString("msg");
                        if (optMsg != null && !TextUtils.isEmpty(optMsg)) {
                            NToast.shortToast(mContext, optMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }

            }
        };
        serverControl.startVolley();
    }

    /**
     * 防止重复跳转的点击
     */
    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.bt_go:
                StartIntentUtils.startInvitationFriends(getActivity(), "");
                break;
            case R.id.bt_sure:
                // Empty input is not submitted. Any other text goes to the server without local
                // checks.
                if (!TextUtils.isEmpty(mEdCoin.getText().toString())) {
                    goChangeCash(mEdCoin.getText().toString());
                }
                break;
            case R.id.iv_shop_go:
                // The event is recorded through FunctionManage before the home shop is opened.
                FunctionManage.foundBuriedPoint(mContext, "plat", "金币兑换元宝页banner", "MallEntersTheSource");
                StartIntentUtils.startHomeShop(mContext, "");
                break;
            case R.id.ll_no_emptyview:
                // Tapping the empty view retries the same load used at startup.
                initGetData();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
        }
    }

}
