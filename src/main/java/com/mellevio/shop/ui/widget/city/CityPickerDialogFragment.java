/*
 * Full-screen dialog fragment that lists every stored city, with a located-city entry at the top,
 * and reports the user's choice to an OnPickListener. onCreate loads the cities from the database
 * and puts the located city at index 0, so setLocatedCity must run before the fragment is created
 * if a real city is to appear; otherwise a placeholder is used. onCreateView binds that list to a
 * RecyclerView with section headers and dividers and wires the side index bar, whose touches
 * scroll to the first city of the touched letter. The adapter calls back through InnerListener to
 * dismiss with a pick or to ask for a new location.
 */
package com.mellevio.shop.ui.widget.city;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.mellevio.shop.R;
import com.mellevio.shop.db.CityLocation;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.ui.widget.SideIndexBar;
import com.mellevio.shop.ui.widget.city.adapter.CityListAdapter;
import com.mellevio.shop.ui.widget.city.adapter.InnerListener;
import com.mellevio.shop.ui.widget.city.adapter.OnPickListener;
import com.mellevio.shop.ui.widget.city.adapter.decoration.DividerItemDecoration;
import com.mellevio.shop.ui.widget.city.adapter.decoration.SectionItemDecoration;
import com.mellevio.shop.ui.widget.city.model.LocatedCity;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 城市选择器
 */

public class CityPickerDialogFragment extends AppCompatDialogFragment implements SideIndexBar.OnIndexTouchedChangedListener, InnerListener {
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private SideIndexBar mIndexBar;
    private TextView mOverlayTextView;
    private OnPickListener mOnPickListener;
    //动画
    private boolean enableAnim = false;
    @StyleRes
    private int mAnimStyle = R.style.dialogSlideAnim;
    //数据源
    private List<CityLocation> mAllCities;
    /**
     * This is the same list object as mAllCities, and the index-bar search walks it.
     */
    private List<CityLocation> mResults;
    private LocatedCity mLocatedCity;
    private CityListAdapter mAdapter;
    //定位城市
    private int locateState;
    private ImmersionBar mImmersionBar;

    private View mContentView;

    /**
     * The flag is stored in the arguments bundle and read back in onCreate, so it survives
     * re-creation of the fragment.
     */
    public static CityPickerDialogFragment newInstance(boolean enableAnim) {
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cp_enable_anim", enableAnim);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-title theme; onCreateDialog later stretches the window to full screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        Bundle bundle = getArguments();
        if (null != bundle) {
            enableAnim = bundle.getBoolean("cp_enable_anim");
        }

        initLocatedCity();
        //初始化数据源
        mAllCities = DBManager.getInstance(getActivity()).getDaoSession().getCityLocationDao().loadAll();
        // Index 0 is taken by the located city, so every database city sits one position later in
        // the list.
        mAllCities.add(0, mLocatedCity);
        mResults = mAllCities;
    }

    /**
     * 初始化内置定位城市
     */
    private void initLocatedCity() {
        // Without an earlier setLocatedCity call, a placeholder named "定位失败" with an empty second
        // value is used.
        if (null == mLocatedCity) {
            mLocatedCity = new LocatedCity("定位失败", "");
            locateState = 123;
        } else {
            locateState = 132;
        }
    }

    public void setLocatedCity(LocatedCity city) {
        mLocatedCity = city;
    }

    /**
     * 设置动画样式
     * 需要在show之前调用才会有动画，否则没有
     */
    @SuppressLint("ResourceType")
    public void setAnimationStyle(@StyleRes int animationStyle) {
        //避免在selector中调用忘记设置animationStyle或者animationStyle设置失败
        mAnimStyle = animationStyle > 0 ? animationStyle : R.style.dialogSlideAnim;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ties the status bar setup to this dialog's window; it is released in onDestroy.
        mImmersionBar = ImmersionBar.with(CityPickerDialogFragment.this, getDialog());
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.cp_dialog_city_picker, container, false);
        //初始化RecyclerView
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.cp_city_recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        //设置分组
        mRecyclerView.addItemDecoration(new SectionItemDecoration(getActivity(), mAllCities), 0);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()), 1);

        // The fragment is the adapter's InnerListener and receives its pick and locate requests.
        mAdapter = new CityListAdapter(getActivity(), mAllCities, locateState);
        mAdapter.setInnerListener(this);
        mRecyclerView.setAdapter(mAdapter);

        //初始化索引和Dialog
        mOverlayTextView = (TextView) mContentView.findViewById(R.id.cp_overlay);
        TextView mTitle = (TextView) mContentView.findViewById(R.id.title_center);
        ImageView mTitleLeft = (ImageView) mContentView .findViewById(R.id.title_left);
        // The title shows the city saved through SetData, not mLocatedCity.
        mTitle.setText("当前选择-"+ SetData.getLocationCity());
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mIndexBar = (SideIndexBar) mContentView.findViewById(R.id.cp_side_index_bar);

        // Hands the overlay text view to the index bar and routes index touches to onIndexChanged.
        mIndexBar.setOverlayTextView(mOverlayTextView).setOnIndexChangedListener(this);

        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mImmersionBar) {
            mImmersionBar.destroy();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            //去掉Dialog默认的padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            //设置Dialog的背景和大小
            window.setBackgroundDrawableResource(android.R.color.transparent);//重要
            // Full-screen size plus a transparent background removes the default dialog frame.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (enableAnim) {
                // Uses mAnimStyle as it is at this moment, so setAnimationStyle has to run before
                // the dialog is created.
                window.setWindowAnimations(mAnimStyle);
            }
        }
        return dialog;
    }

    @Override
    public void onIndexChanged(String section, int position) {
        if (null == mResults || mResults.isEmpty()) {
            return;
        }
        //定位的特殊处理
        if (TextUtils.isEmpty(section)) {
            return;
        }
        //右侧导航栏依次滑动时
        for (int i = 0, size = mResults.size(); i < size; i++) {
            // Matching uses only the first character. For example, section "B" against [located,
            // Anqing, Beijing, Baoding] stops at index 2, the first B city.
            if (TextUtils.equals(section.substring(0, 1), mResults.get(i).getSection().substring(0, 1))) {
                //滑动RecyclerView到索引位置
                if (null != mLayoutManager) {
                    // Offset 0 puts the matched city at the top of the visible list.
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                }
                break;
            }
        }
    }

    /**
     * 定位完成时更改定位状态-更新城市列表
     */
    public void locationChanged(LocatedCity city, int state) {
        // mAdapter exists only after onCreateView has run, so this must not be called earlier.
        mAdapter.updateLocateState(city, state);
    }

    // ---------------------- InnerListener Interface ----------------------------------

    @Override
    public void dismiss(int position, CityLocation data) {
        // Dismisses first and then hands the pick to the listener; with no listener set, the
        // choice is dropped.
        super.dismiss();
        if (null != mOnPickListener) {
            mOnPickListener.onPick(position, data);
        }
    }

    @Override
    public void locate() {
        if (null != mOnPickListener) {
            // Forwards the adapter's request to locate again; nothing happens if no listener is
            // set.
            mOnPickListener.onLocate();
        }
    }

    public void setOnPickListener(OnPickListener l) {
        mOnPickListener = l;
    }

    /**
     * Called when the Fragment visible to user.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name so the analytics library
        // records time spent on the page.
        MobclickAgent.onPageStart("城市选择"); //统计页面
    }

    /**
     * Called when the Fragment no longer resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("城市选择");
    }
}
