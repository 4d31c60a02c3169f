/*
 * Shows and edits the signed-in member's profile: head image, nickname, sex, birthday, area,
 * education and interests. On create the layout is bound, a loading view is shown and the profile
 * is fetched with a POST; the reply fills the rows and decides whether the content view or an
 * error view is shown. Each row tap opens a picker, a dialog or another screen, and each picked
 * value goes through one upload method keyed by a field type, whose success handler updates only
 * that row and posts a refresh event on the bus. The head image takes a longer path: permission
 * check, image chooser, compression, file upload and a callback that stores the new image address.
 */
package com.mellevio.shop.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.PersonNewBean;
import com.mellevio.shop.server.bean.PersonalDataSuccessfulBean;
import com.mellevio.shop.server.bean.UserBobbyBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.AddressPickTask;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.dialog.UserHobbyDialog;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.ToolsUtils;
import com.mellevio.shop.utils.img.GlideUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the debounced click callback for every tappable row and receives the interests chosen
 * in the hobby dialog.
 */
public class PersonalInformationNewActivity extends BaseActivity implements OnCheckDoubleClick,UserHobbyDialog.UserHobbyData {
    private ImageView mIvPersonalHead;
    private LinearLayout mLlPerHead;
    private TextView mTvPersonalName;
    private LinearLayout mLlPerName;
    private LinearLayout mLlPerBirthday;
    private LinearLayout mLlPerAddress;
    private LinearLayout mLlPerDiploma;
    private LinearLayout mLlPerInterest;
    private TextView mTvBirthdayCoin;
    private TextView mTvAddressCoin;
    private TextView mTvDiplomaCoin;
    private TextView mTvInterestCoin;
    private LinearLayout mRbPerMan;
    private LinearLayout mRbPerWoman;
    private ImageView mIvPerMan;
    private ImageView mIvPerWoman;
    /**
     * Kept as a field so the wheel listeners can read the other two wheels' current values while
     * one of them turns.
     */
    private DatePicker picker;
    /**
     * Loading animation, shown from initView until the first reply arrives; it is hidden again in
     * both the success and the failure branches.
     */
    private LoadIngTextView mLoadTv;
    private LinearLayout mLlView;
    /**
     * Content and error views are shown one at a time: mScrollView holds the profile rows,
     * mSrNoEmptyView holds the retry and network-settings views.
     */
    private ScrollView mScrollView;
    private ScrollView mSrNoEmptyView;
    private TextView mTvDes;
    /**
     * Sex code as the server stores it: "1" marks the woman option, any other value marks the man
     * option, and the man row uploads "2". While it stays null, neither sex row sends anything.
     */
    private String flagUserSex;
    /**
     * Comma-joined interest titles. It is set from the fetched profile or after a successful
     * interest upload, and the interest row does nothing while it is null.
     */
    private String userSelectHobby;
    /**
     * Whole parsed profile reply, kept because the interest dialog needs its list of available
     * interests long after loading.
     */
    private PersonNewBean personNewBean;
    /**
     * The profile record itself; the fetch leaves every row untouched when the server returns it
     * as null.
     */
    private PersonNewBean.DataBean.DatumBean datum;
    /**
     * Rebuilt on each dialog result, so interests chosen earlier never carry over into the next
     * upload.
     */
    private StringBuffer hobbyResult;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, since initView looks up every view by id;
        // initGetData must come last because its callback writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_new);
        initView();
        setTitle("编辑信息");
        initGetData();

    }

    private void initGetData() {
        // The POST carries no parameters; the server identifies the member on its own.
        ServerControlNew serverControlNew=new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl()+"api/userInfo/getDatum/");
        serverControlNew.serverListener= new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    // isContinue is the success flag. The body is parsed only in this branch, and
                    // any exception from parsing or from a missing data object falls through to
                    // the catch, which shows the error view.
                    if (serverResult.isContinue){
                        mScrollView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        personNewBean = JSON.parseObject(serverResult.bodyData.toString(),PersonNewBean.class);
                        PersonNewBean.DataBean data = personNewBean.getData();
                        datum = data.getDatum();
                        if (datum!=null){
                            mTvPersonalName.setText(datum.getAlias());
                            // Shows the stored head image, with the launcher icon used as the
                            // placeholder.
                            GlideUtils.loadImageGlide(mContext,datum.getHeadPortrait(),R.drawable.ic_launcher,mIvPersonalHead);
                            if (datum.getSex()!=null){
                                flagUserSex = datum.getSex();
                                // Value "1" highlights the woman option and clears the man option;
                                // every other non-null value does the reverse.
                                if (datum.getSex().equals("1")){
                                    mIvPerMan.setBackgroundResource(R.drawable.user_personal_sex_no);
                                    mIvPerWoman.setBackgroundResource(R.drawable.select_true);
                                }else {
                                    mIvPerMan.setBackgroundResource(R.drawable.select_true);
                                    mIvPerWoman.setBackgroundResource(R.drawable.user_personal_sex_no);
                                }
                            }
                            if (datum.getBirthday()!=null){
                                mTvBirthdayCoin.setText(datum.getBirthday());
                            }
                            if (datum.getArea()!=null){
                                mTvAddressCoin.setText(datum.getArea());
                            }
                            // The education code is stored as a string digit; codes "0" through
                            // "6" map to the seven labels in the same order as the education
                            // picker's array, so a picked index shown here round-trips. Any other
                            // code leaves the row's text unchanged.
                            if (datum.getEducation()!=null&& !TextUtils.isEmpty(datum.getEducation())){
                                if (datum.getEducation().equals("0")){
                                    mTvDiplomaCoin.setText("小学");
                                }else if (datum.getEducation().equals("1")){
                                    mTvDiplomaCoin.setText("初中");
                                }else if (datum.getEducation().equals("2")){
                                    mTvDiplomaCoin.setText("高中/中专");
                                }else if (datum.getEducation().equals("3")){
                                    mTvDiplomaCoin.setText("大专");
                                }else if (datum.getEducation().equals("4")){
                                    mTvDiplomaCoin.setText("本科");
                                }else if (datum.getEducation().equals("5")){
                                    mTvDiplomaCoin.setText("硕士");
                                }else if (datum.getEducation().equals("6")){
                                    mTvDiplomaCoin.setText("博士");
                                }
                            }
                            if (datum.getInterest()!=null){
                                // Seeds the dialog selection, so that the interest dialog opens
                                // with the member's current choices.
                                userSelectHobby=datum.getInterest();
                                mTvInterestCoin.setText(datum.getInterest());
                            }

                        }

                    }else {
                        // A reply that is not a success hides the content and shows the retry
                        // view, the same as an exception does.
                        mScrollView.setVisibility(View.GONE);
                        mLoadTv.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mScrollView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }

            }
        };
        serverControlNew.startVolley();
    }

    /**
     * Sends one profile field as the pair datumType/datumValue. For example, a birthday pick sends
     * type "birthday" with a hyphen-joined date. On success, only the row that matches the type is
     * updated locally, so the screen is not reloaded.
     */
    private void userUpload(final String type, final String userData) {
        Map<String, String> map = new HashMap<>();
        map.put("datumType",type);
        map.put("datumValue",userData);
        ServerControlNew serverControlNew=new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl()+"api/userInfo/putDatum/",map);
        serverControlNew.serverListener= new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    if (serverResult.isContinue){
                        // The parsed result is not read further; success is taken from isContinue
                        // alone.
                        PersonalDataSuccessfulBean personalDataSuccessfulBean = JSON.parseObject(serverResult.bodyData.toString(),PersonalDataSuccessfulBean.class);
                        // Tells other subscribers that the profile changed, and is posted before
                        // the local row update.
                        RxBus.getDefault().post("refreshView");
                        if (type.equals("area")){
                            mTvAddressCoin.setText(userData);
                        }
                        if (type.equals("sex")){
                            // The in-memory sex code is replaced only after the server accepts it,
                            // so a failed upload leaves both the flag and the highlighted option
                            // as they were.
                            flagUserSex = userData;
                            if (flagUserSex!=null){
                                if (flagUserSex.equals("1")){
                                    mIvPerMan.setBackgroundResource(R.drawable.user_personal_sex_no);
                                    mIvPerWoman.setBackgroundResource(R.drawable.select_true);
                                }else {
                                    mIvPerMan.setBackgroundResource(R.drawable.select_true);
                                    mIvPerWoman.setBackgroundResource(R.drawable.user_personal_sex_no);
                                }
                            }
                        }
                        if (type.equals("birthday")){
                            mTvBirthdayCoin.setText(userData);
                        }
                        if (type.equals("education")){
                            // Same digit-to-label mapping as in the fetch handler. The value comes
                            // from the education picker's index, so only "0" to "6" are expected.
                            switch (userData){
                                case "0":
                                    mTvDiplomaCoin.setText("小学");
                                    break;
                                case "1":
                                    mTvDiplomaCoin.setText("初中");
                                    break;
                                case "2":
                                    mTvDiplomaCoin.setText("高中/中专");
                                    break;
                                case "3":
                                    mTvDiplomaCoin.setText("大专");
                                    break;
                                case "4":
                                    mTvDiplomaCoin.setText("本科");
                                    break;
                                case "5":
                                    mTvDiplomaCoin.setText("硕士");
                                    break;
                                case "6":
                                    mTvDiplomaCoin.setText("博士");
                                    break;
                            }
                        }
                        if (type.equals("interest")){
                            // Keeps the dialog's starting selection in step with what the server
                            // now holds.
                            userSelectHobby=userData;
                            mTvInterestCoin.setText(userData);
                        }

                        NToast.shortToast(mContext,"修改成功");
                    }else {
                        // The server declined the change; the rows keep their old values because
                        // nothing was written locally.
                        NToast.shortToast(mContext,"修改失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }

            }
        };
        serverControlNew.startVolley();
    }

    @Override
    public void initView() {
        // One listener is shared by all clickable views; it forwards to onCheckDoubleClick, which
        // branches on the view id.
        CheckDoubleClickListener doubleClickListener=new CheckDoubleClickListener(this);
        mIvPersonalHead = (ImageView) findViewById(R.id.iv_personal_head);
        mLlPerHead = (LinearLayout) findViewById(R.id.ll_per_head);
        mTvPersonalName = (TextView) findViewById(R.id.tv_personal_name);
        mLlPerName = (LinearLayout) findViewById(R.id.ll_per_name);
        mLlPerBirthday = (LinearLayout) findViewById(R.id.ll_per_birthday);
        mLlPerAddress = (LinearLayout) findViewById(R.id.ll_per_address);
        mLlPerDiploma = (LinearLayout) findViewById(R.id.ll_per_diploma);
        mLlPerInterest = (LinearLayout) findViewById(R.id.ll_per_interest);
        mTvBirthdayCoin = (TextView) findViewById(R.id.tv_birthday_coin);
        mTvAddressCoin = (TextView) findViewById(R.id.tv_address_coin);
        mTvDiplomaCoin = (TextView) findViewById(R.id.tv_diploma_coin);
        mTvInterestCoin = (TextView) findViewById(R.id.tv_interest_coin);
        mRbPerMan = (LinearLayout) findViewById(R.id.ll_per_man);
        mRbPerWoman = (LinearLayout) findViewById(R.id.ll_per_woman);
        mIvPerMan = (ImageView) findViewById(R.id.iv_per_man);
        mIvPerWoman = (ImageView) findViewById(R.id.iv_per_woman);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mLlView = (LinearLayout) findViewById(R.id.ll_view);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        mTvDes = (TextView) findViewById(R.id.tv_des);
        //防止重复点击
        mLlPerHead.setOnClickListener(doubleClickListener);
        mLlPerName.setOnClickListener(doubleClickListener);
        mLlPerBirthday.setOnClickListener(doubleClickListener);
        mLlPerAddress.setOnClickListener(doubleClickListener);
        mLlPerDiploma.setOnClickListener(doubleClickListener);
        mLlPerInterest.setOnClickListener(doubleClickListener);
        mRbPerMan.setOnClickListener(doubleClickListener);
        mRbPerWoman.setOnClickListener(doubleClickListener);
        mSrNoEmptyView.setOnClickListener(doubleClickListener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(doubleClickListener);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(doubleClickListener);
        // Initial state: content hidden and loading animation running, until the fetch callback
        // picks the content view or the error view.
        mScrollView.setVisibility(View.GONE);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
    }



    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_per_head://头像
                // The head image row first makes sure camera and storage access are granted before
                // the chooser opens.
                checkPermission(v);
                break;
            case R.id.ll_per_name://修改用户名
                Intent intent = new Intent(mContext, UpdateNameActivity.class);
                // The current nickname is passed along so the edit screen can start with it filled
                // in.
                intent.putExtra("nickName",mTvPersonalName.getText().toString());
                // 232 is the request code; onActivityResult recognizes the name screen by checking
                // resultCode against the same number.
                startActivityForResult(intent,232);
                break;
            case R.id.ll_per_birthday://生日

                try {
                    final Calendar c = Calendar.getInstance();
                    picker = new DatePicker(this);
                    picker.setCanLoop(false);//禁用循环
                    picker.setWheelModeEnable(true);
                    picker.setTopPadding(15);
                    // Selectable dates run from 1900-01-01 to 31 December of the current year. The
                    // wheel starts on today, and Calendar.MONTH is zero-based, so 1 is added. For
                    // example, a January date gives month 0 + 1 = 1.
                    picker.setRangeStart(1900, 1, 1);//年-月-日
                    picker.setRangeEnd(c.get(Calendar.YEAR), 12, 31);
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH) + 1;
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    picker.setSelectedItem(year, month, day);
                    picker.setWeightEnable(true);
                    picker.setLineColor(0xff000000);
                    picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                        @Override
                        public void onDatePicked(String year, String month, String day) {
                            // The three wheel strings are joined with hyphens as the picker hands
                            // them over, and uploaded unchanged as the birthday value.
                            userUpload("birthday", year + "-" + month + "-" + day);
                        }
                    });
                    picker.setOnWheelListener(new DatePicker.OnWheelListener() {
                        @Override
                        public void onYearWheeled(int index, String year) {
                            // Each wheel listener rebuilds the title from the wheel that just
                            // moved plus the picker's current values for the other two, so the
                            // title always shows the full date in progress.
                            picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
                        }

                        @Override
                        public void onMonthWheeled(int index, String month) {
                            picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());

                        }

                        @Override
                        public void onDayWheeled(int index, String day) {
                            picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
                        }
                    });
                    picker.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.ll_per_address: //所在地区
                try{
                    AddressPickTask task = new AddressPickTask(this);
                    // Only province and city are offered, so the county argument of the callback
                    // is not used.
                    task.setHideCounty(true);
                    task.setCallback(new AddressPickTask.Callback() {
                        @Override
                        public void onAddressInitFailed() {
                            NToast.shortToast(mContext,"数据初始化失败");
                        }
                        @Override
                        public void onAddressPicked(Province province, City city, County county) {
                            // The area is stored as "province-city", and the area row later shows
                            // exactly this string.
                            userUpload("area",province.getAreaName()+"-"+city.getAreaName());
                        }
                    });
                    task.execute("");
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.ll_per_diploma://学历

                try {

                    // Picks Chinese or English labels by the device's display language name. Only
                    // the label text changes; the uploaded value is the index either way.
                    boolean b = Locale.getDefault().getDisplayLanguage().contains("中文");
                    String State1;
                    String State2;
                    String State3;
                    String State4;
                    String State5;
                    String State6;
                    String State7;
                    if (b){
                        State1 = "小学" ;
                        State2 = "初中" ;
                        State3 = "高中/中专" ;
                        State4 = "大专" ;
                        State5 ="本科" ;
                        State6 ="硕士" ;
                        State7 ="博士" ;
                    }else {
                        State1 = "Primary School" ;
                        State2 = "Junior Middle School" ;
                        State3 = "Senior High School" ;
                        State4 = "Junior College" ;
                        State5 ="Bachelor" ;
                        State6 ="Master" ;
                        State7 ="Doctor" ;
                    }
                    SinglePicker<String> picker = new SinglePicker<>(this,
                            new String[]{
                                    State1, State2,
                                    State3, State4,State5,State6,State7
                            });
                    picker.setCanLoop(false);
                    picker.setTopBackgroundColor(0xFFEEEEEE);
                    picker.setTopHeight(50);
                    int color = getResources().getColor(R.color.color_a1a1a1);
                    picker.setTopLineColor(color);
                    picker.setTopLineHeight(1);

                    picker.setTitleText(b?"请选择":"Please pick");
                    int color1 = getResources().getColor(R.color.tvBlack);
                    picker.setTitleTextColor(color1);
                    picker.setTitleTextSize(12);
                    picker.setCancelTextColor(color1);
                    picker.setCancelTextSize(13);
                    picker.setSubmitTextColor(color1);
                    picker.setSubmitTextSize(13);
                    int color2 = getResources().getColor(R.color.color_097ec2);
                    picker.setSelectedTextColor(color2);
                    picker.setUnSelectedTextColor(0xFF999999);
                    picker.setWheelModeEnable(false);
                    LineConfig config = new LineConfig();
                    int color3 = getResources().getColor(R.color.color_606060);
                    config.setColor(color3);//线颜色
                    config.setAlpha(120);//线透明度
                    picker.setLineConfig(config);
                    picker.setItemWidth(200);
                    picker.setBackgroundColor(0xFFE1E1E1);
                    // Index 3, the fourth entry, is preselected on every opening, whatever the
                    // member's stored education.
                    picker.setSelectedIndex(3);
                    picker.setOnItemPickListener(new OnItemPickListener<String>() {
                        @Override
                        public void onItemPicked(int index, String item) {
                            // The zero-based index is sent as the education code. For example,
                            // picking the fifth entry uploads "4", which both handlers later show
                            // with the fifth label.
                            userUpload("education",index+"");
                        }
                    });

                    picker.show();

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_per_interest://兴趣爱好
                // The dialog opens only when there is both a current selection and the server's
                // interest list. A member with no stored interests gets no dialog until
                // userSelectHobby is set.
                if (userSelectHobby!=null&&personNewBean!=null&&personNewBean.getData()!=null
                        &&personNewBean.getData().getInterestList()!=null){
                    // The dialog reports its result through userHobbyData on this activity, which
                    // is registered as the receiver just after show.
                    UserHobbyDialog userHobbyDialog=UserHobbyDialog.newInstance(userSelectHobby,personNewBean.getData().getInterestList());
                    userHobbyDialog.show(getFragmentManager(),"hobby");
                    userHobbyDialog.setUserHobbyData(this);
                }
                break;
            case R.id.ll_per_man://男
                // Uploads only when the stored code differs, so tapping the option that is already
                // selected sends nothing.
                if (flagUserSex!=null&&!flagUserSex.equals("2")){
                    userUpload("sex","2");
                }
                break;
            case R.id.ll_per_woman://女
                if (flagUserSex!=null&&!flagUserSex.equals("1")){
                    userUpload("sex","1");
                }
                break;
            case R.id.ll_no_emptyview://点击加载
                // Retry: the loading animation is shown again and the fetch runs again, and its
                // callback resets the visibility of all three views.
                mLoadTv.setVisibility(View.VISIBLE);
                initGetData();
                break;
            case R.id.tv_no_net_work://查看网络
                // Opens the system settings so the user can check the network connection.
                ToolsUtils.goSystemIntent(mContext);
                break;
        }
    }

    /**
     * From Android 6.0 on, both the camera and the storage permission must be granted at runtime
     * before the chooser opens. A single request asks for both, and onRequestPermissionsResult
     * continues when the answer arrives. Older versions grant permissions at install time and go
     * straight to the chooser.
     */
    public void checkPermission(View v){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {//6.0以上
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 没有获取到权限，请求权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                //已经获取到了权限
                initMatisse();
            }
        }else {
            initMatisse();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch(requestCode){
            case 1:{
                // The two results are read in the same order as the array passed to
                // requestPermissions: camera first, then storage. Both must be granted for the
                // chooser to open.
                if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initMatisse();
                }
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Request code for the image chooser, and the one onActivityResult checks before it reads the
     * picked files.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private void initMatisse() {
        // Opens the image chooser for JPEG, PNG, BMP and WEBP files, with in-app camera capture.
        // Captured photos are shared through the named file provider authority, which must match
        // the provider declared for the app.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP), false)
                .countable(false)//显示选中的图片数量是否为几 true为显示几 false为显示对号
                .capture(true) //是否拍照
                .captureStrategy(new CaptureStrategy(true, "com.mellevio.shop.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//方向设置
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_QuanMin)
                .imageEngine(new GlideEngine()) //图片加载引擎
                .forResult(REQUEST_CODE_CHOOSE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // With data, the new nickname is read from the updateUserName extra and shown
            // directly; without data, the whole profile is fetched again. In both cases the bus is
            // told to refresh user info.
            if (resultCode == 232) {//修改用户名
                hideSoftInputFromWindow();
                RxBus.getDefault().post("getUserInfo");
                if (data!=null){
                    String nickname = data.getStringExtra("updateUserName");
                    if (mTvPersonalName!=null){
                        mTvPersonalName.setText(nickname);
                    }
                }else {
                    initGetData();
                }
            }
            // The chooser's result gives both Uris and file paths. The first Uri is shown right
            // away as a preview, and the paths go to compression and then upload.
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE){
                List<Uri> mSelected = Matisse.obtainResult(data);
                List<String> strings = Matisse.obtainPathResult(data);
                if (strings!=null&&mSelected!=null){
                    GlideUtils.loadImageGlide(mContext,mSelected.get(0),R.drawable.ic_launcher,mIvPersonalHead);
                    compressWithLs(strings);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void userHobbyData(List<UserBobbyBean> mUserBobbyBean) {
        try {
            hobbyResult=new StringBuffer();
            for (int i=0;i<mUserBobbyBean.size();i++){
                if (mUserBobbyBean.get(i).isIsnoSelect()){
                    String title = mUserBobbyBean.get(i).getTitle();
                    hobbyResult.append(""+title+",");
                }
            }
            hobbyResult.deleteCharAt(hobbyResult.length()-1);
            userUpload("interest",hobbyResult.toString());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends the compressed file as the "file" parameter of a file upload, and shows a blocking
     * progress dialog that HttpCall.onFinish dismisses.
     */
    private void upLoadImage(File file, HttpCallback httpCallback) {
        ServerControl serverControl=new ServerControl();
        Map<String, Object> map = new HashMap<>();
        if (file !=null){
            map.put("file",file);
        }
        RequestInfo requestInfo=new RequestInfo();
        requestInfo.url= TopAction.getMemberUrl()+"api/personal/putHeadPortrait/";
        requestInfo.putAllParams(map);
        serverControl.upload(requestInfo,httpCallback);
        LoadDialog.show(mContext,"正在上传");
    }


    /**
     * 压缩图片 Listener 方式
     */
    private void compressWithLs(List<String> urls) {
        // Luban compresses each picked image into the folder from getPath; per Luban, files below
        // the ignoreBy threshold of 100 KB are left uncompressed. Each result is passed to
        // upLoadImage, which completes the chain from picking to upload.
        Luban.with(this)
                .load(urls)                         //传人要压缩的图片
                .ignoreBy(100)
                .setTargetDir(getPath())                        //设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(File file) {
                        upLoadImage(file,new HttpCall());
                    }
                    @Override
                    public void onError(Throwable e) {
                        // If compression fails, the preview is put back to the head image stored
                        // on the device, so the screen does not keep showing an image that was
                        // never uploaded.
                        GlideUtils.loadImageGlide(mContext,SetData.getHeadImg(),R.drawable.ic_launcher,mIvPersonalHead);
                        NToast.shortToast(mContext,"修改失败");
                    }
                }).launch();

    }

    /**
     * Handles the head image upload reply: on status 1 it stores the returned headPortrait address
     * through SetData and posts "getUserInfo" so other screens pick up the new image.
     */
    public class HttpCall implements HttpCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long count, long current) {
        }

        @Override
        public void onResult(String result) {
            try {
                JSONObject jsonObject=new JSONObject(result);
                // The status arrives as a string and is parsed to an int. Any status other than 1
                // shows no message, and the locally previewed image stays in place.
                if (Integer.parseInt(jsonObject.optString("status")) == 1) {
                    NToast.shortToast(mContext,"上传成功");
                    JSONObject data = jsonObject.optJSONObject("data");
                    SetData.setHeadImg(data.optString("headPortrait"));
                    RxBus.getDefault().post("getUserInfo");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception error) {
            // Shows the exception text as a toast; the progress dialog is still closed by
            // onFinish.
            NToast.shortToast(mContext, error.toString());
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onFinish() {
            // The dialog opened in upLoadImage is closed here, so it closes after an error as well
            // as after a success.
            LoadDialog.dismiss(mContext);
        }
    }

    /**
     * Builds the compression output folder under external storage. mkdirs creates it when it is
     * missing, and the same path is returned whether or not the folder already existed.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/QMTP/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }
}
