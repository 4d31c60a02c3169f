/*
 * Binds disciple list rows with an avatar, an alias and an optional upper time. A button is shown
 * only when type is "1". The button starts IntegralTransferActivity with the row's alias, invite
 * code and uid.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.MyDiscipleBean;
import com.mellevio.shop.ui.activity.IntegralTransferActivity;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.img.GlideUtils;

import java.util.List;

public class MyAwakenDiscipleRecyclerAdapter extends BaseQuickAdapter<MyDiscipleBean.DataBean.ListBean, BaseViewHolder> {
    private final Context context;
    private final String type;

    /**
     * type is compared with "1" on every bind, so a null type makes convert throw.
     */
    public MyAwakenDiscipleRecyclerAdapter(int layoutResId, @Nullable List<MyDiscipleBean.DataBean.ListBean> data, String type, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;

    }

    @Override
    protected void convert(BaseViewHolder helper, final MyDiscipleBean.DataBean.ListBean bean) {
        // ic_launcher is shown until the avatar loads.
        GlideUtils.loadImageGlide(context, bean.getHeadPortrait(), R.drawable.ic_launcher, (ImageView) helper.getView(R.id.iv_user_photo));
        helper.setText(R.id.tv_user_title, bean.getAlias());
        // upperTime holds seconds as text and is multiplied by 1000 to get milliseconds, so "120"
        // becomes 120000. Text that is not numeric makes parseLong throw NumberFormatException.
        if (bean.getUpperTime() != null && !TextUtils.isEmpty(bean.getUpperTime())) {
            helper.setText(R.id.tv_user_time, DateUtil.stampToDate(Long.parseLong(bean.getUpperTime()) * 1000));
        } else {
            // The time is cleared explicitly so a recycled row does not keep the previous row's
            // time.
            helper.setText(R.id.tv_user_time, "");
        }

        // Both branches set visibility because rows are recycled. setGone with false gives GONE,
        // so the button is removed from the layout rather than only made invisible.
        if (type.equals("1")) {
            helper.setVisible(R.id.awake_go, true);
        } else {
            helper.setGone(R.id.awake_go, false);
        }
        // The listener is attached even when the button is hidden. It launches with the base
        // adapter's mContext.
        helper.getView(R.id.awake_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralTransferActivity.startTransferActivity(mContext, bean.getAlias(), bean.getInviCode(), bean.getUid());
            }
        });


    }
}
