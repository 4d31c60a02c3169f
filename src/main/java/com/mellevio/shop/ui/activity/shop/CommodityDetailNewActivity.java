/*
 * Shows one product's detail screen, opened with a goods id and an optional prize log id. onCreate
 * reads screen size, binds views, posts a request for the goods and then fills the banner, prices,
 * tags and two fragments from the parsed data. Click handling goes through onCheckDoubleClick,
 * where the exchange button leads either to a coupon balance check or to a pay screen. An RxBus
 * subscription closes the screen on "finishShopPay" and is removed in onDestroy. A second initData
 * overload turns TestBean spec data into the SKU model that clickShowPop shows in a popup.
 */
package com.mellevio.shop.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.BaseSkuModel;
import com.mellevio.shop.server.bean.CodDetailBean;
import com.mellevio.shop.server.bean.IncomeIntegralBean;
import com.mellevio.shop.server.bean.SyncTbUrlBean;
import com.mellevio.shop.server.bean.TestBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.SkuAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.fragment.CommodityDetailFragment;
import com.mellevio.shop.ui.fragment.CommodityLikeListFragment;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.ItemClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.ProductModel;
import com.mellevio.shop.ui.widget.UiData;
import com.mellevio.shop.ui.widget.dialog.BabyPopWindow;
import com.mellevio.shop.ui.widget.dialog.ImageBrowserDialog;
import com.mellevio.shop.ui.widget.dialog.NoMoneyWingDialog;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.SkuUtil;
import com.mellevio.shop.utils.TbShopUtils;
import com.mellevio.shop.utils.ToolsUtils;
import com.mellevio.shop.utils.img.CodImageLoaderBanner;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 商品详情的Activity
 */

public class CommodityDetailNewActivity extends BaseActivity implements OnCheckDoubleClick, BabyPopWindow.OnItemClickListener {


	private LoadIngTextView mTvLoad;
	private TextView mTvCodTitle;
	private TextView mTvCodCoin;
	private TextView mTvCodMoneyOld;
	private NestedScrollView mSvCodDetail;
	private TextView mTvCodCoinb;
	private LinearLayout mLlCodBottom;
	private ScrollView mSrNoEmptyView;
	private Banner mBannerCod;
	/**
	 * Filled in onCreate before initFindView runs, because initFindView sizes the banner from
	 * screenWidth.
	 */
	private int screenHeight;
	private int screenWidth;
	/**
	 * Stays null until a detail response parses; the click handlers and the coupon request read it
	 * without a null check.
	 */
	private CodDetailBean.DataBean codDetailBeanData;
	private String shopId;
	private TextView mTvCodTag;
	private Subscription subscription;
	private TextView mTvCodExchange;
	private LinearLayout mLlShopTm;
	private LinearLayout mLlContrast;
	private TextView mTvCodPart;
	/**
	 * When non-empty it selects the prize flow: isPrize becomes 1, the pec description is hidden
	 * and exchange opens the lucky draw pay screen.
	 */
	private String prizeLogId;
	private TextView mTvPecDes;
	private String sPecDes;
	private TextView mTvPostage;
	/**
	 * Sent to the server as is_prize; it is 1 or 0, derived from prizeLogId in onCreate.
	 */
	private int isPrize;
	private View viewContrast;
	private IncomeIntegralBean.DataBean integralData;
	/**
	 * Built by initData(TestBean) together with product and reused by clickShowPop, which creates
	 * the popup only once per UiData.
	 */
	private UiData mUiData;
	private ProductModel product;

	/**
	 * 跳转商品详情的方法
	 */
	public static void startCodActivity(Context mContext, String shopIds) {
		// Only shopId is put, so onCreate reads a null prizeLogId and sets isPrize to 0.
		Intent intent = new Intent(mContext, CommodityDetailNewActivity.class);
		intent.putExtra("shopId", shopIds);
		mContext.startActivity(intent);
	}

	/**
	 * 跳转商品详情的方法
	 */
	public static void startCodActivity(Context mContext, String shopIds, String zpLogId) {
		// A non-empty zpLogId switches the screen into the prize flow described at the prizeLogId
		// field.
		Intent intent = new Intent(mContext, CommodityDetailNewActivity.class);
		intent.putExtra("shopId", shopIds);
		intent.putExtra("prizeLogId", zpLogId);
		mContext.startActivity(intent);
	}

