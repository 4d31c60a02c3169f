/*
 * Shows a sorted, searchable list of contacts who have not been invited, lets the user pick some,
 * and invites them by SMS. onCreateView inflates the layout and reads the saved SMS text. loadData
 * then takes the contact list from the arguments and calls initData, which wires the side letter
 * bar, row clicks and the RxBus search subscription. searchBook then sorts the list, builds the
 * adapter and installs the selection listeners. Search events rebuild filterDateList, and
 * sourceOrFilter tells the selection and invite handlers whether to act on sourceDateList or
 * filterDateList through the shared typeList field.
 */
package com.mellevio.shop.ui.fragment.addressbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.AddressBookSearchText;
import com.mellevio.shop.server.bean.ContactVo;
import com.mellevio.shop.server.bean.SortModel;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.SortBookNoAdapter;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.SideBar;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.pinyin.CharacterParser;
import com.mellevio.shop.utils.pinyin.PinyinComparator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 描述: 通讯录-未邀请fragment
 */
public class AddressBookNoFragment extends LazyLoadFragment implements View.OnClickListener {
    private View view;
    private RelativeLayout permissionsLayout;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortBookNoAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Full contact list from the arguments; every other list here is built from it, so it must be
     * set before initData runs.
     */
    private List<SortModel> sourceDateList;
    /**
     * Search result list; after an empty search it is the same object as sourceDateList, not a
     * copy.
     */
    private List<SortModel> filterDateList;

    private PinyinComparator pinyinComparator;

    private TextView tv_select_number;//已选择的人数
    private CheckBox cb_select_all;//全选按钮
    private TextView tv_view;//批量选择或者取消选择显示文字。
    private Button bt_invitation;//邀请按钮
    /**
     * Cleared by the single-row handler before it changes cb_select_all in code, so the select-all
     * listener skips its bulk set or clear once and just restores this to true.
     */
    private boolean adapterSelect=true;

    private Map<String, String> callRecords;

    /**
     * Count of selected rows in the list last acted on, recomputed by the selection handlers and
     * shown as selected/total.
     */
    private int selectNum;
    /**
     * True while the full list is shown (empty search), false while a filtered list is shown.
     */
    private boolean sourceOrFilter=true;
    /**
     * Points at sourceDateList or filterDateList according to sourceOrFilter; reassigned at the
     * start of each handler rather than kept in sync.
     */
    private List<SortModel> typeList=new ArrayList<>();

    //被选中的号码
    private String sendPeoplePhone;
    /**
     * Loaded from the config preferences in onCreateView and replaced by the send text of each
     * search event; used as the SMS body.
     */
    private String content="";  // 短信内容

