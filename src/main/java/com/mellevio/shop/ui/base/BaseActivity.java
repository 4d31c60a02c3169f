/*
 * Base screen for the app's activities. onCreate puts the activity on the ActivityManagers stack,
 * sets up analytics and the immersive status bar, and registers network and package-change
 * receivers. Except on three named screens, it also posts a delayed message that adds a floating
 * GIF button to the window. setContentView looks up the title fragment and then runs the initView
 * and initClick hooks, so title helpers only work after the layout is set. finish and onDestroy
 * undo this setup: they pop the stack, cancel the pending button message, unregister both
 * receivers and release the immersion bar.
 */
package com.mellevio.shop.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.PublicResultCode;
import com.mellevio.shop.server.net.control.BaseNetActivity;
import com.mellevio.shop.server.receiver.AppStateReceiver;
import com.mellevio.shop.server.receiver.NetWorkStateReceiver;
import com.mellevio.shop.ui.fragment.TitleFragment;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.PublicShowDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifImageView;

/**
 * 界面基类
 */
@SuppressLint("Registered")
public class BaseActivity extends BaseNetActivity implements BaseFragmentClick, View.OnClickListener {
    /**
     * 是否显示
     */
    public boolean isActive;
    /**
     * 标题
     */
    protected TitleFragment mTitle;
    /**
     * tag
     */
    protected String tag;
    /**
     * immersion bar
     */
    protected ImmersionBar mImmersionBar;
    /**
     * broadcast
     */
    protected NetWorkStateReceiver netWorkStateReceiver;

    /**
     * 安装卸载监听
     */

    protected AppStateReceiver appStateReceiver;

    /**
     * 悬浮窗Handler
     */

    private MyHandler myHandler;

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity on the ActivityManagers stack; finish and onDestroy both call
        // popStack for it.
        ActivityManagers.getInstance().pushStack(this);
        super.onCreate(savedInstanceState);

        // Class.toString gives the full class name prefixed with "class ", e.g. "class
        // com.mellevio.shop.ui.base.BaseActivity".
        tag = getClass().toString();
        // 初始化统计
        MobclickAgent.openActivityDurationTrack(false);
        // Automatic activity duration tracking is turned off above, so page timing comes only from
        // the onPageStart/onPageEnd calls in onResume and onPause, keyed by the title text.
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 初始化沉浸
        if (isImmersionBarEnabled()) {
            // Subclasses that return false from isImmersionBarEnabled skip this, which leaves
            // mImmersionBar null; onDestroy checks for null before destroying it.
            initImmersionBar();
        }

        // This setup runs whether or not isImmersionBarEnabled is true and switches the status bar
        // to dark text, passing 0.2f as the alpha argument.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();

        // 初始化NetReceiver
        if (netWorkStateReceiver == null)
            netWorkStateReceiver = new NetWorkStateReceiver();
        // The receiver is only created when a subclass has not already set one; it is registered
        // for connectivity changes and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netWorkStateReceiver, filter);
        // 安装卸载监听
        if (appStateReceiver == null)
            appStateReceiver = new AppStateReceiver();
        // Package broadcasts carry a package: data URI, so without the addDataScheme call below
        // the filter would match none of these actions.
        IntentFilter filterApp = new IntentFilter();
        filterApp.addAction("android.intent.action.PACKAGE_ADDED");
        filterApp.addAction("android.intent.action.PACKAGE_CHANGED");
        filterApp.addAction("android.intent.action.PACKAGE_REMOVED");
        filterApp.addAction("android.intent.action.PACKAGE_REPLACED");
        filterApp.addAction("android.intent.action.PACKAGE_RESTARTED");
        filterApp.addAction("android.intent.action.PACKAGE_INSTALL");
        filterApp.addDataScheme("package");
        registerReceiver(appStateReceiver, filterApp);