	/**
	 * 用以在该 Activity 创建时调用如初始化布局文件等操作
	 *
	 * @param bundle Activity 被创建时的状态包
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_commodity_detail_new);
		ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.theme_blue).init();
		//获取屏幕的高宽像素
		DisplayMetrics metric = getResources().getDisplayMetrics();
		screenHeight = metric.heightPixels;   // 屏幕高度（像素）
		screenWidth = metric.widthPixels;
		// Must run after screenWidth is set and before initData, whose response callback writes
		// into the views bound here.
		initFindView();
		if (getIntent() != null) {
			shopId = getIntent().getStringExtra("shopId");
			prizeLogId = getIntent().getStringExtra("prizeLogId");
			if (prizeLogId != null && !prizeLogId.isEmpty()) {
				isPrize = 1;
			} else {
				isPrize = 0;
			}
			// With no shopId nothing is requested, and the loading view set up in initFindView
			// stays on screen.
			if (shopId != null && !TextUtils.isEmpty(shopId))
				initData(shopId);
		}
		// Registered whether or not a request was made, so a "finishShopPay" post still closes
		// this screen.
		initSubscription();
	}

	private void initSubscription() {
		// Dropping the previous subscription first means the re-subscribe triggered from onError
		// replaces the failed one instead of adding a second.
		RxSubscriptions.remove(subscription);
		subscription = RxBus.getDefault().toObservable(String.class)
				.map(new Func1<String, String>() {
					@Override
					public String call(String s) {
						return s;
					}
				})
				.subscribe(new RxBusSubscriber<String>() {
					@Override
					protected void onEvent(String s) {
						// Only "finishShopPay" has an effect; every other string, including the
						// "loadCodLike" this screen posts itself, is only logged.
						switch (s) {
							case "finishShopPay":
								finish();
								break;
						}
						Log.i("RxBus", "onNext--->" + s);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						Log.e("RxBus", "onError");
						// Re-subscribes after an error so later bus events are still received.
						initSubscription();
					}
				});
		RxSubscriptions.add(subscription);
	}

	/**
	 * 初始化重要组件
	 */

	public void initFindView() {
		mTvLoad = (LoadIngTextView) findViewById(R.id.tv_load);//loading
		mTvCodTitle = ToolsUtils.setUpdateViewText(mContext, (TextView) findViewById(R.id.tv_cod_title));//商品名
		mTvCodCoin = (TextView) findViewById(R.id.tv_cod_coin);//真实价格
		mTvCodMoneyOld = (TextView) findViewById(R.id.tv_cod_money_old);//原价
		mSvCodDetail = (NestedScrollView) findViewById(R.id.sv_cod_detail);//ScrollView
		mTvCodCoinb = (TextView) findViewById(R.id.tv_cod_coinb);//真实价格
		mLlCodBottom = (LinearLayout) findViewById(R.id.ll_cod_bottom);//底部按钮
		mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);//无数据ScrollView
		mBannerCod = (Banner) findViewById(R.id.banner_cod);//Banner商品图
		mTvCodTag = (TextView) findViewById(R.id.tv_cod_tag);//商品品牌/用处
		mTvCodExchange = (TextView) findViewById(R.id.tv_cod_exchange);//立即兑换
		mLlContrast = (LinearLayout) findViewById(R.id.ll_contrast);//淘宝价格对比
		mLlShopTm = (LinearLayout) findViewById(R.id.ll_shop_tm);//天猫超市
		viewContrast = findViewById(R.id.view_contrast);//对比分割线View
		mTvCodPart = (TextView) findViewById(R.id.tv_cod_part);//已售
		mTvPecDes = (TextView) findViewById(R.id.tv_pec_des);//元宝价格
		mTvPostage = (TextView) findViewById(R.id.tv_postage);//快递费
		//设置banner宽高
		ViewGroup.LayoutParams params = mBannerCod.getLayoutParams();
		// Makes the banner square: on a 1080 px wide screen it becomes 1080 px tall.
		params.height = screenWidth;
		mBannerCod.setLayoutParams(params);

		// One listener for all five views; it calls back onCheckDoubleClick, which switches on the
		// view id.
		CheckDoubleClickListener cod = new CheckDoubleClickListener(this);
		mTvCodExchange.setOnClickListener(cod);
		findViewById(R.id.ll_no_emptyview).setOnClickListener(cod);
		findViewById(R.id.tv_no_net_work).setOnClickListener(cod);
		findViewById(R.id.iv_com_back).setOnClickListener(cod);
		mLlShopTm.setOnClickListener(cod);
		//loading的gif图
		mTvLoad.setBitmap(R.drawable.iv_load);
		mTvLoad.start();
		//设置各View的初始显示与否
		mTvLoad.setVisibility(View.VISIBLE);
		mSvCodDetail.setVisibility(View.GONE);
		mLlCodBottom.setVisibility(View.GONE);

