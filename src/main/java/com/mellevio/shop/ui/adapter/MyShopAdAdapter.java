/*
 * Lists shipping addresses with consignee, mobile number, a joined address line and a default
 * marker. Taps on the two action areas go to an AddressClickListen set through
 * setAddressClickListen. The rl_address_del area passes 0, and the rl_address_write area passes 1,
 * each with the row's bean.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopAddressListBean;

import java.util.List;

public class MyShopAdAdapter extends BaseQuickAdapter<ShopAddressListBean.DataBean.ListBean, BaseViewHolder> {
    private AddressClickListen addressClickListen;


    public MyShopAdAdapter(int layoutResId, @Nullable List<ShopAddressListBean.DataBean.ListBean> data, Context mContext) {
        super(layoutResId, data);
        // Assigns the base adapter's mContext field.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopAddressListBean.DataBean.ListBean bean) {
        // Province, city, district and address are joined with single spaces, and a null piece
        // appears as "null".
        helper.setText(R.id.tv_name, bean.getConsignee())
                .setText(R.id.tv_phone, bean.getMobile())
                .setText(R.id.tv_address, bean.getProvince() + " " + bean.getCity() + " " + bean.getDistrict() + " " + bean.getAddress());
        // default_status is compared with "1", so a null value throws. setGone with false gives
        // GONE, so the marker takes no space.
        if(bean.getDefault_status().equals("1")){
            helper.setVisible(R.id.iv_address_defau,true);
        }else{
            helper.setGone(R.id.iv_address_defau,false);
        }
        helper.setOnClickListener(R.id.rl_address_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (addressClickListen != null) {
                    addressClickListen.setAdListen(0, bean);
                }
            }
        });
        helper.setOnClickListener(R.id.rl_address_write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressClickListen != null) {
                    addressClickListen.setAdListen(1, bean);
                }
            }
        });
    }

    /**
     * The handlers read the field at click time, so a listener set later also serves rows that are
     * already bound.
     */
    public void setAddressClickListen(AddressClickListen addressClickListen) {
        this.addressClickListen = addressClickListen;
    }
    /**
     * type is 0 from rl_address_del and 1 from rl_address_write.
     */
    public interface AddressClickListen {
        void setAdListen(int type, ShopAddressListBean.DataBean.ListBean bean);
    }
}
