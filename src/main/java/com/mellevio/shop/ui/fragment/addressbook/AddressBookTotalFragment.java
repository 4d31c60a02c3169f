/*
 * Shows the device contacts as a letter-indexed list with checkboxes, marks contacts already in
 * the invited list handed in through the arguments, and sends SMS invitations to the newly
 * selected ones. Loading begins in loadData, which runs an AsyncTask that reads contacts in the
 * background; its onPostExecute builds the sorted SortModel list, creates the adapter, and only
 * then wires the selection listeners and the RxBus search subscription, since both use the
 * adapter. Selection state lives in each SortModel's flag, while click marks an already-invited
 * contact; counters subtract one from the other. Search events from the bus switch the working
 * list between the full source list and a filtered copy.
 */
package com.mellevio.shop.ui.fragment.addressbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.mellevio.shop.server.bean.AddressBookYesBean;
import com.mellevio.shop.server.bean.ContactVo;
import com.mellevio.shop.server.bean.SortModel;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.SortBookTotalAdapter;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.SideBar;
import com.mellevio.shop.utils.ConstactUtil;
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
 * loadData is the lazy-load hook from LazyLoadFragment; onCreateView only inflates views and
 * registers listeners that do not need loaded data.
 */
public class AddressBookTotalFragment extends LazyLoadFragment implements View.OnClickListener {

    private TextView dialog;
    private SideBar sideBar;
    private ListView sortListView;
    private SortBookTotalAdapter adapter;
    private View view;
    private CharacterParser characterParser;
    private List<SortModel> filterDateList;
    private PinyinComparator pinyinComparator;
    /**
     * When false, the next select-all checkbox change came from an item tap through setChecked,
     * and the listener must not flag or unflag the whole list.
     */
    private boolean adapterSelect = true;
    private TextView tv_select_number;
    private CheckBox cb_select_all;
    private TextView tv_view;
    /**
     * True while no search text is active, so the handlers work on sourceDateList; false while
     * they work on filterDateList.
     */
    private boolean sourceOrFilter = true;
    private Button bt_invitation;

