/*
 * Lets the user enter an invitation code and submit it. A trimmed, non-empty code is posted as
 * toInvicode. On success the screen posts the string event "getUserInfo" on the default RxBus and
 * finishes. On failure it shows the server's message and stays open.
 */
package com.mellevio.shop.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.utils.NetWorkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class InvitationNumberActivity extends BaseActivity implements View.OnClickListener {
    private EditText ed_number;
    private Button ed_number_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_number);
        setTitle("填写邀请码");
        initFindView();
    }

    /**
     * 邀请码添加
     */
    public void invitationAddNumber(String invitationNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("toInvicode", invitationNumber);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Relation/relationDetermine",map);
        scn.serverListener = serverResult -> {

            try{
                if(serverResult.isContinue){

                   // The event goes out before finish, so any subscriber to "getUserInfo" can
                   // refresh after the code is accepted.
                   RxBus.getDefault().post("getUserInfo");
                    finish();

                }

                else{
                    // The screen stays open after a failed request, so the user can correct the
                    // code and submit again.
                    NetWorkUtils.showToastTips(mContext, serverResult.bodyData);
                }
            }catch (Exception e){
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }

    /**
     * 初始化输入组件
     */
    private void initFindView() {
        ed_number = (EditText) findViewById(R.id.ed_number);
        ed_number_sure = (Button)findViewById( R.id.ed_number_sure );
        ed_number_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.ed_number_sure){
            //点击确定的处理
            if (TextUtils.isEmpty(ed_number.getText().toString().trim())) {
                // Input that is empty or only spaces shows this toast and sends no request.
                NToast.shortToast(mContext, "输入不能为空");
            } else {
                // The code is trimmed before sending, so " AB12 " is sent as "AB12".
                invitationAddNumber(ed_number.getText().toString().trim());
            }
        }

    }
}
