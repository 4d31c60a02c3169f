/*
 * Drives the user center screen. On activity creation it binds the views, subscribes to a string
 * event bus, and sends two POST requests: one for the profile and one for order counts per state.
 * Each onResume repeats both requests. Profile results fill the header, are stored through
 * SetData, and are kept in userInfo for the copy button; count results show or hide four badge
 * views. All clicks go through one CheckDoubleClickListener to onCheckDoubleClick, which opens a
 * screen per view id. The bus subscription is registered with RxSubscriptions and removed in
 * onDestroy.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.GoodOrderCountBean;
import com.mellevio.shop.server.bean.UserDataBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.activity.BindingPhoneUpdateActivity;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.InvitationNumberActivity;
import com.mellevio.shop.ui.activity.MyDiscipleActivity;
import com.mellevio.shop.ui.activity.MyEarningsActivity;
import com.mellevio.shop.ui.activity.MyIncomeIntegralActivity;
import com.mellevio.shop.ui.activity.PersonalInformationNewActivity;
import com.mellevio.shop.ui.activity.SetActivity;
import com.mellevio.shop.ui.activity.UserQRCodeActivity;
import com.mellevio.shop.ui.activity.WinningRecordActivity;
import com.mellevio.shop.ui.activity.shop.OrderFormActivity;
import com.mellevio.shop.ui.activity.shop.ShopAddressActivity;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.manage.PrimaryClipUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.img.CircleImageView;
import com.mellevio.shop.utils.img.GlideUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;
import rx.functions.Func1;

/**
 * Implements OnCheckDoubleClick so the shared CheckDoubleClickListener can forward clicks to
 * onCheckDoubleClick.
 */
public class UserCenterFragment extends BaseFragment implements OnCheckDoubleClick {

    /**
     * Inflated once and reused, so a recreated view keeps its last shown data until new responses
     * arrive.
     */
    private View mRootView;