    //已导入通讯录的电话列表
    private List<ContactVo> userPhoneListAll = new ArrayList<>();
    private RelativeLayout mRlAddress;
    private LinearLayout mLlAddress;
    private LinearLayout mLlAddressList;
    private Subscription subscription;
    /**
     * Reused buffer of contacts sent to the server; cleared before each invite.
     */
    private List<ContactVo> addList =new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.address_book_no_fragment, null);
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        content=preferences.getString("sendSMSContent","");
        initFindView();
        return view;
    }

    private void initFindView() {
        mRlAddress = (RelativeLayout) view.findViewById(R.id.rl_address);
        mLlAddress = (LinearLayout) view.findViewById(R.id.ll_address);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sortListView = (ListView) view.findViewById(R.id.sortlist);

        tv_select_number = (TextView) view.findViewById(R.id.tv_select_number);
        cb_select_all = (CheckBox) view.findViewById(R.id.cb_select_all);
        tv_view = (TextView) view.findViewById(R.id.tv_view);
        bt_invitation = (Button) view.findViewById(R.id.bt_invitation);
        bt_invitation.setOnClickListener(this);//邀请按钮
        permissionsLayout = (RelativeLayout) view.findViewById(R.id.permissions);
        mLlAddressList = (LinearLayout) view.findViewById(R.id.ll_address_list);
    }

    private void initData() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // The side bar shows the touched letter in this overlay TextView.
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        // 设置点击事件
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Without the record map there is nothing to look up, so the click is ignored;
                // otherwise the value stored under the row's name is toasted.
                if (callRecords == null) {
                    return;
                }
                String uid = callRecords.get(((SortModel) adapter.getItem(position))
                        .getName());
                Toast.makeText(getActivity(), uid, Toast.LENGTH_SHORT).show();
            }

        });
        // Subscribed before searchBook, but events use adapter and filterDateList, which
        // searchBook sets up right after on the same call.
        initSubscription();  // RxBus
        searchBook();
    }

    private void initSubscription() {
        // Drops any earlier subscription first so that re-subscribing from onError does not leave
        // two live handlers.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault()
                .toObservable(AddressBookSearchText.class)
                .map(new Func1<AddressBookSearchText, AddressBookSearchText>() {
                    @Override
                    public AddressBookSearchText call(AddressBookSearchText addressBookSearchText) {
                        return addressBookSearchText;
                    }
                })
                .subscribe(new RxBusSubscriber<AddressBookSearchText>() {
                    @Override
                    protected void onEvent(AddressBookSearchText addressBookSearchText) {
                        Log.i("RxBus", "onNext--->" + addressBookSearchText);
                        //清空所有选择状态
                        for(int i=0;i<sourceDateList.size();i++){
                            sourceDateList.get(i).setFlag(false);
                        }
                        filterData(addressBookSearchText.getSearchText()); // 过滤通讯录
                        // If the box was checked and adapterSelect is true, this fires the
                        // select-all listener, which clears flags on the newly chosen list and
                        // resets the label.
                        cb_select_all.setChecked(false);
                        content =addressBookSearchText.getSendContext();  // 邀请消息
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // Resubscribes after an error so later search events are still received.
                        initSubscription();
                    }
                });
        // Registered so that onDestroy can remove it.
        RxSubscriptions.add(subscription);
    }

    /***
     * 全选／取消全选／单选事件的点击监听
     */
    public void selectClick(){
        //全选复选框点击事件
        cb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all acts on whichever list is currently displayed.
                if(sourceOrFilter==true){
                    typeList=sourceDateList;

                }else{
                    typeList=filterDateList;
                }
                // When adapterSelect is false, the change came from the single-row handler, which
                // has already counted and labelled the selection, so only the flag is reset.
                if(adapterSelect==true){
                    selectNum=0;//重置全选数目
                    // With 5 rows shown, checking sets all 5 flags and shows 5/5; unchecking
                    // leaves selectNum at 0 and shows 0/5.
                    if (isChecked) {//如果是选中状态
                        for (int i = 0; i < typeList.size(); i++) {
                            typeList.get(i).setFlag(isChecked);//全选
                            selectNum++;
                        }
                    } else {
                        for (int i = 0; i < typeList.size(); i++) {
                            typeList.get(i).setFlag(false);//全不选中
                        }
                    }

                    //显示已选数目
                    tv_select_number.setText("(已选择"+selectNum+"/"+typeList.size()+")");
                    //显示批量选择或者撤销选择
                    if(selectNum==0){
                        tv_view.setText("批量选择");
                    }else{
                        tv_view.setText("撤销选择");
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    adapterSelect=true;
                }
            }
        });

        // Registered on the adapter built in searchBook; position is an index into the displayed
        // list.
        adapter.setOnSelectClick(new SortBookNoAdapter.OnSelectClick() {
            //单选按钮
            @Override
            public void setOnClick(int position, boolean value) {
                if(sourceOrFilter==true){
                    typeList=sourceDateList;

                }else{
                    typeList=filterDateList;
                }
                // Set before setChecked below so that the select-all listener, if the check state
                // actually changes, does not overwrite the single choice with a bulk select or
                // clear.
                adapterSelect=false;
                selectNum=0;//重置全选数目
                //设置被点击项的选中状态
                for (int i = 0; i < typeList.size(); i++) {
                    if (i == position) {
                        typeList.get(i).setFlag(value);//添加或者移除
                    }
                }
                // Counts all flagged rows instead of adjusting the old count, so the total holds
                // whatever the earlier state was. For example, with rows 0 and 2 flagged and row 2
                // now cleared, selectNum becomes 1.
                for (int i = 0; i < typeList.size(); i++) {
                    if (typeList.get(i).isFlag()) {   //统计已选中的数目
                        selectNum++;
                    }
                }
                if(selectNum>0){
                    cb_select_all.setChecked(true);
                }else{
                    cb_select_all.setChecked(false);
                }
                // With at least one selection the flag is restored here, because setChecked(true)
                // on a box that is already checked fires no listener to restore it.
                if(selectNum>=1){
                    adapterSelect=true;
                }
                //显示已选数目
                tv_select_number.setText("(已选择"+selectNum+"/"+typeList.size()+")");

                //显示批量选择或者撤销选择
                if(selectNum==0){
                    tv_view.setText("批量选择");
                }else{
                    tv_view.setText("撤销选择");
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_invitation:  // 邀请短信按钮点击
                Uri uri;
                // Rebuilt from scratch on every press.
                sendPeoplePhone="";
                if(sourceOrFilter==true){
                    typeList=sourceDateList;
                }else{
                    typeList=filterDateList;
                }
                Set<String> selectedPeople = new HashSet<String>();
                if (typeList != null) {
                    for (int i = 0; i < typeList.size(); i++) {
                        // Only flagged rows with a non-empty phone count, with dashes and spaces
                        // stripped. The set only decides whether anything was chosen; the
                        // recipient string keeps one entry per row, so a number shared by two rows
                        // appears twice.
                        if (typeList.get(i).isFlag() == true && typeList.get(i).getPhone() != null && !TextUtils.isEmpty(typeList.get(i).getPhone())) {
                            selectedPeople.add(typeList.get(i).getPhone().replace("-", "").replace(" ", ""));
                            sendPeoplePhone += typeList.get(i).getPhone().replace("-", "").replace(" ", "") + ";";
                        }
                    }
                }
                if (selectedPeople.size() <= 0) {
                    NToast.shortToast(getActivity(), "请选择");
                    return;
                }else {

                    //将选择的号码保存到list中
                    addList.clear();
                    for (int i = 0; i < typeList.size(); i++) {
                        if (typeList.get(i).isFlag() == true && typeList.get(i).getPhone() != null && !TextUtils.isEmpty(typeList.get(i).getPhone())) {
                            addList.add(new ContactVo(typeList.get(i).getName(),typeList.get(i).getPhone()));
                        }
                    }
                    // The server save is started before the SMS screen opens, and its result is
                    // not awaited.
                    addBook(addList);

                    //多人群发短信
                    uri = Uri.parse("smsto:" + sendPeoplePhone);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    // 添加参数body
                    intent.putExtra("sms_body", content);
                    startActivity(intent);
                    // Records an analytics event with the current user id after the SMS screen is
                    // started.
                    MobclickAgent.onEvent(getActivity(),"Short_message_invitation", SetData.getUserID());
                }
                break;
        }
    }

    /**
     * Sorts sourceDateList in place with the pinyin comparator and attaches a fresh adapter over
     * it; the label starts at 0 selected of the full count.
     */
    public void searchBook(){
        // 根据a-z进行排序源数据
        Collections.sort(sourceDateList, pinyinComparator);
        adapter = new SortBookNoAdapter(getActivity(), sourceDateList);
        sortListView.setAdapter(adapter);
        //显示已选数目
        tv_select_number.setText("(已选择0/"+sourceDateList.size()+")");
        //显示批量选择或者撤销选择
        if(selectNum==0){
            tv_view.setText("批量选择");
        }else{
            tv_view.setText("撤销选择");

        }

        // Called here because the row selection listener is set on the adapter just created.
        selectClick();//全选／全不选／单选事件监听
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     */
    private void filterData(String filterStr) {
        filterDateList = new ArrayList<SortModel>();

        // An empty or null query shows the full list and sets sourceOrFilter to true. Otherwise a
        // row matches when its name contains the query or the parser's getSelling output for the
        // name starts with it. The counter restarts at 0 because the event handler has already
        // cleared all flags.
        if (TextUtils.isEmpty(filterStr)) {
            sourceOrFilter=true;
            filterDateList = sourceDateList;
            //显示已选数目
            tv_select_number.setText("(已选择0/"+filterDateList.size()+")");
            //显示批量选择或者撤销选择
            if(selectNum==0){
                tv_view.setText("批量选择");
            }else {
                tv_view.setText("撤销选择");
            }
        } else {
            sourceOrFilter=false;
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }

            //显示已选数目
            tv_select_number.setText("(已选择0/"+filterDateList.size()+")");

            //显示批量选择或者撤销选择
            if(selectNum==0){
                tv_view.setText("批量选择");
            }else{
                tv_view.setText("撤销选择");
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * 把邀请的联系人保存到后台
     *
     * @param list 被邀请的联系人
     */
    public void addBook(final List<ContactVo> list) {
        // Contacts are sent as a JSON array string in the phones field, with tid fixed to 13.
        final String str = JSON.toJSONString(list);
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Invitation/addMessageInvi/", new Object[]{
                "tid", "13",
                "phones", str
        });
        // The listener ignores the result, so a failed save is not reported to the user.
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {

            }
        };
        serverControl.startVolley();
    }

    /**
     * Arguments must hold the contact list under the key list; initData and searchBook need it to
     * be non-null.
     */
    @Override
    protected void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceDateList = bundle.getParcelableArrayList("list");
        }
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the RxBus subscription so search events stop reaching this destroyed fragment.
        RxSubscriptions.remove(subscription);//移除订阅
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause are paired to time this page in
        // analytics.
        MobclickAgent.onPageStart("通讯录未邀请");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通讯录未邀请");
    }
}
