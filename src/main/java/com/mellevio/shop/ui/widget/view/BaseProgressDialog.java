/*
 * Wraps a ServerControl request with a progress display. Both start methods save the control's
 * current result listener and put this object in its place for results and progress. They then
 * show the text and start the request, so serverFinish can pass the result on to the saved
 * listener.
 */
package com.mellevio.shop.ui.widget.view;

import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;

abstract public class BaseProgressDialog implements ServerControl.ServerListener, ServerControl.ProgressListener {
    private ServerControl sc;
    private boolean isUserBreak;
    private ServerControl.ServerListener serverListener;

    public void startControl(ServerControl sc) {
        startControl(sc, "正在加载");
    }

    public void startControl(ServerControl sc, String text) {
        this.sc = sc;
        serverListener = sc.serverListener;

        sc.serverListener = this;
        sc.progressListener = this;

        showProgress(text);
        sc.startVolley();
    }

    public void startControlUPpic(ServerControl sc) {
        this.sc = sc;
        serverListener = sc.serverListener;

        sc.serverListener = this;
        sc.progressListener = this;

        showProgress("正在上传");

        sc.upLoadImage();
    }


    /**
     * 用户中断==不提示用户
     */
    public void userBreak() {
        isUserBreak = true;
    }

    @Override
    public void serverFinish(ServerResult sr) {
        // After userBreak the result is dropped and progressFinish is skipped; the flag resets
        // either way, so only one result is ignored.
        if (!isUserBreak) {
            if (serverListener != null) serverListener.serverFinish(sr);
            progressFinish();
        }
        isUserBreak = false;
    }

    abstract public void showProgress(String pro);

    abstract public void progressFinish();

    @Override
    abstract public void progressRate(int rate);
}