    private RelativeLayout mLlSetUp;
    private TextView mTvUserName;
    private Button mBtCopyInvitationCode;
    private LinearLayout mLlHead;
    private CircleImageView mIvUserPic;
    private LinearLayout mLlUserEarnings;
    private LinearLayout mLlUserFriends;
    private LinearLayout mLlUserWing;
    private LinearLayout mLlQrcode;
    private LinearLayout mLlUserPhone;
    private LinearLayout mLlUserOrder;
    private LinearLayout mLlShopAddress;
    private LinearLayout mLlUserForPayment;
    private LinearLayout mLlUserNoSendGoods;
    private LinearLayout mLlUserForGoods;
    private LinearLayout mLlUserHaveGoods;
    private TextView mTvForPaymentNum;
    private TextView mTvNoSendGoodsNum;
    private TextView mTvForGoodsNum;
    private TextView mTvHaveGoodsNum;
    private TextView mTvInvitationCode;
    private LinearLayout mLlToPromote;
    private Button mBtWriteInvitationCode;
    private TextView mBtWithdrawal;
    private TextView mTvCashMoney;
    private TextView mTvCashEarnings;
    /**
     * Current event-bus subscription. It is replaced on each initSubscription call and removed in
     * onDestroy.
     */
    private Subscription subscription;
    private TextView mTvFriend;
    /**
     * Null until the first successful profile response; onCheckDoubleClick checks it before
     * copying the invitation code.
     */
    private UserDataBean.DataBean.InfoBean userInfo;
    private LinearLayout mLlWinningRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_user_center_new, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound first, because the bus handler and both response callbacks write to
        // these fields.
        initFindView();
        initSubscription();
        initGetUserInfo();
        getUserGoodsNum();
    }

    private void initFindView() {
        // One listener instance serves all eighteen clickable views registered below.
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        mIvUserPic = (CircleImageView) mRootView.findViewById(R.id.iv_user_pic);
        mBtWriteInvitationCode = (Button) mRootView.findViewById(R.id.bt_write_invitation_code);
        mLlSetUp = (RelativeLayout) mRootView.findViewById(R.id.ll_set_up);
        mBtCopyInvitationCode = (Button) mRootView.findViewById(R.id.bt_copy_invitation_code);
        mLlHead = (LinearLayout) mRootView.findViewById(R.id.ll_head);
        mLlUserEarnings = (LinearLayout) mRootView.findViewById(R.id.ll_user_earnings);
        mLlUserFriends = (LinearLayout) mRootView.findViewById(R.id.ll_user_friends);
        mLlUserWing = (LinearLayout) mRootView.findViewById(R.id.ll_user_wing);
        mLlQrcode = (LinearLayout) mRootView.findViewById(R.id.ll_qrcode);
        mLlUserPhone = (LinearLayout) mRootView.findViewById(R.id.ll_user_phone);
        mLlUserOrder = (LinearLayout) mRootView.findViewById(R.id.ll_user_order);
        mLlShopAddress = (LinearLayout) mRootView.findViewById(R.id.ll_shop_address);
        mLlUserForPayment = (LinearLayout) mRootView.findViewById(R.id.ll_user_for_payment);
        mLlUserNoSendGoods = (LinearLayout) mRootView.findViewById(R.id.ll_user_no_send_goods);
        mLlUserForGoods = (LinearLayout) mRootView.findViewById(R.id.ll_user_for_goods);
        mLlUserHaveGoods = (LinearLayout) mRootView.findViewById(R.id.ll_user_have_goods);
        mTvForPaymentNum = (TextView) mRootView.findViewById(R.id.tv_for_payment_num);
        mTvNoSendGoodsNum = (TextView) mRootView.findViewById(R.id.tv_no_send_goods_num);
        mTvForGoodsNum = (TextView) mRootView.findViewById(R.id.tv_for_goods_num);
        mTvHaveGoodsNum = (TextView) mRootView.findViewById(R.id.tv_have_goods_num);
        mTvUserName = (TextView) mRootView.findViewById(R.id.tv_user_name);
        mTvInvitationCode = (TextView) mRootView.findViewById(R.id.tv_invitation_code);
        mLlToPromote = (LinearLayout) mRootView.findViewById(R.id.ll_to_promote);
        mBtWithdrawal = (TextView) mRootView.findViewById(R.id.bt_withdrawal);
        mTvCashMoney = (TextView) mRootView.findViewById(R.id.tv_cash_money);
        mTvCashEarnings = (TextView) mRootView.findViewById(R.id.tv_cash_earnings);
        mTvFriend = (TextView) mRootView.findViewById(R.id.tv_friend);
        mLlWinningRecord = (LinearLayout) mRootView.findViewById(R.id.ll_winning_record);

        mBtWriteInvitationCode.setOnClickListener(checkDoubleClickListener);
        mLlSetUp.setOnClickListener(checkDoubleClickListener);
        mLlUserFriends.setOnClickListener(checkDoubleClickListener);
        mBtCopyInvitationCode.setOnClickListener(checkDoubleClickListener);
        mIvUserPic.setOnClickListener(checkDoubleClickListener);
        mLlUserEarnings.setOnClickListener(checkDoubleClickListener);
        mLlUserWing.setOnClickListener(checkDoubleClickListener);
        mLlQrcode.setOnClickListener(checkDoubleClickListener);
        mLlUserPhone.setOnClickListener(checkDoubleClickListener);
        mLlUserOrder.setOnClickListener(checkDoubleClickListener);
        mLlShopAddress.setOnClickListener(checkDoubleClickListener);
        mLlUserForPayment.setOnClickListener(checkDoubleClickListener);
        mLlUserNoSendGoods.setOnClickListener(checkDoubleClickListener);
        mLlUserForGoods.setOnClickListener(checkDoubleClickListener);
        mLlUserHaveGoods.setOnClickListener(checkDoubleClickListener);
        mLlToPromote.setOnClickListener(checkDoubleClickListener);
        mTvUserName.setOnClickListener(checkDoubleClickListener);
        mLlWinningRecord.setOnClickListener(checkDoubleClickListener);
    }

    private void initSubscription() {
        // Removes the previous subscription before creating a new one, so the resubscribe in
        // onError does not leave two registered.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String s) {
                        Log.i("RxBus", "onNext--->" + s);
                        // Only the "getUserInfo" message is acted on. Any other string is logged
                        // and ignored, and posting "getUserInfo" to the bus makes this screen
                        // re-fetch the profile.
                        switch (s) {
                            case "getUserInfo":
                                initGetUserInfo();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // resubscribe so later events are still received
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }


    private void initGetUserInfo() {
        // POSTs to the member host's personal endpoint. The result arrives in serverListener after
        // startVolley runs.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Personal/my");
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // When isContinue is false nothing is parsed, and the screen keeps its
                    // previous values.
                    if (sr.isContinue) {
                        UserDataBean dataBean = JSON.parseObject(sr.bodyData.toString(), UserDataBean.class);
                        userInfo = dataBean.getData().getInfo();
                        String alias = userInfo.getAlias();
                        String headPortrait = userInfo.getHeadPortrait();
                        String mobile = userInfo.getMobile();
                        String inviCode = userInfo.getInviCode();
                        // Besides being shown, the invitation code, avatar URL, alias and phone
                        // are stored through SetData.
                        SetData.setUserInviCode(inviCode);
                        SetData.setHeadImg(headPortrait);
                        SetData.setUserName(alias);
                        SetData.setUserPhone(mobile);
                        // ic_launcher is passed to GlideUtils as the default image for the avatar.
                        GlideUtils.loadImageGlide(mContext, headPortrait, R.drawable.ic_launcher, mIvUserPic);
                        mTvUserName.setText(alias);
                        mTvInvitationCode.setText("邀请码：" + inviCode);
                        mTvCashMoney.setText(userInfo.getCash_money());
                        mTvCashEarnings.setText(userInfo.getPec());
                        mTvFriend.setText(userInfo.getFriend()+"");
                        // Only the exact string "0" shows the write-invitation-code button; any
                        // other value hides it. A null upper_uid throws here and ends in the catch
                        // below, leaving the earlier header fields already set.
                        if (userInfo.getUpper_uid().equals("0")){
                            mBtWriteInvitationCode.setVisibility(View.VISIBLE);
                        }else {
                            mBtWriteInvitationCode.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        scn.startVolley();
    }

    private void getUserGoodsNum() {
        // Uses NEW_CONTENT_URL, a different base URL constant from the one the profile request
        // uses.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/state/count");
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        GoodOrderCountBean dataBean = JSON.parseObject(sr.bodyData.toString(), GoodOrderCountBean.class);
                        List<GoodOrderCountBean.DataBean.StateListBean> state_list = dataBean.getData().getState_list();
                        // A null list leaves all four badges unchanged.
                        if (state_list == null) {
                            return;
                        }
                        // Indices 0 to 3 are read below, so at least four entries are needed. A
                        // three-element list returns here and leaves every badge as it was.
                        if (state_list.size() <= 3) {
                            return;
                        }
                        // Index 0 feeds the payment badge, 1 the no-send badge, 2 the for-goods
                        // badge and 3 the have-goods badge. A count of 0 hides the badge; any
                        // other count is shown as text, e.g. 2 becomes "2".
                        if (state_list.get(0).getState_num() == 0) {
                            mTvForPaymentNum.setVisibility(View.GONE);
                        } else {
                            mTvForPaymentNum.setVisibility(View.VISIBLE);
                            mTvForPaymentNum.setText(state_list.get(0).getState_num()+"");
                        }
                        if (state_list.get(1).getState_num() == 0) {
                            mTvNoSendGoodsNum.setVisibility(View.GONE);
                        } else {
                            mTvNoSendGoodsNum.setVisibility(View.VISIBLE);
                            mTvNoSendGoodsNum.setText(state_list.get(1).getState_num()+"");
                        }

                        if (state_list.get(2).getState_num() == 0) {
                            mTvForGoodsNum.setVisibility(View.GONE);
                        } else {
                            mTvForGoodsNum.setVisibility(View.VISIBLE);
                            mTvForGoodsNum.setText(state_list.get(2).getState_num()+"");
                        }
                        if (state_list.get(3).getState_num() == 0) {
                            mTvHaveGoodsNum.setVisibility(View.GONE);
                        } else {
                            mTvHaveGoodsNum.setVisibility(View.VISIBLE);
                            mTvHaveGoodsNum.setText(state_list.get(3).getState_num()+"");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        scn.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Each case maps a view id to a destination; an id not listed does nothing.
        switch (v.getId()) {
            case R.id.bt_write_invitation_code:
                startActivity(InvitationNumberActivity.class);
                break;
            case R.id.ll_to_promote:
                FoundWebViewActivity.goFoundWebView(mContext, Constant.toPromote());
                break;
            case R.id.ll_shop_address:
                startActivity(ShopAddressActivity.class);
                break;
            case R.id.bt_copy_invitation_code:
                // Copying is skipped until a profile response has filled userInfo.
                if (userInfo != null) {
                    PrimaryClipUtils.setCopy(mContext, userInfo.getInviCode());
                }
                break;
            case R.id.ll_set_up:
                startActivity(SetActivity.class);
                break;
            case R.id.ll_user_friends:
                startActivity(MyDiscipleActivity.class);
                break;
            case R.id.ll_user_earnings:
                startActivity(MyEarningsActivity.class);
                break;
            case R.id.iv_user_pic:
            // The avatar and the name fall through to the same personal information screen.
            case R.id.tv_user_name:
                startActivity(PersonalInformationNewActivity.class);
                break;
            case R.id.ll_user_wing:
                startActivity(MyIncomeIntegralActivity.class);
                break;
            case R.id.ll_qrcode:
                startActivity(UserQRCodeActivity.class);
                break;
            case R.id.ll_user_phone:
                startActivity(BindingPhoneUpdateActivity.class);
                break;
            case R.id.ll_user_order:
                startActivity(OrderFormActivity.class);
                break;
            case R.id.ll_user_for_payment:
                // The strings "1" to "4" follow the same order as state_list positions 0 to 3 in
                // getUserGoodsNum, so each badge row passes the value for its own position.
                OrderFormActivity.startOrderFormActivity(getActivity(), "1");
                break;
            case R.id.ll_user_no_send_goods:
                OrderFormActivity.startOrderFormActivity(getActivity(), "2");
                break;
            case R.id.ll_user_for_goods:
                OrderFormActivity.startOrderFormActivity(getActivity(), "3");
                break;
            case R.id.ll_user_have_goods:
                OrderFormActivity.startOrderFormActivity(getActivity(), "4");
                break;
            case R.id.ll_winning_record:
                startActivity(WinningRecordActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the bus subscription. This is tied to the fragment's life, not its view's,
        // in line with the view cached in mRootView.
        RxSubscriptions.remove(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches on every resume, so returning from any activity opened here refreshes both
        // the badges and the profile header.
        getUserGoodsNum();
        initGetUserInfo();
    }

}
