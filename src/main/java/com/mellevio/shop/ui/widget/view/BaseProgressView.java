/*
 * Works like the dialog variant, but as a FrameLayout that can sit over content. startControl(sc,
 * pro) hooks the control and shows progress. The no-argument startControl reruns the last hooked
 * control without showing progress again, which a retry can use.
 */
package com.mellevio.shop.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;

abstract public class BaseProgressView extends FrameLayout implements ServerControl.ServerListener, ServerControl.ProgressListener {
    private ServerControl sc;
    private ServerControl.ServerListener serverListener;
    public View errorView;

    public BaseProgressView(Context context) {
        this(context, null);
    }

    public BaseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void startControl(ServerControl sc) {
        startControl(sc, "正在加载");
    }

    public void startControl(ServerControl sc, String pro) {
        if (sc == null) return;
        this.sc = sc;
        // Saving is skipped when this view is already the listener, as on a second call with the
        // same control; saving itself would make serverFinish call itself endlessly.
        if (sc.serverListener != this) serverListener = sc.serverListener;

        sc.serverListener = this;
        sc.progressListener = this;

        showProgress(pro);
        startControl();
    }

    public void startControl() {
        if (sc == null) return;
        sc.startVolley();
    }


    @Override
    public void serverFinish(ServerResult sr) {
        serverListener.serverFinish(sr);

        // progressFinish runs only on success, so after a failure the progress display stays in
        // place for the subclass to handle.
        if (sr.exception == null) {
            progressFinish();
        }
    }

    abstract public void showProgress(String pro);

    abstract public void showError();

    @Override
    abstract public void progressRate(int rate);

    abstract public void progressFinish();


}
