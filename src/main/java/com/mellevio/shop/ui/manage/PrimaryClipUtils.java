/*
 * Reads share data that another app left on the clipboard and stores it in SetData. When the first
 * clip item's text contains "dz:", the text after the marker is Base64-decoded and parsed as JSON
 * into BindDataBean. It then saves the keycode, platform, tid and copied goods id, and binds the
 * invitation code at once if a user is already logged in. The clipboard is overwritten after a
 * successful decode so the same data is not read twice. It also offers a plain copy helper that
 * shows a toast.
 */
package com.mellevio.shop.ui.manage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.mellevio.shop.server.bean.BindDataBean;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;

/**
 * 读取剪切板，绑定带分享关系
 */

public class PrimaryClipUtils {

    /**
     * Any exception, including Base64 decoding of bad input or a JSON parse failure, is caught and
     * reported to analytics instead of reaching the caller.
     */
    public static void initPrimaryClip(Context mContext) {

        try {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return;
            }
            ClipData cd = cmb.getPrimaryClip();
            if (cd == null) {
                return;
            }
            if (cd.getItemCount() > 0) {
                // Only the first clip item is checked; other items are ignored.
                ClipData.Item item = cd.getItemAt(0);
                if (item == null) {
                    return;
                }
                String webUrl = null;
                if (item.getText() == null) {
                    webUrl = null;
                } else {
                    webUrl = item.getText().toString();
                }
                if (webUrl != null && webUrl.contains("dz:")) {
                    Log.e("DZAPP", "text" + webUrl);
                    // Everything up to and including the first "dz:" is dropped, leaving only the
                    // payload.
                    String str = webUrl.substring(webUrl.indexOf("dz:") + 3, webUrl.length());
                    //Base64解码
                    str = new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
                    // An empty decode leaves the clipboard as it is and saves nothing.
                    if (!TextUtils.isEmpty(str)) {
                        Log.e("DZAPP", "appData  " + str);
                        //清空内容
                        cmb.setPrimaryClip(ClipData.newPlainText("easy_text", "   "));
                        //取值并保存
                        showApprentice(mContext, str);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    private static void showApprentice(Context mContext, String str) {
        try {
            BindDataBean bindValue = new Gson().fromJson(str, BindDataBean.class);
            // The isLogin flag is stored even when it is absent from the JSON, unlike the string
            // fields below, which are only stored when non-empty.
            SetData.setMandatoryIsLogin(bindValue.getIsLogin());
            if (!TextUtils.isEmpty(bindValue.getKeycode())) {
                SetData.setKeyCode(bindValue.getKeycode());
            }
            if (!TextUtils.isEmpty(bindValue.getPlat())) {
                SetData.setKeycodeSource(bindValue.getPlat());
            }
            if (!TextUtils.isEmpty(bindValue.getTid())) {
                // The tid goes to two keys; the second one is what LoginSuccessManage sends after
                // login and then clears.
                SetData.setKeycodeTid(bindValue.getTid());
                SetData.setKeycodeTidTwo(bindValue.getTid());
            }
            // A missing copyGoodsId is saved as an empty string so a goods id from an earlier clip
            // does not stay behind.
            if (bindValue.getCopyGoodsId() != null) {
                SetData.setKeycodeCopyGoodsId(bindValue.getCopyGoodsId());
            } else {
                SetData.setKeycodeCopyGoodsId("");
            }

            //如果用户登录了，则绑定分享关系到师傅名下
            if (!TextUtils.isEmpty(SetData.getUserID()) && !TextUtils.isEmpty(SetData.getKeyCode())) {
                FunctionManage.setInvitationCode(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    /**
     * 复制
     */
    public static void setCopy(Context mContext, String mString) {
        // Null and empty strings copy nothing and show no toast.
        if (mString != null && !TextUtils.isEmpty(mString)) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("simple text", mString));

            NToast.shortToast(mContext, "复制成功");
        }
    }

}
