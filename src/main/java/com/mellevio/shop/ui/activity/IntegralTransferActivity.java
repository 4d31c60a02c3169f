/*
 * Shows the user's current 元宝 balance, lets them give an amount to one contact, and lists past
 * gifts under a paged list. onCreate binds the header views, reads the contact's name, invitation
 * code and uid from the Intent, then requests the balance. Only after the balance request succeeds
 * does it attach the header to the list adapter and request the first page of records; later pages
 * come from load-more. The confirm button checks the amount against the stored balance and opens a
 * dialog, whose confirm sends the transfer and, on success, replaces this screen with
 * IntegralTransferOverActivity.
 */
package com.mellevio.shop.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.IncomeIntegralBean;
import com.mellevio.shop.server.bean.TransferRecordBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.adapter.RvTransferAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转赠元宝的Activity
 */
public class IntegralTransferActivity extends BaseActivity implements OnCheckDoubleClick, BaseQuickAdapter.RequestLoadMoreListener {
    private TextView mTvNoshop;
    private RecyclerView mRecyclerView;
    private EditText mEdCoin;
    private Button mTvSure;
    private RvTransferAdapter myAdapterRecycler;
    private TextView mTvMoney;
    private TextView mTvName;
    private TextView mTvCode;
    private LinearLayoutManager manager;
    /**
     * 1-based page sent with each record request; onLoadMoreRequested raises it before fetching
     * and failLoadMore lowers it again when that fetch fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private List<TransferRecordBean.DataBean.ListBean> list;
    /**
     * Backing list handed to the adapter; each page is appended to it in place, so the adapter
     * only shows new rows after notifyDataSetChanged.
     */
    private List<TransferRecordBean.DataBean.ListBean> moneyList = new ArrayList<>();
    private TransferRecordBean.DataBean data;
    private String name;
    private String code;
    private String uid;
    /**
     * Balance from the last successful balance request; the confirm button compares the entered
     * amount against it, and it stays null until that request returns data.
     */
    private IncomeIntegralBean.DataBean integralData;
    private AlertDialog alertDialog;
    private Button mBtSureTransfer;
    private Button mBtCancel;
    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    private View headView;

    /**
     * The three extras are read back under the same keys in dataDealWith; code becomes the
     * transfer's invitationCode and uid filters the record list.
     */
    public static void startTransferActivity(Context context, String name, String code, String uid) {
        Intent intent = new Intent(context, IntegralTransferActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_transfer);
        setSensitivity(0.2f);
        setTitle("赠送元宝");
        // Order matters: dataDealWith writes into header views and attaches a watcher to mEdCoin,
        // so the views must be bound first, and initData's chained record request needs the uid
        // that dataDealWith sets.
        initFindView();
        dataDealWith();
        initData();
    }



    private void initFindView(){
        CheckDoubleClickListener v = new CheckDoubleClickListener(this);
        // The header is inflated without a parent and is not part of the activity layout, so its
        // views, including the confirm button, stay off screen until initData adds it to the
        // adapter.
        headView = View.inflate(mContext, R.layout.head_integral_transfer, null);
        mTvNoshop = (TextView)headView.findViewById( R.id.tv_noshop );
        mEdCoin = (EditText) headView.findViewById( R.id.ed_coin );
        mTvSure = (Button)headView.findViewById( R.id.bt_sure );
        mTvMoney = (TextView) headView.findViewById( R.id.tv_money );
        mTvName = (TextView) headView.findViewById( R.id.tv_name );
        mTvCode = (TextView) headView.findViewById( R.id.tv_code );
        mRecyclerView = (RecyclerView)findViewById( R.id.recyclerView );
        mSrNoEmptyView = (ScrollView)findViewById( R.id.sr_no_emptyview );
        mLoadTv = (LoadIngTextView) findViewById( R.id.tv_load );
        mLoadTv.setBitmap(R.drawable.iv_load);
        // The list stays hidden behind the loading view until the balance request answers.
        mLoadTv.start();  //启动
        mRecyclerView.setVisibility(View.GONE);
        mLoadTv.setVisibility(View.VISIBLE);
        // Every click goes through v to onCheckDoubleClick; this scroll view has no case there and
        // falls to default.
        mSrNoEmptyView.setOnClickListener(v);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(v);
        findViewById(R.id.tv_no_net_work).setOnClickListener(v);
        mTvSure.setOnClickListener(v);


        manager=new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
    }


