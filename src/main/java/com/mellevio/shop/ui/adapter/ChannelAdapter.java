/*
 * Binds a grid for managing channels that has four item types: 1 and 2 are section titles, 3 are
 * the user's own channels and 4 are the other channels. Tapping the toggle in the type-1 title, or
 * long-pressing a type-3 channel, switches edit mode on, and the delete icons on the rows already
 * on screen are then updated. In edit mode, tapping a movable type-3 channel retypes it to 4 and
 * reports the move through OnChannelDragListener. Tapping a type-4 channel retypes it to 3 in the
 * same way, and a bitmap copy slides to the target slot when that slot is on screen. Outside edit
 * mode, tapping a type-3 channel posts a ChannelEvent on the RxBus.
 */
package com.mellevio.shop.ui.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.ChannelEvent;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.bean.ChannelBean;
import com.mellevio.shop.utils.listener.OnChannelDragListener;

import java.util.List;

public class ChannelAdapter extends BaseMultiItemQuickAdapter<ChannelBean, BaseViewHolder> {
    /**
     * Milliseconds a finger must stay down in edit mode before a move event starts a drag,
     * measured from startTime.
     */
    private static final long SPACE_TIME = 100;

    /**
     * Duration in milliseconds of the slide played by the mirror image.
     */
    private int ANIM_TIME = 360;
    /**
     * Read at bind time to decide delete-icon visibility and at click time to choose between
     * moving a channel and posting a selection event.
     */
    private boolean mIsEdit = false;

    private OnChannelDragListener onChannelDragListener;

    /**
     * Captured on each onCreateViewHolder call, so it is set before any bound listener can run;
     * the layout lookups, coordinates and child walks all depend on it.
     */
    private RecyclerView mRecyclerView;

