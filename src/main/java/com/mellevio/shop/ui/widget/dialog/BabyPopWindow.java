package com.mellevio.shop.ui.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.BaseSkuModel;
import com.mellevio.shop.ui.widget.MyAddAndReduceView;
import com.mellevio.shop.ui.widget.MyGridView;
import com.mellevio.shop.ui.widget.UiData;
import com.mellevio.shop.ui.widget.onViewChange;

/**
 * 商品规格选择PopupWindow: one row per spec (its name from UiData.getProjecttype() over the values
 * of its SkuAdapter), the price, stock and picture of the current choice (showPriceAndSku, filled by
 * SkuUtil.setBabyShowData), and the quantity. "确定" hands the quantity to onClickOKPop; every close
 * calls cancel.
 */

public class BabyPopWindow extends PopupWindow implements onViewChange {

    private final Activity mContext;
    private final ImageView mIvPic;
    private final TextView mTvPrice;
    private final TextView mTvStock;
    private final TextView mTvSku;
    private final MyAddAndReduceView mNumberView;
    private OnItemClickListener onItemClickListener;

    public BabyPopWindow(Activity context, UiData uiData) {
        super(View.inflate(context, R.layout.pop_baby, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        View view = getContentView();
        mIvPic = view.findViewById(R.id.iv_baby_pic);
        mTvPrice = view.findViewById(R.id.tv_baby_price);
        mTvStock = view.findViewById(R.id.tv_baby_stock);
        mTvSku = view.findViewById(R.id.tv_baby_sku);
        mNumberView = view.findViewById(R.id.av_baby_number);

        LinearLayout mLlAttrs = view.findViewById(R.id.ll_baby_attrs);
        for (int i = 0; i < uiData.getAdapters().size(); i++) {
            TextView tvName = new TextView(context);
            tvName.setText(uiData.getProjecttype().get(i));
            tvName.setPadding(0, 24, 0, 12);
            mLlAttrs.addView(tvName);
            MyGridView gridView = new MyGridView(context);
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(12);
            gridView.setVerticalSpacing(12);
            gridView.setAdapter(uiData.getAdapters().get(i));
            mLlAttrs.addView(gridView);
        }

        view.findViewById(R.id.tv_baby_ok).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickOKPop(String.valueOf(mNumberView.getNumber()));
            }
            dismiss();
        });
        // A background is needed for outside taps and BACK to close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(() -> {
            if (onItemClickListener != null) {
                onItemClickListener.cancel();
            }
        });
    }

    /**
     * Shows the price, stock and picture of the given stock entry and the chosen values; the
     * quantity may go up to the stock.
     */
    @Override
    public void showPriceAndSku(BaseSkuModel baseSkuModel, String currentSku) {
        mTvPrice.setText(mContext.getString(R.string.ui_b_baby_price, baseSkuModel.getCheckPrice()));
        mTvStock.setText(mContext.getString(R.string.ui_b_baby_stock, baseSkuModel.getGoodsNumber()));
        mTvSku.setText(currentSku);
        Glide.with(mContext).load(baseSkuModel.getGoods_thumb()).into(mIvPic);
        mNumberView.setNumber(1, baseSkuModel.getGoodsNumber());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClickOKPop(String number);

        void cancel();
    }
}
