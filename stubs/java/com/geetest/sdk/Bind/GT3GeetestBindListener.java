// Plain stand-in for the Geetest gt3 captcha, bind mode (not rebuilt): the captcha is passed without a dialog.
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The steps of one captcha; the app overrides the ones it needs. */
public abstract class GT3GeetestBindListener {

    /** Query parameters of the first step (API1) when the captcha fetches it itself. */
    public Map<String, String> gt3CaptchaApi1() {
        return new HashMap<String, String>();
    }

    /** The first step's answer. */
    public void gt3FirstResult(JSONObject json) {
    }

    public void gt3DialogReady() {
    }

    public void gt3CloseDialog(int num) {
    }

    public void gt3DialogSuccessResult(String result) {
    }

    public void gt3DialogOnError(String error) {
    }

    public Map<String, String> gt3SecondResult() {
        return new HashMap<String, String>();
    }

    /** The passed captcha's values when the app does not do the second step itself. */
    public void gt3GetDialogResult(String result) {
    }

    public void gt3GeetestStatisticsJson(JSONObject json) {
    }

    /** true: the app does the second step itself with the values given to gt3GetDialogResult(boolean, String). */
    public boolean gt3SetIsCustom() {
        return false;
    }

    public void gt3GetDialogResult(boolean status, String result) {
    }
}