    /**
     * The two title types share one layout and the two channel types share another, so convert
     * must tell them apart by view type.
     */
    public ChannelAdapter(List<ChannelBean> data) {
        super(data);
        addItemType(1, R.layout.item_channel_title);
        addItemType(3, R.layout.item_channel);
        addItemType(2, R.layout.item_channel_title);
        addItemType(4, R.layout.item_channel);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast assumes the parent handed to the adapter is the RecyclerView itself.
        mRecyclerView = (RecyclerView)parent;
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Holds the most recently bound type-1 title, so that a long press on a channel can relabel
     * the edit toggle that lives in that title.
     */
    private BaseViewHolder mEditViewHolder;

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, ChannelBean channel) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                mEditViewHolder = baseViewHolder;
                baseViewHolder.setText(R.id.tv_add_title, channel.name)
                        .setOnClickListener(R.id.tv_compile_channel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The toggle flips the mode and relabels itself to match, so the
                                // label always names the next action.
                                if (!mIsEdit) {
                                    startEditMode(true,channel);
                                    baseViewHolder.setText(R.id.tv_compile_channel, "完成");
                                } else {
                                    startEditMode(false,channel);
                                    baseViewHolder.setText(R.id.tv_compile_channel, "编辑");
                                }
                            }
                        });
                break;
            case 3:
                // The delete icon follows the current mode for rows bound after a mode change,
                // while startEditMode updates the rows that are already attached.
                baseViewHolder.setVisible(R.id.ivDelete, mIsEdit)
                        .setOnLongClickListener(R.id.rlItemView, new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                TextView tv = (TextView) view.findViewById(R.id.tvChannel);
                                // Only channels whose id is not "888" and whose text is neither of
                                // the two fixed names can switch edit mode on; the drag start
                                // below runs for every long-pressed channel.
                                if (!channel.id.equals("888")){
                                    if (!tv.getText().toString().equals("推荐")&&!tv.getText().toString().equals("热点")){
                                        if (!mIsEdit) {
                                            startEditMode(true, channel);
                                            mEditViewHolder.setText(R.id.tv_compile_channel, "完成");
                                        }
                                    }
                                }

                                if (onChannelDragListener != null) {
                                    onChannelDragListener.onStartDrag(baseViewHolder);
                                }
                                // Returning true consumes the long press so that the click
                                // listener on the same view does not also fire.
                                return true;
                            }
                        })
                        .setOnTouchListener(R.id.tvChannel, new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Both branches return false, so the click and long-click
                                // listeners still receive the events after the timing bookkeeping.
                                if (mIsEdit) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            startTime = System.currentTimeMillis();
                                            break;
                                        case MotionEvent.ACTION_MOVE:
                                            // For example, DOWN at t=1000 and MOVE at t=1150 give
                                            // 150 > 100, so onStartDrag is called; a move 50 ms
                                            // after DOWN is ignored.
                                            if ((System.currentTimeMillis() - startTime) > SPACE_TIME) {
                                                if (onChannelDragListener != null) {
                                                    onChannelDragListener.onStartDrag(baseViewHolder);
                                                }
                                            }
                                            break;
                                        case MotionEvent.ACTION_UP:
                                        case MotionEvent.ACTION_CANCEL:
                                            // Clearing on both UP and CANCEL means a later gesture
                                            // always starts timing from its own DOWN.
                                            startTime = 0;
                                            break;
                                    }
                                    return false;
                                } else {
                                    return false;
                                }
                            }
                        })
                        .getView(R.id.ivDelete).setTag(true);
                // The two fixed names and id "888" are drawn red and never show a delete icon,
                // even in edit mode.
                if (channel.name.equals("推荐")||channel.name.equals("热点")||channel.id.equals("888")){
                    baseViewHolder.setTextColor(R.id.tvChannel, mContext.getResources().getColor(R.color.tvRed));
                    baseViewHolder.setVisible(R.id.ivDelete, false);
                }else {
                    baseViewHolder.setTextColor(R.id.tvChannel, mContext.getResources().getColor(R.color.tvBlack));
                }

                // Text size depends on the name length, so it is reset on every bind of a recycled
                // row.
                setValue(baseViewHolder, channel);

                baseViewHolder.setText(R.id.tvChannel, channel.name)
                        .setOnClickListener(R.id.rlItemView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView tv = (TextView) v.findViewById(R.id.tvChannel);
                                if (mIsEdit) {
                                    if (!channel.id.equals("888")){
                                        if (!tv.getText().toString().equals("热点")&&!tv.getText().toString().equals("推荐")){
                                            // Index of the first type-4 item, or -1 when there is
                                            // none; the tapped channel is still type 3 at this
                                            // point.
                                            int position = getOtherFirstPosition();
                                            final int startPos = baseViewHolder.getLayoutPosition();
                                            final View currentView = mRecyclerView.getLayoutManager().findViewByPosition(startPos);
                                            final View targetView = mRecyclerView.getLayoutManager().findViewByPosition(position);
                                            final int targetX;
                                            final int targetY;
                                            // findViewByPosition gives null for a slot that is not
                                            // laid out, and indexOfChild then returns -1, so the
                                            // animated branch runs only when the target view is
                                            // attached.
                                            if (mRecyclerView.indexOfChild(targetView) >= 0 && position != -1){
                                                int spanCount = ((GridLayoutManager)mRecyclerView.getLayoutManager()).getSpanCount();
                                                targetX = targetView.getLeft();
                                                int temY = targetView.getTop();
                                                // The count still includes the tapped channel; for
                                                // example, a span of 4 with 5 channels gives 5 % 4
                                                // == 1, so the slide aims one item height above the
                                                // target's top.
                                                if (getMyChannelSize()%spanCount == 1){
                                                    temY -= targetView.getHeight();
                                                }
                                                targetY = temY;
                                                // The type is changed before the listener runs, so
                                                // any list change it makes sees the item already as
                                                // an other-channel.
                                                channel.setItemType(4);

                                                if (onChannelDragListener != null) {
                                                    // The destination is one less than the first type-4
                                                    // index; for example, a first type-4 item at 6 is
                                                    // reported as destination 5.
                                                    onChannelDragListener.onMoveToOtherChannel(startPos, position - 1);
                                                }
                                                // The slide starts after the listener call, using
                                                // coordinates captured before it.
                                                startAnimation(currentView, targetX, targetY);
                                            }else {
                                                // With the target off screen the move is reported
                                                // without animation; when no type-4 item exists, the
                                                // destination becomes the last index, mData.size() -
                                                // 1.
                                                channel.setItemType(4);
                                                if (position == -1){
                                                    position = mData.size();
                                                }
                                                if (onChannelDragListener != null) {
                                                    onChannelDragListener.onMoveToOtherChannel(startPos, position-1);
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // One is subtracted from the layout position, so the channel
                                    // at position 1 is posted as 0.
                                    int position = baseViewHolder.getLayoutPosition();
                                    RxBus.getDefault().post(new ChannelEvent("channel", position-1));
                                }
                            }
                        });
                break;
            case 2:
                // Only the type-1 title offers the edit toggle; the type-2 title hides both its
                // extra labels.
                baseViewHolder.setText(R.id.tv_add_title, channel.name)
                        .setVisible(R.id.tv_hide, false)
                        .setVisible(R.id.tv_compile_channel, false);
                break;
            case 4:

                setValue(baseViewHolder, channel);
                baseViewHolder.setText(R.id.tvChannel, channel.name)
                        .setVisible(R.id.ivDelete, false)
                        .setVisible(R.id.ivPlus, true)
                        .setOnClickListener(R.id.rlItemView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Index of the last type-3 item, or -1 when the user has no
                                // channels.
                                int position = getMyLastPosition();
                                final int startPos = baseViewHolder.getLayoutPosition();
                                final View currentView = mRecyclerView.getLayoutManager().findViewByPosition(startPos);
                                View targetView = mRecyclerView.getLayoutManager().findViewByPosition(position);
                                final int targetX;
                                final int targetY;
                                if (mRecyclerView.indexOfChild(targetView) >= 0 && position != -1) {
                                    int spanCount = ((GridLayoutManager)mRecyclerView.getLayoutManager()).getSpanCount();
                                    // By default the slide aims just right of the last own
                                    // channel, at its right edge and on the same top.
                                    int temX = targetView.getLeft() + targetView.getWidth();
                                    int temY = targetView.getTop();
                                    // A count that divides evenly by the span moves the aim below
                                    // the view three positions before the last own channel, at its
                                    // left edge; for example, 8 channels with a span of 4 give 8 %
                                    // 4 == 0.
                                    if (getMyChannelSize()%spanCount == 0){
                                        targetView = mRecyclerView.getLayoutManager().findViewByPosition(getMyLastPosition() - 3);
                                        temX = targetView.getLeft();
                                        temY = targetView.getTop() + targetView.getHeight();
                                    }
                                    targetX = temX;
                                    targetY = temY;
                                    channel.setItemType(3);
                                    if (onChannelDragListener != null) {
                                        // The pre-increment reports the slot right after the last
                                        // own channel.
                                        onChannelDragListener.onMoveToMyChannel(startPos, ++position);
                                    }
                                    startAnimation(currentView,targetX,targetY);
                                }else {
                                    channel.setItemType(3);
                                    if (position == -1){
                                        // With no own channels, -1 becomes 0 and the pre-increment
                                        // below reports destination 1.
                                        position = 0;
                                    }
                                    if (onChannelDragListener != null) {
                                        onChannelDragListener.onMoveToMyChannel(startPos, ++position);
                                    }
                                }
                            }
                        });
                break;
        }
    }

    /**
     * 动态设置TextView字体大小
     *
     * @param baseViewHolder
     * @param channel
     */
    private void setValue(BaseViewHolder baseViewHolder, ChannelBean channel) {
        // Sizes are in sp: names of five or more characters get 10, four characters get 12 and
        // shorter names get 14, so a three-character name is drawn at 14.
        TextView tvChannel = (TextView) baseViewHolder.getView(R.id.tvChannel);
        if (channel.name.length() >= 5) {
            tvChannel.setTextSize(10);
        } else if (channel.name.length() >= 4) {
            tvChannel.setTextSize(12);
        } else {
            tvChannel.setTextSize(14);
        }
    }

    public void setOnChannelDragListener(OnChannelDragListener onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }

    /**
     * Counts the type-3 items by scanning the whole list on each call, so the result reflects any
     * retyping already done.
     */
    public int getMyChannelSize() {
        int count = 0;
        for (int i = 0;i < mData.size();i++){
            if (mData.get(i).getItemType() == 3){
                count ++;
            }
        }
        return count;
    }

    /**
     * One field is shared by all rows' touch listeners; it is set on DOWN and cleared on UP or
     * CANCEL.
     */
    private long startTime;

    /**
     * The real view is made invisible while a bitmap copy, added to the RecyclerView's parent,
     * slides by the offset from the view's left and top to the target. For example, a left of 0
     * and a target x of 270 slide it 270 px right. On the animation's end the copy is removed and
     * the view shown again.
     */
    private void startAnimation(final View currentView, final int targetX, final int targetY) {
        // Casting the parent to ViewGroup is required so the copy can be added and removed beside
        // the list.
        final ViewGroup parent = (ViewGroup)mRecyclerView.getParent();
        final ImageView mirrorView = addMirrorView(parent, currentView);
        Animation animation = getTranslateAnimator( targetX - currentView.getLeft(), targetY - currentView.getTop());
        currentView.setVisibility(View.INVISIBLE);
        mirrorView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parent.removeView(mirrorView);
                if (currentView.getVisibility() == View.INVISIBLE) {
                    currentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The old cache is destroyed first so that the capture reflects the view's current drawing.
     * The bitmap is copied before the cache is disabled, so the copy outlives the cache. The left
     * margin is the view's screen x, and the top margin is its screen y minus the RecyclerView's
     * screen y.
     */
    private ImageView addMirrorView(ViewGroup parent, View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        ImageView mirrorView = new ImageView(view.getContext());
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        mirrorView.setImageBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int[] parenLocations = new int[2];
        mRecyclerView.getLocationOnScreen(parenLocations);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutParams.setMargins(locations[0], locations[1]-parenLocations[1], 0, 0);
        parent.addView(mirrorView, layoutParams);
        return mirrorView;
    }

    private TranslateAnimation getTranslateAnimator(float targetX, float targetY) {
        // The animation moves from the copy's own position by the given absolute pixel deltas.
        // fillAfter keeps the copy at the end point until onAnimationEnd removes it.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.ABSOLUTE, targetX,
                Animation.RELATIVE_TO_SELF, 0,Animation.ABSOLUTE, targetY);
        translateAnimation.setDuration(ANIM_TIME);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * 获取“频道”第一个位置
     * @return
     */
    private int getOtherFirstPosition(){
        for (int i = 0;i < mData.size();i++) {
            if (4 == mData.get(i).getItemType()){
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取”我的频道“最后一个位置
     * @return
     */
    private int getMyLastPosition(){
        for (int i = mData.size()-1;i > -1;i--){
            if (3 == mData.get(i).getItemType()){
                return i;
            }
        }
        return -1;
    }

    /**
     * 开始编辑模式
     *
     * @param isEdit
     */
    private void startEditMode(boolean isEdit, ChannelBean channel) {
        mIsEdit = isEdit;
        int firstPosition = 0;
        int lastPosition = mRecyclerView.getChildCount();
        for (int i = firstPosition; i < lastPosition; i++) {
            View itemView = mRecyclerView.getChildAt(i);
            ImageView ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            TextView tvChannel = (TextView) itemView.findViewById(R.id.tvChannel);
            if (ivDelete != null) {
                boolean showDelete = false;
                if (ivDelete.getTag() != null) {
                    showDelete = (boolean) ivDelete.getTag();
                }
                ivDelete.setVisibility(showDelete && isEdit ? View.VISIBLE : View.INVISIBLE);
                // Fixed channels are found from the bound data, whatever the scroll position.
                int pos = mRecyclerView.getChildAdapterPosition(itemView);
                // getChildAdapterPosition can return -1 while the layout is changing, so the
                // bounds check avoids reading outside the list.
                ChannelBean item = pos >= 0 && pos < mData.size() ? mData.get(pos) : null;
                if (item != null && item.getItemType() == 3
                        && (item.name.equals("推荐")||item.name.equals("热点")||item.id.equals("888"))){
                    tvChannel.setTextColor(mContext.getResources().getColor(R.color.tvRed));
                    ivDelete.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Walks the attached rows and, for the row whose text is the fixed hot-topic name, colours it
     * red and removes its delete icon.
     */
    private void viewColor(){
        int firstPosition = 0;
        int lastPosition = mRecyclerView.getChildCount();
        for (int i = firstPosition; i < lastPosition; i++) {
            View itemView = mRecyclerView.getChildAt(i);
            ImageView ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            TextView tvChannel = (TextView) itemView.findViewById(R.id.tvChannel);
            if (ivDelete != null && tvChannel != null){
                String tv = tvChannel.getText().toString();
                if (tv.equals("热点")){
                    tvChannel.setTextColor(mContext.getResources().getColor(R.color.tvRed));
                    ivDelete.setVisibility(View.GONE);
                }
            }
        }
    }
}
