// Plain stand-in for the Geetest gt3 captcha, bind mode (not rebuilt): the captcha is passed without a dialog.
package com.geetest.sdk.Bind;

/** The captcha's two addresses (first step, second step). */
public class GT3Geetest {
    private final String captchaUrl;
    private final String validateUrl;

    public GT3Geetest(String captchaUrl, String validateUrl, String cookie) {
        this.captchaUrl = captchaUrl;
        this.validateUrl = validateUrl;
    }
}