		//设置Banner轮播图点击监听
		mBannerCod.setOnBannerListener(position -> {
			// Opens the image browser at the tapped image with the whole banner list; any
			// exception is printed and the tap ignored.
			try {
				ImageBrowserDialog.newInstance(codDetailBeanData.getBanner_image().get(position),
						(ArrayList<String>) codDetailBeanData.getBanner_image()).show(getFragmentManager(), "ComDetailImage");
			} catch (Exception mE) {
				mE.printStackTrace();
			}

		});
		//监听ScrollView的滚动，滑到底部时加载相关商品
		mSvCodDetail.setOnScrollChangeListener((NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
			// True only at the exact bottom: with a 3000 px child in an 1800 px view it fires at
			// scrollY 1200, and again every time that offset is reached.
			if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
				RxBus.getDefault().post("loadCodLike");
			}
		});
	}

	/**
	 * Sends goods_id, is_prize and prize_log_id; prize_log_id is null when the screen was opened
	 * without a prize log.
	 */
	public void initData(String shopId) {
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("goods_id", shopId);
		paramsMap.put("is_prize", isPrize);
		paramsMap.put("prize_log_id", prizeLogId);
		ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/goods/getById", paramsMap);
		scn.serverListener = (ServerResult serverResult) -> {
			try {
				// A result with isContinue false gives the same empty view as a null data object.
				if (serverResult.isContinue) {
					// If parsing throws, the catch reports the error, shows the empty view and the
					// fields below stay unset.
					codDetailBeanData = JSON.parseObject(serverResult.bodyData.toString(), CodDetailBean.class).getData();
					if (codDetailBeanData == null) {
						mSrNoEmptyView.setVisibility(View.VISIBLE);
						mTvLoad.setVisibility(View.GONE);
						return;
					}
					//展示数据
					mSvCodDetail.setVisibility(View.VISIBLE);
					mLlCodBottom.setVisibility(View.VISIBLE);
					mTvLoad.setVisibility(View.GONE);
					// Auto play is off, so the banner changes image only when swiped.
					mBannerCod.setImages(codDetailBeanData.getBanner_image()).setBannerStyle(2)
							.setImageLoader(new CodImageLoaderBanner()).setIndicatorGravity(6).isAutoPlay(false)
							.start();
					mTvCodTitle.setText("         " + codDetailBeanData.getGoods_name());
					mTvPostage.setText("快递费: " + codDetailBeanData.getPostage());
					mTvCodCoin.setText(codDetailBeanData.getCheck_price());
					mTvCodCoinb.setText(codDetailBeanData.getCheck_price());
					mTvCodPart.setText("已售：" + codDetailBeanData.getSell_number() + "份");
					// The old price and its strike-through are applied only when a market price is
					// present; otherwise the view keeps its layout text.
					if (codDetailBeanData.getMarket_price() != null && !TextUtils.isEmpty(codDetailBeanData.getMarket_price())) {
						mTvCodMoneyOld.setText("原价：" + codDetailBeanData.getMarket_price());
						mTvCodMoneyOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					}

					// Source "1" builds wording that ends in a coupon; any other source ends in a
					// plain amount. A null source throws and is handled by the catch below.
					if (codDetailBeanData.getSource().equals("1")) {
						//淘宝物品
						sPecDes = "可使用<big><font color='#82cebf'>" + codDetailBeanData.getPec_target_num() + "</font></big'>元宝兑换" +
								"<big><font color='#82cebf'>" + codDetailBeanData.getPec_price() + "</font></big'>元优惠券";
					} else {
						//pchb物品
						sPecDes = "可使用<big><font color='#82cebf'>" + codDetailBeanData.getPec_target_num() + "</font></big'>元宝兑换" +
								"<big><font color='#82cebf'>" + codDetailBeanData.getPec_price() + "</font></big'>元";
					}
					// In the prize flow the pec exchange text is built and set but kept hidden.
					if (prizeLogId != null && !prizeLogId.isEmpty()) {
						mTvPecDes.setVisibility(View.GONE);
					} else {
						mTvPecDes.setVisibility(View.VISIBLE);
					}

					mTvPecDes.setText(Html.fromHtml(sPecDes));
					// Only the first tag is shown; with no tags the tag view keeps its layout
					// text.
					if (codDetailBeanData.getGoods_tag() != null && codDetailBeanData.getGoods_tag().size() > 0) {
						mTvCodTag.setText(codDetailBeanData.getGoods_tag().get(0).getTag_name());
					}
					// A non-empty Tmall price URL shows the comparison row and hides the divider;
					// otherwise the divider is shown and the row hidden.
					if (!TextUtils.isEmpty(codDetailBeanData.getTm_price_url())) {
						//天猫标签
						mLlContrast.setVisibility(View.VISIBLE);
						viewContrast.setVisibility(View.GONE);
					} else {
						viewContrast.setVisibility(View.VISIBLE);
						mLlContrast.setVisibility(View.GONE);
					}

					//商品详情
					showFragment(CommodityDetailFragment.
							newInstance(codDetailBeanData.getGoods_sku(), codDetailBeanData.getDesc_url(), codDetailBeanData.getExchange_explain()), R.id.fra_cod_detail);
					//相关商品
					showFragment(CommodityLikeListFragment.newInstance("1", shopId, 2, false, codDetailBeanData.getSource() + ""), R.id.fra_like_cod);
				} else {
					mSrNoEmptyView.setVisibility(View.VISIBLE);
					mTvLoad.setVisibility(View.GONE);
				}
			} catch (Exception mE) {
				mE.printStackTrace();
				MobclickAgent.reportError(mContext, mE);
				// The empty view is shown only if parsing never produced data; a failure after
				// that leaves the partly filled detail on screen.
				if (codDetailBeanData == null) {
					mSrNoEmptyView.setVisibility(View.VISIBLE);
					mTvLoad.setVisibility(View.GONE);
				}
			}
		};
		scn.startVolley();
	}

	/**
	 * 获取淘宝优惠券链接，元宝足够时跳转领取
	 */
	private void getcomponUrl() {
		Map<String, String> paramsMap = new WeakHashMap<String, String>();
		paramsMap.put("goods_sn", codDetailBeanData.getGoods_sn());
		ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "sync/getcomponUrl", paramsMap);
		scn.serverListener = (ServerResult serverResult) -> {
			try {
				// Dismisses the dialog shown by the exchange click before anything else, so it
				// closes on success, server failure and parse errors alike.
				LoadDialog.dismiss(mContext);
				if (serverResult.isContinue) {
					SyncTbUrlBean.DataBean dataBean = JSON.parseObject(serverResult.bodyData.toString(), SyncTbUrlBean.class).getData();
					// Compares the pec the goods needs with the balance in the response: needing
					// 500 with 300 shows the no-money dialog, while 500 or more opens the coupon
					// link. A non-numeric target throws into the catch.
					if (Integer.parseInt(codDetailBeanData.getPec_target_num()) > dataBean.getPec()) {
						NoMoneyWingDialog.newInstance().show(getFragmentManager(), "noMoneyWingDialog");
					} else {
						TbShopUtils.goTbCoupon(this, codDetailBeanData.getCoupon_click_url());
					}
				} else {
					NetWorkUtils.showToastTips(mContext, serverResult.bodyData);
				}
			} catch (Exception mE) {
				mE.printStackTrace();
				MobclickAgent.reportError(mContext, mE);
			}
		};
		scn.startVolley();
	}

	/**
	 * 回传点击的事件结果
	 *
	 * @param view 点击控件
	 */
	@Override
	public void onCheckDoubleClick(View view) {
		switch (view.getId()) {
			case R.id.iv_com_back:
				finish();
				break;
			// Retry from the empty view: shows loading again and repeats the request for the same
			// shopId.
			case R.id.ll_no_emptyview:
				mTvLoad.setVisibility(View.VISIBLE);
				mSrNoEmptyView.setVisibility(View.GONE);
				if (shopId != null && !TextUtils.isEmpty(shopId))
					initData(shopId);
				break;
			case R.id.tv_no_net_work:
				ToolsUtils.goSystemIntent(mContext);
				break;
			case R.id.ll_shop_tm:
				// The link opens only when a Tmall URL is present.
				if (!TextUtils.isEmpty(codDetailBeanData.getTm_price_url()))
					ToolsUtils.startIntentBrowser(mContext, codDetailBeanData.getTm_price_url());
				break;
			case R.id.tv_cod_exchange:
				//立即兑换
				if (codDetailBeanData.getSource().equals("1")) {
					LoadDialog.show(mContext, "请稍后");
					getcomponUrl();
				} else {
					if (shopId != null && !TextUtils.isEmpty(shopId)) {
						if (!SetData.getUserID().isEmpty()) {
							if (prizeLogId != null && !prizeLogId.isEmpty()) {
								// A prize log id makes the lucky draw pay screen the target,
								// carrying that id.
								ShopPayLuckyDrawActivity.startPayActivity(mContext, shopId, prizeLogId);
							} else {
								ShopPayActivity.startPayActivity(mContext, shopId);
							}
						} else {
							StartIntentUtils.startLoginWx(mContext, "");
						}
					}
				}
				break;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the bus subscriber so events posted after destroy no longer reach this screen.
		RxSubscriptions.remove(subscription);
	}

	/**
	 * Builds the SKU model: each spec row becomes an attribute whose values get member ids i*10 +
	 * (j+1). For example, the third value of the second spec gets id 13. Stock entries are keyed
	 * by the matching ids joined with ";".
	 */
	private void initData(TestBean.DataBean mData) {
		try {


			mUiData = new UiData();
			//用于装载后台返回值的容器类
			product = new ProductModel();
			//初始化商品主库存信息
			BaseSkuModel baseSkuModel = new BaseSkuModel();
			baseSkuModel.setCoinPrice(mData.getCoin_price());
			baseSkuModel.setCheckPrice(mData.getCheck_price());
			baseSkuModel.setGoods_thumb(mData.getGoods_thumb());
			baseSkuModel.setPec_target_num(mData.getPec_target_num());
			baseSkuModel.setPec_price(mData.getPec_price());
			baseSkuModel.setGoodsNumber(mData.getGoods_number());
			mUiData.setBaseSkuModel(baseSkuModel);

			// Stops at the first empty spec, so that spec and every spec after it are left out of
			// the model.
			for (int i = 0; mData.getSpecLists() != null && i < mData.getSpecLists().size(); i++) {
				//遇到空的规格即停止
				if (checkIsEmpty2(mData, i)) {
					break;
				}
				ProductModel.AttributesEntity attributesEntity = new ProductModel.AttributesEntity();
				for (int j = 0; j < mData.getSpecLists().get(i).getSpecShowValues().size(); j++) {
					ProductModel.AttributesEntity.AttributeMembersEntity attributeMembesEntity = new ProductModel.AttributesEntity.AttributeMembersEntity(i, i * 10 + (j + 1),//项目类型id
							mData.getSpecLists().get(i).getSpecShowValues().get(j));
					attributesEntity.getAttributeMembers().add(j, attributeMembesEntity);
				}
				product.getAttributes().add(i, attributesEntity);
				String project_type_name = mData.getSpecLists().get(i).getSpecShowName();
				mUiData.getProjecttype().add(i, project_type_name);

			}
			//初始化库存数据
			for (int i = 0; mData.getSpecMatchData() != null && i < mData.getSpecMatchData().size(); i++) {
				List<String> attributes = new ArrayList<>();
				String attributeKeys = mData.getSpecMatchData().get(i).getShowMatchDatas();
				// Empty pieces from the split are skipped, so only real values take part in the
				// key lookup.
				String strKeys[] = SkuUtil.convertStrToArray(attributeKeys);
				for (int i1 = 0; i1 < (strKeys).length; i1++) {
					if (strKeys[i1].length() != 0) {
						attributes.add(strKeys[i1]);
					}
				}
				StringBuilder stringBuffer = new StringBuilder("");
				// The h-th value of the match string is looked up in the h-th spec, so the values
				// must come in spec order. For example, values "Red" and "L" matching the first
				// value of spec 0 and the third of spec 1 give the key "1;13".
				for (int h = 0; h < attributes.size(); h++) {
					//遍历每列
					for (int k = 0; k < mData.getSpecLists().get(h).getSpecShowValues().size(); k++)
						//查询对应库存key
						if (TextUtils.equals(attributes.get(h), mData.getSpecLists().get(h).getSpecShowValues().get(k))) {
							stringBuffer.append((k + 1) + h * 10 + ";");
						}
				}
				// The trailing ";" is cut off. Entries whose values matched nothing are not
				// stored.
				if (stringBuffer.length() != 0) {
					String mKeyTag = stringBuffer.substring(0, stringBuffer.length() - 1);
					product.getProductStocks().put(mKeyTag, new BaseSkuModel(mData.getSpecMatchData().get(i)));
				}
			}

		} catch (Exception e) {
			// Any failure stops the build at that point, leaving mUiData and product partly
			// filled.
			e.printStackTrace();
		}
	}

	//提供给当前组件使用的点击事件，获取弹框视图，添加全局唯一
	private void clickShowPop() {
		// Adapters, stock result and popup are built only on the first call for a given mUiData;
		// later calls reuse the stored popup.
		try {
			//获取弹框组件对象
			if (mUiData.getmBottomSheetDialog() == null) {
				//初始化橱窗的库存(井字型库存X轴或者Y轴)
				mUiData.getSelectedEntities().clear();
				mUiData.getAdapters().clear();


				//初始化橱窗的库存(井字型库存X轴或者Y轴)
				for (int i = 0; i < product.getAttributes().size(); i++) {
					SkuAdapter mAdapter = new SkuAdapter(product.getAttributes().get(i).getAttributeMembers());
					mUiData.getAdapters().add(mAdapter);
				}

				//扣数为本地存量库存的余量
				mUiData.setResult(SkuUtil.skuCollection(product.getProductStocks()));//商品库存信息
				//输出组合之前的可用库存数据
				for (String tempStr : mUiData.getResult().keySet()) {
					//输出原始的key-value，这里也就是验证HashMap的特点，是无序的
					Log.e("SKU Result", "key = " + tempStr + " value = " + mUiData.getResult().get(tempStr));
				}

				//事件内必须进行参数初始化
				for (SkuAdapter tempSkuAdapter : mUiData.getAdapters()) {
					// Every adapter gets a listener holding the shared mUiData, so a selection in
					// one row can affect the others.
					tempSkuAdapter.setOnClickListener(new ItemClickListener(mUiData, tempSkuAdapter));
				}
				//初始化item的选中状态橱窗
				initDataTwo();

				//进行状态condition初始化
				BabyPopWindow mBottomSheetDialog = new BabyPopWindow(this, mUiData);
				mUiData.setmBottomSheetDialog(mBottomSheetDialog);
			}
			// Runs on every show, including calls that reuse the popup.
			SkuUtil.setBabyShowData(mUiData);
			//显示
			mUiData.getmBottomSheetDialog().showAsDropDown(mTvCodTitle);
			//设置弹框点击回调
			mUiData.getmBottomSheetDialog().setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//初始化橱窗存量数据
	private void initDataTwo() {
		// Sets a member's status to 2 when the result has no entry for its id or that entry's
		// stock is zero or less.
		for (int i = 0; i < mUiData.getAdapters().size(); i++) {
			List<ProductModel.AttributesEntity.AttributeMembersEntity> mAttributes = mUiData.getAdapters().get(i).getAttributeMembersEntities();
			for (ProductModel.AttributesEntity.AttributeMembersEntity temp : mAttributes) {
				//查看本地存量
				if (mUiData.getResult().get(temp.getAttributeMemberId() + "") == null || mUiData.getResult().get(temp.getAttributeMemberId() + "").getGoodsNumber() <= 0) {
					//设置全都不可用标记
					temp.setStatus(2);
				}
			}
		}
	}

	/**
	 * True when the spec list is null, or the entry at position is null, has an empty name, or has
	 * no values; initData(TestBean) then stops reading specs.
	 */
	private boolean checkIsEmpty2(TestBean.DataBean mData, int position) {
		return mData.getSpecLists() == null || mData.getSpecLists().get(position) == null ||
				TextUtils.isEmpty(mData.getSpecLists().get(position).getSpecShowName()) ||
				mData.getSpecLists().get(position).getSpecShowValues() == null ||
				mData.getSpecLists().get(position).getSpecShowValues().size() == 0;
	}

	/**
	 * 回传回来的购买物品的日志数据对象
	 */
	@Override
	public void onClickOKPop(String number) {
		// Prints the selected SKU model and the quantity from the popup; it throws if no SKU is
		// currently selected.
		System.out.println("选择的商品为：" + mUiData.getCurrentskumodel().toString() + "\n数量为:" + number);
	}

	/**
	 * 用以控制是否收起 PopWindow
	 */
	@Override
	public void cancel() {

	}

}