    /**
     * 初始化网络数据加载
     */
    private void initData() {
        // Requests the balance with no parameters; its success path is the only place that shows
        // the list and starts the record requests.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST,TopAction.getMemberUrl() + "api/Account/pec");
        scn.serverListener= serverResult -> {

            try{
                if(serverResult.isContinue){
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.GONE);

                    integralData = JSON.parseObject(serverResult.bodyData.toString(), IncomeIntegralBean.class).getData();
                    if (integralData!=null){
                        mTvMoney.setText("当前元宝："+integralData.getPec());
                    }

                    // Ten characters at most keeps the value inside long range, since 9999999999
                    // is far below Long.MAX_VALUE, so Long.parseLong in the confirm check can
                    // handle the longest input.
                    mEdCoin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//限制长度

                    // The adapter and header are created only once, so running initData again
                    // after a retry does not add a second header.
                    if (myAdapterRecycler == null){
                        myAdapterRecycler =new RvTransferAdapter(R.layout.item_transfer, moneyList, IntegralTransferActivity.this);
                        mRecyclerView.setAdapter(myAdapterRecycler);
                        myAdapterRecycler.addHeaderView(headView);
                    }
                    initGetData();
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
                mRecyclerView.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mLoadTv.setVisibility(View.GONE);
            }

        };
        scn.startVolley();
    }

