/*
 * Shows a contact list passed in through the "list" argument, sorted with PinyinComparator, with a
 * SideBar that jumps to the first row for a touched letter. onCreateView inflates the layout and
 * finds the views. loadData then builds the adapter, sorts the data and subscribes to
 * AddressBookSearchText events on the RxBus, so it must run after the views exist. Each search
 * event calls filterData, which narrows sourceDateList and gives the result to the adapter.
 */
package com.mellevio.shop.ui.fragment.addressbook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.bean.AddressBookSearchText;
import com.mellevio.shop.server.bean.SortModel;
import com.mellevio.shop.ui.adapter.SortBookYesAdapter;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.widget.SideBar;
import com.mellevio.shop.utils.pinyin.CharacterParser;
import com.mellevio.shop.utils.pinyin.PinyinComparator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.functions.Func1;

public class AddressBookYesFragment extends LazyLoadFragment {
    private View view;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortBookYesAdapter adapter;
    private LinearLayout mLlAddress;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * loadData sorts this list in place, and so does filterData whenever the search text is empty.
     */
    private List<SortModel> sourceDateList;//用于展示通讯录列表数据
    private List<SortModel> filterDateList;//过滤列表数据

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private RelativeLayout permissionsLayout;
    private Subscription subscription;
    private RelativeLayout mRlAddress;
    private LinearLayout mLlAddressList;
    private boolean sourceOrFilter = true;//true展示已经获取的数据，false展示搜索的数据

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.address_book_yes_fragment,null);
        initFindView();
        return view;
    }



    @Override
    protected void loadData() {

        pinyinComparator = new PinyinComparator();

        Bundle arguments = getArguments();
        // Without arguments no adapter is created and no search subscription is made, but initData
        // still runs.
        if (arguments != null) {
            sourceDateList = arguments.getParcelableArrayList("list");
            adapter = new SortBookYesAdapter(getActivity(), sourceDateList);
            sortListView.setAdapter(adapter);
            // 根据a-z进行排序源数据
            Collections.sort(sourceDateList, pinyinComparator);
            initSubscription();
        }

        initData();

    }

    /**
     * Subscribes filterData to search-text events. The previous subscription is removed from
     * RxSubscriptions before a new one is made, which lets onError call this method again to
     * resubscribe.
     */
    private void initSubscription() {
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(AddressBookSearchText.class)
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
                        filterData(addressBookSearchText.getSearchText());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // In RxJava an error ends the stream, so the handler subscribes again to
                        // keep getting later search events.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    private void initFindView() {
        mLlAddress = (LinearLayout) view.findViewById(R.id.ll_address);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sortListView = (ListView) view.findViewById(R.id.sortlist);
        permissionsLayout = (RelativeLayout) view.findViewById(R.id.permissions);
        mLlAddressList = (LinearLayout) view.findViewById(R.id.ll_address_list);

    }

    /**
     * Gives the SideBar the dialog TextView and makes each touched letter scroll the list to that
     * letter's first row.
     */
    private void initData() {

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // Null or empty text shows the whole source list again. Otherwise a model is kept when its
        // name contains filterStr, or when characterParser.getSelling(name) starts with it. Both
        // tests are case-sensitive. Example: "an" keeps "Joanna" because the name contains it.
        filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            sourceOrFilter = true;
            // In this branch filterDateList is the same object as sourceDateList, so the sort
            // below also reorders the source list.
            filterDateList = sourceDateList;
        } else {
            sourceOrFilter = false;
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())
                        ) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the search subscription added in initSubscription from RxSubscriptions when the
        // fragment is destroyed.
        RxSubscriptions.remove(subscription);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so Umeng can pair them
        // into one page visit.
        MobclickAgent.onPageStart("通讯录已邀请");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通讯录已邀请");
    }
}
