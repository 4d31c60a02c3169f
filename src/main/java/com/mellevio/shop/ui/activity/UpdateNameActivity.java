/*
 * Lets the user change their nickname. Tapping the title bar's right-hand text reaches fClick,
 * which shows a toast for an empty entry and otherwise POSTs the value as datumType "alias" to the
 * member userInfo/putDatum endpoint. When the server accepts it, the name is saved through SetData
 * and handed back to the caller, and the activity closes; a rejected request only shows a toast.
 */
package com.mellevio.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.ClearWriteEditText;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户昵称修改
 */

public class UpdateNameActivity extends BaseActivity {

    private ClearWriteEditText mEtUpdateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        setTitle("更改昵称");
        // The right-hand title text is the save button, and its click reaches fClick as
        // R.id.tv_right.
        mTitle.setRightText("保存");

        String nickName = getIntent().getStringExtra("nickName");
        if (nickName != null && !TextUtils.isEmpty(nickName)) {
            mEtUpdateName.setText(nickName);
        }

        initView();

    }

    @Override
    public void initView() {
        mEtUpdateName = (ClearWriteEditText) findViewById(R.id.et_update_name);
    }

    @Override
    public void fClick(int id) {
        super.fClick(id);
        if (id == R.id.tv_right) {
            String userName = mEtUpdateName.getText().toString();
            // Only a zero-length entry is rejected, so a name of only spaces is still sent.
            if (TextUtils.isEmpty(userName)) {
                NToast.shortToast(mContext, "昵称不能为空");
            } else {
                userUpload("alias", userName);
            }
        }
    }

    /**
     * code is sent as datumType and userName as datumValue, so the same request shape can update
     * another profile field by changing code.
     */
    private void userUpload(String code, final String userName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("datumType", code);
        map.put("datumValue", userName);

        ServerControlNew scn = new ServerControlNew(Request.Method.POST,
                TopAction.getMemberUrl() + "api/userInfo/putDatum/", map);

        scn.serverListener = new ServerControlNew.ServerListener() {

            @Override
            public void serverFinish(ServerResult result) {
                try {
                    // isContinue marks an accepted change, and local state is only updated in that
                    // case.
                    if (result.isContinue) {
                        hideSoftInputFromWindow();
                        NToast.shortToast(mContext, "修改成功");
                        SetData.setUserName(userName);
                        Intent intent = new Intent(UpdateNameActivity.this, PersonalInformationNewActivity.class);
                        intent.putExtra("updateUserName", userName);
                        // The caller receives result code 232 and the new name under
                        // "updateUserName", so it can refresh without asking the server again.
                        setResult(232, intent);
                        finish();
                    } else {
                        NToast.shortToast(mContext, "修改失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };

        scn.startVolley();
    }
}