    private List<SortModel> sourceDateList;
    /**
     * Contact name mapped to phone number, filled on the background thread; names are the keys, so
     * two contacts with the same name collapse into one entry.
     */
    private Map<String, String> callRecords;
    /**
     * Count of contacts newly selected by the user, that is flagged contacts minus those that are
     * flagged only because they are already invited.
     */
    private int selectNum;
    /**
     * Count of already-invited entries (click set), subtracted from selectNum.
     */
    private int noNumber;
    private Subscription subscription;
    private List<SortModel> sendTypeList;
    private String sendPeoplePhone;
    /**
     * Points at sourceDateList or filterDateList, not a copy, so edits through it change the list
     * the adapter shows.
     */
    private List<SortModel> typeList = new ArrayList<>();
    private RelativeLayout permissionsLayout;
    /**
     * Contacts already invited, read from the fragment arguments under "yesList"; matched to
     * contacts by exact phone string equality.
     */
    private List<AddressBookYesBean.DataBean> yesList;
    private LinearLayout mLlAddressList;
    private RelativeLayout mRlAddress;
    private LinearLayout mLlAddress;
    private RelativeLayout mIsInvitationAll;
    /**
     * SMS body text; starts from saved preferences and is replaced by the text carried in each
     * search event.
     */
    private String content = "";
    private List<ContactVo> userPhoneListAll = new ArrayList<>();
    /**
     * After loading, this is the same list object as sourceDateList.
     */
    private List<SortModel> totalList = new ArrayList<>();
    private List<ContactVo> addList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.address_book_total_fragment, null);
        // Reads the saved SMS text from the "config" preferences, with an empty string when
        // nothing is stored.
        content = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("sendSMSContent", "");
        initFindView();
        initData();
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
        bt_invitation.setOnClickListener(this);
        permissionsLayout = (RelativeLayout) view.findViewById(R.id.permissions);
        mLlAddressList = (LinearLayout) view.findViewById(R.id.ll_address_list);
        mIsInvitationAll = (RelativeLayout) view.findViewById(R.id.is_invitation_all);
        // The list area stays hidden until the contacts have been loaded.
        mRlAddress.setVisibility(View.GONE);
    }

    private void initData() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no contact starts with the touched letter,
                // so the list is not moved.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                String toast = callRecords.get(((SortModel) adapter.getItem(position)).getName());
                Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must run only after adapter has been created, which happens in onPostExecute.
     */
    public void selectClick() {
        cb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sourceOrFilter) {
                    typeList = sourceDateList;
                } else {
                    typeList = filterDateList;
                }
                // Only a real user toggle gets here with adapterSelect true; a toggle caused by
                // the item callback just resets the flag in the else branch.
                if (adapterSelect) {
                    selectNum = 0;
                    noNumber = 0;
                    if (isChecked) {
                        for (int i = 0; i < typeList.size(); i++) {
                            typeList.get(i).setFlag(isChecked);
                            selectNum++;
                        }
                    } else {
                        for (int i = 0; i < typeList.size(); i++) {
                            typeList.get(i).setFlag(false);
                        }
                    }
                    // Example: 10 contacts with 3 invited, select all gives selectNum 10 and
                    // noNumber 3, so the label reads 7/10; unchecking leaves selectNum 0 and skips
                    // the subtraction.
                    for (int i = 0; i < typeList.size(); i++) {
                        if (typeList.get(i).isClick()) {
                            noNumber++;
                        }
                    }
                    if (selectNum > 0) {
                        selectNum = selectNum - noNumber;
                    }
                    // Unchecking cleared every flag, so invited contacts are flagged and marked
                    // again here to keep them shown as done.
                    for (int i = 0; i < yesList.size(); i++) {
                        for (int j = 0; j < typeList.size(); j++) {
                            if (yesList.get(i).getMoble().equals(typeList.get(j).getPhone())) {
                                typeList.get(j).setFlag(true);
                                typeList.get(j).setClick(true);
                                typeList.get(j).setDes(yesList.get(i).getExplain());
                            }
                        }
                    }
                    tv_select_number.setText("(已选择" + selectNum + "/" + typeList.size() + ")");
                    if (selectNum == 0) {
                        tv_view.setText("批量选择");
                    } else {
                        tv_view.setText("撤销选择");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Absorbs the change made by setChecked in the item callback and restores
                    // normal handling.
                    adapterSelect = true;
                }
            }
        });

        adapter.setOnSelectClick(new SortBookTotalAdapter.OnSelectClick() {
            @Override
            public void setOnClick(int position, boolean flag) {
                if (sourceOrFilter) {
                    typeList = sourceDateList;
                } else {
                    typeList = filterDateList;
                }
                // Set before setChecked below so the checkbox listener does not treat the
                // resulting change as a bulk toggle.
                adapterSelect = false;
                selectNum = 0;
                noNumber = 0;

                // Applies the tapped row's new state, then recounts all flags from scratch.
                for (int i = 0; i < typeList.size(); i++) {
                    if (i == position) {
                        typeList.get(i).setFlag(flag);
                    }
                }
                for (int i = 0; i < typeList.size(); i++) {
                    if (typeList.get(i).isFlag()) {
                        selectNum++;
                    }
                }

                for (int i = 0; i < typeList.size(); i++) {
                    if (typeList.get(i).isClick()) {
                        noNumber++;
                    }
                }


                // Example: 3 invited plus 1 picked gives 4 flagged minus 3, so 1; with none
                // picked, 3 minus 3 gives 0.
                if (selectNum > 0) {
                    selectNum = selectNum - noNumber;
                }
                // The checkbox follows whether anything is selected; its listener fires only when
                // the checked state actually changes.
                if (selectNum > 0) {
                    cb_select_all.setChecked(true);
                } else {
                    cb_select_all.setChecked(false);
                }
                // With at least one selection adapterSelect is restored here; with none it stays
                // false until the next checkbox change resets it.
                if (selectNum >= 1) {
                    adapterSelect = true;
                }
                tv_select_number.setText("(已选择" + selectNum + "/" + typeList.size() + ")");
                if (selectNum == 0) {
                    tv_view.setText("批量选择");
                } else {
                    tv_view.setText("撤销选择");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_invitation:
                sendPeoplePhone = "";
                if (sourceOrFilter) {
                    typeList = sourceDateList;
                } else {
                    typeList = filterDateList;
                }
                // Holds the cleaned numbers; used only to decide whether anything was selected.
                Set<String> set = new HashSet<>();
                sendTypeList = new ArrayList<>();
                sendTypeList.clear();
                // Invited contacts are copied into sendTypeList and taken out of typeList, so the
                // send step below sees only new selections.
                for (int i = 0; i < yesList.size(); i++) {
                    for (int j = 0; j < typeList.size(); j++) {
                        if (yesList.get(i).getMoble().equals(typeList.get(j).getPhone())) {
                            SortModel model = new SortModel();
                            model.setDes(yesList.get(i).getExplain());
                            model.setClick(true);
                            model.setFlag(true);
                            model.setName(yesList.get(i).getName());
                            model.setPhone(yesList.get(i).getMoble());
                            String pinyin = characterParser.getSelling(yesList.get(i).getName());
                            String sortString = pinyin.substring(0, 1).toUpperCase();

                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                model.setSortLetters(sortString.toUpperCase());
                            } else {
                                model.setSortLetters("#");
                            }
                            sendTypeList.add(model);
                            typeList.remove(j);
                            // Steps back one index after the removal so the element that slid into
                            // slot j is not skipped.
                            j--;
                        }
                    }
                }
                if (typeList != null) {
                    for (int i = 0; i < typeList.size(); i++) {
                        if (typeList.get(i).isFlag() && typeList.get(i).getPhone() != null && !TextUtils.isEmpty(typeList.get(i).getPhone())) {
                            // Dashes and spaces are stripped, so "12-34 56" becomes "123456"; the
                            // recipients string is semicolon-separated, for example "123;456;".
                            set.add(typeList.get(i).getPhone().replace("-", "").replace(" ", ""));
                            sendPeoplePhone = sendPeoplePhone + typeList.get(i).getPhone().replace("-", "").replace(" ", "") + ";";
                        }
                    }
                }
                if (set.size() > 0) {
                    addList.clear();
                    for (int i = 0; typeList.size() > i; i++) {
                        if (typeList.get(i).isFlag()) {
                            if (typeList.get(i).getPhone() != null && !TextUtils.isEmpty(typeList.get(i).getPhone())) {
                                // The ContactVo list keeps the phone as stored, without stripping,
                                // and is sent to the server before the SMS app opens.
                                addList.add(new ContactVo(typeList.get(i).getName(), typeList.get(i).getPhone()));
                            }
                        }
                    }
                    addBook(addList);
                    // An smsto: URI with ACTION_SENDTO opens the user's SMS app with the
                    // recipients and the sms_body text filled in; the message is not sent from
                    // here.
                    Uri uri = Uri.parse("smsto:" + sendPeoplePhone);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", content);
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "Short_message_invitation", SetData.getUserID());
                } else {
                    NToast.shortToast(getActivity(), "请选择");
                }
                // Puts fresh copies of the invited contacts back into typeList, flagged and
                // marked, so the list shows them again after the send.
                for (int i = 0; i < sendTypeList.size(); i++) {
                    SortModel model = new SortModel();
                    model.setDes(sendTypeList.get(i).getDes());
                    model.setClick(true);
                    model.setFlag(true);
                    model.setName(sendTypeList.get(i).getName());
                    model.setPhone(sendTypeList.get(i).getPhone());
                    String pinyin = characterParser.getSelling(sendTypeList.get(i).getName());
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        model.setSortLetters(sortString.toUpperCase());
                    } else {
                        model.setSortLetters("#");
                    }
                    typeList.add(model);
                }
                // The re-added entries were appended at the end, so the list is sorted again
                // before refreshing.
                Collections.sort(typeList, pinyinComparator);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void initSubscription() {
        // Drops any earlier subscription so repeated calls, including the one from onError, do not
        // leave two listeners on the bus.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault()
                .toObservable(AddressBookSearchText.class)
                .map(new Func1<AddressBookSearchText, AddressBookSearchText>() {
                    @Override
                    public AddressBookSearchText call(AddressBookSearchText event) {
                        return event;
                    }
                })
                .subscribe(new RxBusSubscriber<AddressBookSearchText>() {
                    @Override
                    protected void onEvent(AddressBookSearchText event) {
                        Log.i("RxBus", "onNext--->" + event);
                        //输入框变化时先清除选中状态，再重新标记已邀请的联系人
                        if (sourceDateList != null && sourceDateList.size() > 0) {
                            for (int i = 0; i < sourceDateList.size(); i++) {
                                sourceDateList.get(i).setFlag(false);
                            }
                        }
                        if (yesList != null) {
                            // totalList and sourceDateList are the same list after loading, so
                            // this marks entries in the list being filtered.
                            if (totalList != null) {
                                for (int i = 0; i < yesList.size(); i++) {
                                    for (int j = 0; j < totalList.size(); j++) {
                                        if (yesList.get(i).getMoble().equals(totalList.get(j).getPhone())) {
                                            totalList.get(j).setFlag(true);
                                            totalList.get(j).setClick(true);
                                            totalList.get(j).setDes(yesList.get(i).getExplain());
                                        }
                                    }
                                }
                            }
                        }

                        filterData(event.getSearchText());
                        // If the box was checked, this change runs the select-all listener with
                        // adapterSelect true and unflags the current list.
                        cb_select_all.setChecked(false);
                        content = event.getSendContext();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // Subscribes again after an error so later search events are still
                        // received.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    @Override
    protected void loadData() {
        // The dialog is dismissed in onPostExecute.
        LoadDialog.show(getActivity(), "正在获取通讯录");
        new ConstactAsyncTask2().execute(0);
        // yesList is assigned before onPostExecute reads it, because onPostExecute is posted to
        // the main thread, which is still running this method.
        Bundle bundle = getArguments();
        if (null != bundle) {
            yesList = bundle.getParcelableArrayList("yesList");
        }
    }

    private class ConstactAsyncTask2 extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Reads the contacts off the main thread; the task ignores its parameter.
            callRecords = ConstactUtil.getAllCallRecords(getActivity());
            return 1;
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // doInBackground always returns 1, so this branch always runs.
            if (result == 1) {
                mRlAddress.setVisibility(View.VISIBLE);
                LoadDialog.dismiss(getActivity());
                List<String> list = new ArrayList<>();
                for (String s : callRecords.keySet()) {
                    list.add(s);
                }
                String[] sortString = list.toArray(new String[0]);
                // Builds one SortModel per contact, each with a name, a phone and a sort letter.
                totalList = filledData(sortString);
                // When every contact's phone is in yesList, the list is replaced by the
                // all-invited panel.
                if (isAllInvited()) {
                    mRlAddress.setVisibility(View.GONE);
                    mIsInvitationAll.setVisibility(View.VISIBLE);
                } else {
                    mRlAddress.setVisibility(View.VISIBLE);
                    mIsInvitationAll.setVisibility(View.GONE);
                }

                // Flags and marks every contact whose phone equals an invited phone, and copies
                // the invitation note into des.
                for (int i = 0; i < yesList.size(); i++) {
                    for (int j = 0; j < totalList.size(); j++) {
                        if (yesList.get(i).getMoble().equals(totalList.get(j).getPhone())) {
                            totalList.get(j).setFlag(true);
                            totalList.get(j).setClick(true);
                            totalList.get(j).setDes(yesList.get(i).getExplain());
                        }
                    }
                }
                // 根据a-z进行排序源数据
                sourceDateList = totalList;
                // Sorting in place also reorders totalList, since both names refer to one list.
                Collections.sort(sourceDateList, pinyinComparator);
                adapter = new SortBookTotalAdapter(getActivity(), sourceDateList);
                sortListView.setAdapter(adapter);
                tv_select_number.setText("(已选择" + 0 + "/" + sourceDateList.size() + ")");
                if (selectNum == 0) {
                    tv_view.setText("批量选择");
                } else {
                    tv_view.setText("撤销选择");
                }
                // Both calls need adapter, created just above.
                selectClick();
                initSubscription();
            }
        }
    }

    /**
     * Returns false at the first contact whose phone is not among the invited phones; with no
     * contacts it returns true, and the all-invited panel is shown.
     */
    private boolean isAllInvited() {
        Set<String> invited = new HashSet<>();
        for (AddressBookYesBean.DataBean bean : yesList) {
            invited.add(bean.getMoble());
        }
        for (SortModel model : totalList) {
            if (!invited.contains(model.getPhone())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks callRecords directly rather than the array passed in, so the result holds one entry
     * per stored name in map order, sorted later by the caller.
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<>();
        for (String s : callRecords.keySet()) {
            SortModel sortModel = new SortModel();
            sortModel.setName(s);
            sortModel.setPhone(callRecords.get(s));
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(s);
            // The first pinyin letter in upper case becomes the index letter; a name whose pinyin
            // starts with "zhang" gets "Z", and one starting with a digit gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // With empty text the filter list becomes the source list itself; otherwise it is a new
        // list holding the same SortModel objects.
        filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            sourceOrFilter = true;
            filterDateList = sourceDateList;
            tv_select_number.setText("(已选择" + 0 + "/" + filterDateList.size() + ")");
            if (selectNum == 0) {
                tv_view.setText("批量选择");
            } else {
                tv_view.setText("撤销选择");
            }
        } else {
            sourceOrFilter = false;
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                //正常搜索和拼音搜索
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
            tv_select_number.setText("(已选择" + 0 + "/" + filterDateList.size() + ")");
            if (selectNum == 0) {
                tv_view.setText("批量选择");
            } else {
                tv_view.setText("撤销选择");
            }
        }

        //根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter is pointed at the filtered list, which is also the list the selection
        // handlers now use.
        adapter.updateListView(filterDateList);
    }

    /**
     * Posts the chosen contacts as a JSON array in the "phones" parameter to the invitation
     * endpoint.
     */
    public void addBook(List<ContactVo> userPhoneList) {
        String phones = JSON.toJSONString(userPhoneList);
        ServerControl control = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Invitation/addMessageInvi/", new Object[]{"tid", "13", "phones", phones});
        // The handler does nothing with the reply, so the SMS app opens whether or not this
        // request succeeds.
        control.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serviceResult) {

            }
        };
        control.startVolley();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the bus subscription so events no longer reach this fragment's views.
        RxSubscriptions.remove(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers the span the fragment
        // is visible.
        MobclickAgent.onPageStart("通讯录全部");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通讯录全部");
    }

}