    /**
     * 加载转赠记录
     */
    public void initGetData() {
        // Posts uid, page and pageSize and appends the returned page to moneyList. With pageSize
        // 10, page 2 adds up to ten rows after the first ten.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("page", page);
        map.put("pageSize", pageSize);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Relation/giveList/", map);
        scn.serverListener = serverResult -> {

            try{
                if(serverResult.isContinue){
                    data = JSON.parseObject(serverResult.bodyData.toString(), TransferRecordBean.class).getData();
                    if (data!=null){
                        list = data.getList();
                        if (list!=null){
                            moneyList.addAll(list);
                        }
                        if (myAdapterRecycler!=null){
                            myAdapterRecycler.notifyDataSetChanged();
                        }
                        // The empty message appears only when the first page brings no records at
                        // all; moneyList is created at field initialisation, so it is not null
                        // here.
                        if (moneyList!=null&&moneyList.size()==0&&page==1){
                            mTvNoshop.setVisibility(View.VISIBLE);
                        }else {
                            mTvNoshop.setVisibility(View.GONE);
                        }

                        // The listener is set again on every successful response; the first
                        // response is where paging becomes possible.
                        myAdapterRecycler.setOnLoadMoreListener( IntegralTransferActivity.this );
                        myAdapterRecycler.loadMoreComplete();

                        // A missing or empty page marks the end, so the adapter stops asking for
                        // more; for example, page 3 returning 0 rows ends loading.
                        if(list == null || list.size() == 0){
                            myAdapterRecycler.loadMoreEnd();
                        }
                    }else {
                        // A response without data is handled the same way as a failed request.
                        failLoadMore();
                    }
                }else {
                    failLoadMore();
                }
            }catch (Exception e){
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }

    /**
     * 加载更多失败时回退页码并结束加载状态
     */
    private void failLoadMore() {
        // Only a load-more failure is rolled back: if page 3 fails, page returns to 2 and the next
        // load-more asks for page 3 again. A first-page failure changes nothing.
        if (page > 1) {
            page--;
            if (myAdapterRecycler != null) {
                myAdapterRecycler.loadMoreFail();
            }
        }
    }

    /**
     * 进行转账
     * @param coinNum 转账数量
     */
    private void goTransfer(String coinNum) {
        // Sends the contact's invitation code and the amount exactly as typed. The loading dialog
        // opened by the dialog's confirm is closed first, whatever the outcome.
        Map<String, Object> map = new HashMap<>();
        map.put("invitationCode", code);
        map.put("pecNum", coinNum);

        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Account/pecTransferAccounts/",map);
        scn.serverListener = serverResult ->
        {
            try {
                LoadDialog.dismiss( mContext );
                if (serverResult.isContinue) {

                    // Finishing after opening the completion screen means Back from there does not
                    // return to this form.
                    startActivity(IntegralTransferOverActivity.class);
                    finish();

                } else {
                    // On failure the server's message is shown and the form stays open, so the
                    // user can try again.
                    NetWorkUtils.showToastTips(mContext, serverResult.bodyData);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        scn.startVolley();
    }

    /**
     * 数据预处理
     */
    private void dataDealWith() {
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");//联系人名称
            code = intent.getStringExtra("code");//邀请码
            uid = intent.getStringExtra("uid");//uid
            // The labels are filled only when both name and code came with the Intent; otherwise
            // they keep their layout text.
            if (name!=null&&code!=null){
                mTvName.setText("赠送人："+name);
                mTvCode.setText("邀请码："+code);

            }
        }

        mEdCoin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Any text that begins with '0' is cleared, so "0" or "012" empties the field
                    // and only amounts starting with 1–9 remain. The setText call runs this
                    // watcher again with an empty string, where indexOf returns -1, so it stops.
                    if (s.toString().indexOf('0') == 0) {
                        mEdCoin.setText("");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onCheckDoubleClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.bt_sure:

                    hideSoftInputFromWindow();
                    // Input that is empty or only spaces gets a toast and no dialog.
                    if(TextUtils.isEmpty(mEdCoin.getText().toString().trim())){
                        NToast.shortToast(mContext,"请输入转账数量");
                        return;
                    }
                    // With a balance of 50, typing 80 shows the shortage toast and returns; typing
                    // 30 goes on to the dialog. This button only appears once the header is
                    // attached after a successful balance request.
                    if (Long.parseLong(mEdCoin.getText().toString())>integralData.getPec()){
                        NToast.shortToast(mContext,"元宝数量不足");
                        return;
                    }
                    showTransferDialog(mContext);
                    break;
                case R.id.ll_no_emptyview://网络加载错误点击
                    // Retry after a failed load: the error view is swapped for the loader and the
                    // balance request runs again.
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.VISIBLE);
                    initData();

                    break;
                case R.id.tv_no_net_work:
                    ToolsUtils.goSystemIntent( mContext );
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义对话框-转账
     * @param mContext
     */
    private void showTransferDialog(Context mContext) {

        try {
            // A new dialog is built on each confirm, and the dialog fields are replaced each time.
            alertDialog = new AlertDialog.Builder( mContext).create();
            View em_Dialog_View = View.inflate(mContext, R.layout.dialog_integral_transfer, null);
            mBtSureTransfer = (Button) em_Dialog_View.findViewById(R.id.bt_sure_transfer);
            mBtCancel = (Button) em_Dialog_View.findViewById(R.id.bt_cancel);
            alertDialog.setView(em_Dialog_View);
            alertDialog.setCanceledOnTouchOutside( false );

            Window window = alertDialog.getWindow();
            // ColorDrawable(0) gives the dialog window a fully transparent background, so only the
            // inflated layout shows.
            window.setBackgroundDrawable( new ColorDrawable( 0 ) );
            alertDialog.show();

            View.OnClickListener listener = v -> {
                //点击事件的处理
                switch (v.getId()) {
                    case R.id.bt_sure_transfer://点击确定转账

                        // This loading dialog is dismissed in goTransfer's response callback.
                        LoadDialog.show(mContext,"加载中");

                        // The amount is read from the field when the user confirms, not when the
                        // dialog opened.
                        goTransfer(mEdCoin.getText().toString());
                        alertDialog.dismiss();
                        break;

                    case R.id.bt_cancel:
                        alertDialog.dismiss();
                        break;
                    default:
                        break;
                }
            };

            mBtSureTransfer.setOnClickListener(listener);
            mBtCancel.setOnClickListener(listener);

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; failLoadMore undoes this if the request fails.
        page ++;
        initGetData();
    }
}