        // 以下页面不显示悬浮窗，其余页面延迟显示
        if (!this.getClass().getSimpleName().equals("HomeActivity")
                && !this.getClass().getSimpleName().equals("SplashNewTopActivity")
                && !this.getClass().getSimpleName().equals("LuckDrawWebViewActivity")
                ) {
            // The three excluded screens are matched by simple class name only. Every other screen
            // gets message 1, posted 100 ms later so it is handled after this onCreate call,
            // including the subclass's own setup, has returned.
            myHandler = new MyHandler(BaseActivity.this);
            Message msg_m = myHandler.obtainMessage(1);
            myHandler.sendMessageDelayed(msg_m, 100);
        }
    }


    /**
     * 初始化沉浸栏
     */
    protected void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        // The instance stored in mImmersionBar is the one onDestroy destroys; the builder created
        // later in onCreate is not kept.
        mImmersionBar.init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isActive is true only between onResume and onPause, that is, while the screen is in the
        // foreground.
        isActive = true;
        // The page name is the title text, or an empty string when the layout has no title
        // fragment.
        MobclickAgent.onPageStart(getTitleStr());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        MobclickAgent.onPageEnd(getTitleStr());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setContentView(int li) {
        super.setContentView(li);
        mContext = this;
        // mTitle stays null when the layout has no fragment with id title_fragment; setTitle
        // called before setContentView also finds it null and does nothing.
        mTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        // initView runs before initClick, so click wiring can use views found in initView.
        initView();
        initClick();
    }


    @Override
    public void setContentView(View view) {
        // Same sequence as the resource-id overload.
        super.setContentView(view);
        mContext = this;
        mTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        initView();
        initClick();
    }

    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setTitle(title);
        }
    }

    public void setLeftImg(int resId) {
        if (mTitle != null) {
            mTitle.setLeftImg(resId);
        }
    }


    @Override
    public void setTitle(int title) {
        if (mTitle != null) {
            mTitle.setTitle(getString(title));
        }
    }

    public String getTitleStr() {
        if (mTitle != null) {
            return mTitle.getTitleStr();
        }
        return "";
    }

    /**
     * If f is not yet added, it replaces whatever is in container ii; if it is already added, it
     * is only shown. commitAllowingStateLoss lets this run after state is saved, at the cost of
     * losing the change if the activity is restored.
     */
    protected void showFragment(Fragment f, int ii) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (!f.isAdded()) {
            t.replace(ii, f);
        } else {
            t.show(f);
        }
        t.commitAllowingStateLoss();
    }

    /**
     * Always replaces the container's content, even when f is already added.
     */
    protected void showFragmentreplace(Fragment f, int ii) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(ii, f);
        t.commitAllowingStateLoss();
    }

    /**
     * i becomes the fragment tag, e.g. i = 3 gives tag "3". When no fragment has that tag, f
     * replaces the container and the change goes on the back stack, so Back returns to the
     * previous fragment. Otherwise f is only shown, with no back-stack entry.
     */
    protected void showFragmentBack(Fragment f, int i, int ii) {
        String fragmentTag = String.valueOf(i);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        Fragment currentFragment = fm.findFragmentByTag(fragmentTag);
        if (currentFragment == null) {
            t.replace(ii, f, fragmentTag);
            t.addToBackStack(null);
        } else {
            t.show(f);
        }
        t.commitAllowingStateLoss();
    }

    public void startActivity(Class<? extends BaseActivity> clazz) {
        Intent it = new Intent(this, clazz);
        startActivity(it);
    }

    // 一些Click

    public void initClick() {
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // 初始化

    public void initView() {
    }

    // 按钮点击事件

    @Override
    public void fClick(int id) {
        // Only the title bar's left button is handled here: it hides the keyboard and closes the
        // screen. Other ids are ignored unless a subclass overrides fClick.
        switch (id) {

            case R.id.title_left:
                hideSoftInputFromWindow();
                finish();
                break;

        }

    }

    // 显示输入框

    public void showSoftInputFromWindow(EditText et) {
        // Flag 0 asks for the keyboard without forcing it; the EditText generally needs focus for
        // the request to take effect.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(et, 0);

    }

    /**
     * 界面返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a started screen returns PublicResultCode.LOGIN_CODE, a PublicShowDialog dialog is
        // shown. The parent still receives every result afterwards.
        if (resultCode == PublicResultCode.LOGIN_CODE) {
            PublicShowDialog.userShopDialogIsno(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity itself, because no child view consumed it, hides the
        // keyboard first; the parent's return value is passed through unchanged.
        hideSoftInputFromWindow();
        return super.onTouchEvent(event);
    }

    /**
     * 结束销毁
     */
    @Override
    public void finish() {
        super.finish();
        // Cancels a still-pending floating-button message so it is not handled for a closing
        // screen.
        if (myHandler != null)
            myHandler.removeMessages(1);
        // popStack is called here and again in onDestroy, so it is reached both when the screen
        // finishes itself and when the system destroys it.
        ActivityManagers.getInstance().popStack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so unregistering here pairs with that
        // registration.
        if (netWorkStateReceiver != null)
            unregisterReceiver(netWorkStateReceiver);
        if (appStateReceiver != null)
            unregisterReceiver(appStateReceiver);
        ActivityManagers.getInstance().popStack(this);
        if (mImmersionBar != null)
            mImmersionBar.destroy();
        // Clears every sticky event on the shared default RxBus whenever any BaseActivity is
        // destroyed, not only events this screen posted.
        RxBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The raw Class parameter accepts any activity type, unlike startActivity(Class), which
     * requires a BaseActivity subclass.
     */
    public void jump(Class cl) {
        Intent intent = new Intent(this, cl);
        startActivity(intent);
    }

    public void jump(Intent intent) {
        startActivity(intent);
    }

    /**
     * 标题白色样式设置
     */
    public void setTitleWhitStyle() {
        mTitle.setTitleWhitStyle();
    }

    /**
     * 子类未使用到创建初始化沉浸的方法可重写返回false
     */
    protected boolean isImmersionBarEnabled() {
        // Default is true. Returning false skips initImmersionBar but not the dark-font setup that
        // follows it in onCreate.
        return true;
    }

    /**
     * Handler bound to the looper of the thread that creates it, here the main thread in onCreate.
     * The activity is reached through a weak reference, so a message handled after the activity is
     * collected does nothing.
     */
    class MyHandler extends Handler {
        WeakReference<Activity> mWeakReference;

        public MyHandler(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                final Activity activity = mWeakReference.get();
                if (activity != null) {
                    if (msg.what == 1) {
                        // Inflated with no parent, so the root's own layout params are dropped and
                        // the params built below are used instead.
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_window_alert, null);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Raw pixel offsets, not dp: 300 px from the top, flush with the left
                        // edge.
                        params.topMargin = 300;
                        params.leftMargin = 0;

                        GifImageView gif_wing = (GifImageView) inflate.findViewById(R.id.gif_wing);
                        gif_wing.setImageResource(R.drawable.gif_wing);
                        // CheckDoubleClickListener wraps the callback; a click on the GIF opens
                        // the home dialog for this activity.
                        gif_wing.setOnClickListener(new CheckDoubleClickListener(new OnCheckDoubleClick() {
                            @Override
                            public void onCheckDoubleClick(View view) {
                                // 悬浮框点击弹窗
                                PublicShowDialog.setHomeDialogShow(activity);
                            }
                        }));

                        // Added directly to the window's decor view, so the button floats over all
                        // content, including the title. The cast assumes the decor view is a
                        // FrameLayout.
                        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
                        decorView.addView(inflate, params);
                    }
                }
            } catch (Exception e) {
                // Any failure here is printed, and the button is simply not shown.
                e.printStackTrace();
            }
        }
    }
}
