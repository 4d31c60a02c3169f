/*
 * Base activity that adds a left-edge swipe-to-close gesture through SwipeBackActivityHelper and
 * owns one ServerControl whose results come back to serverFinish on this activity. Subclasses call
 * initServer or initAlertServer to send a request. The first call builds the control, and later
 * calls reuse it. The swipe listener and onBackPressed share the isSliding flag, so back presses
 * are ignored while a swipe past the threshold is still moving. onCreate must run before any swipe
 * method, because they all read mHelper.
 */
package com.mellevio.shop.server.net.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.widget.view.ProgressDialog;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

@SuppressLint("Registered")
public class BaseNetActivity extends AppCompatActivity implements ServerControl.ServerListener {

	public Context mContext;
	 protected ServerControl mServerControl;
	private SwipeBackActivityHelper mHelper;
	/**
	 * Set when a swipe passes the close threshold and cleared only when the layout returns to
	 * STATE_IDLE.
	 */
	private boolean isSliding;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mHelper = new SwipeBackActivityHelper(this);
		mHelper.onActivityCreate();
		SwipeBackLayout mSwipeBackLayout = mHelper.getSwipeBackLayout();
		// getSwipeBackLayout() returns the same layout held in mSwipeBackLayout, so both names
		// configure one object.
		getSwipeBackLayout().setSensitivity(mContext, 0.2f);
		getSwipeBackLayout().setSwipeMode(1);
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		mSwipeBackLayout.setShadow(R.drawable.swipe_back, SwipeBackLayout.EDGE_LEFT);
		mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
			@Override
			public void onScrollStateChange(int state, float scrollPercent) {
				switch (state) {
				case SwipeBackLayout.STATE_DRAGGING:
					break;

				case SwipeBackLayout.STATE_SETTLING:
					break;

				case SwipeBackLayout.STATE_IDLE:
					// Only the idle state ends a slide; dragging and settling leave the flag as it
					// is.
					isSliding = false;
					break;
				}
			}

			@Override
			public void onScrollOverThreshold() {
				isSliding = true;
				// The keyboard is closed as soon as the swipe commits, so it does not stay up over
				// a closing screen.
				hideSoftInputFromWindow();
			}

			@Override
			public void onEdgeTouch(int edgeFlag) {

			}
		});
	}

	protected ServerControl newServerControl(int method, String url, Object... strings) {
		ServerControl sc = new ServerControl(method, url, strings);
		// The activity is wired as the listener, so every result of a control made here reaches
		// serverFinish below.
		sc.serverListener = this;
		return sc;
	}

	protected void initServer(int method, String url, Object... strings) {
		// The control is built only once: a later call with a different url or arguments still
		// restarts the first request.
		if (mServerControl == null) {
			mServerControl = newServerControl(method, url, strings);
		}
		startControl();
	}

	protected void initAlertServer(int method, String url, Object... strings) {
		if (mServerControl == null) {
			mServerControl = newServerControl(method, url, strings);
		}
		startControlAlert();
	}


	protected void hideSoftInputFromWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (imm != null && v != null) {
			// The token comes from the focused view, so nothing happens when no view has focus.
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	protected void startControlAlert() {
		// The control is handed to a new ProgressDialog instead of being started directly here.
		if (mServerControl != null)
			new ProgressDialog(mContext).startControl(mServerControl);
	}

	protected void startControl() {
		if (mServerControl != null)
			mServerControl.startVolley();
	}

	@Override
	public void serverFinish(ServerResult result) {
	}

	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	public void setSensitivity(float sensitivity) {
		getSwipeBackLayout().setSensitivity(mContext, sensitivity);
	}

	public void scrollToFinishActivity() {
		// The activity is made translucent first so the screen beneath shows while this one slides
		// away.
		Utils.convertActivityToTranslucent(this);
		mHelper.getSwipeBackLayout().scrollToFinishActivity();
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The helper must finish its setup after the content view exists, which is why it runs
		// here and not in onCreate.
		mHelper.onPostCreate();
	}

	@Override
	public void onBackPressed() {
		// A back press during a committed swipe is dropped so the activity is not finished twice.
		if (isSliding) {
			return;
		}
		super.onBackPressed();
	}
}
