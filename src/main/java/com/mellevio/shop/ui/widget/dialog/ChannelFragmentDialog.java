package com.mellevio.shop.ui.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ChannelBean;
import com.mellevio.shop.ui.adapter.ChannelAdapter;
import com.mellevio.shop.utils.listener.OnChannelDragListener;
import com.mellevio.shop.utils.listener.OnChannelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理dialog. The grid holds a title (type 1), my channels (3), a second title (2) and the other
 * channels (4), so a channel at grid position p is my channel p - 1, and an other channel at p is
 * other channel p - 2 - (number of my channels). Moves are made in the grid here and handed on to
 * the OnChannelListener (ArticleFragment) in the indexes of its two lists.
 */

public class ChannelFragmentDialog extends AppCompatDialogFragment implements OnChannelDragListener {

    private List<ChannelBean> mSelectedDatas;
    private List<ChannelBean> mUnSelectedDatas;
    private final List<ChannelBean> mDatas = new ArrayList<>();
    private ChannelAdapter mAdapter;
    private ItemTouchHelper mHelper;
    private OnChannelListener mOnChannelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * The lists are kept by reference; the listener changes them in place.
     */
    public static ChannelFragmentDialog newInstance(List<ChannelBean> selectedDatas, List<ChannelBean> unSelectedDatas) {
        ChannelFragmentDialog dialog = new ChannelFragmentDialog();
        dialog.mSelectedDatas = selectedDatas;
        dialog.mUnSelectedDatas = unSelectedDatas;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system (a rotation, a restored process): the caller's lists and
        // listeners were not kept, so the editor closes and is opened again from its icon.
        if (mSelectedDatas == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_channel, container, false);
        view.findViewById(R.id.tv_channel_close).setOnClickListener(v -> dismiss());

        mDatas.clear();
        mDatas.add(title(getString(R.string.ui_b_channel_mine), 1));
        for (ChannelBean channel : mSelectedDatas) {
            channel.setItemType(3);
            mDatas.add(channel);
        }
        mDatas.add(title(getString(R.string.ui_b_channel_other), 2));
        for (ChannelBean channel : mUnSelectedDatas) {
            channel.setItemType(4);
            mDatas.add(channel);
        }

        RecyclerView mRecyclerView = view.findViewById(R.id.rv_channel);
        mAdapter = new ChannelAdapter(mDatas);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = mDatas.get(position).getItemType();
                return itemType == 3 || itemType == 4 ? 1 : 4;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnChannelDragListener(this);

        mHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(viewHolder.getItemViewType() == 3 ? dragFlags : 0, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Only within my channels.
                if (target.getItemViewType() != 3) {
                    return false;
                }
                onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // ChannelAdapter asks for the drag itself through onStartDrag.
                return false;
            }
        });
        mHelper.attachToRecyclerView(mRecyclerView);
        return view;
    }

    private ChannelBean title(String name, int itemType) {
        ChannelBean channel = new ChannelBean("", name, "", "");
        channel.setItemType(itemType);
        return channel;
    }

    private void moveInGrid(int starPos, int endPos) {
        ChannelBean channel = mDatas.remove(starPos);
        mDatas.add(endPos, channel);
        mAdapter.notifyItemMoved(starPos, endPos);
    }

    @Override
    public void onStartDrag(BaseViewHolder baseViewHolder) {
        mHelper.startDrag(baseViewHolder);
    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        moveInGrid(starPos, endPos);
        if (mOnChannelListener != null) {
            mOnChannelListener.onItemMove(starPos - 1, endPos - 1);
        }
    }

    /**
     * Called after the channel's type was set to 3, so it is already counted as my channel.
     */
    @Override
    public void onMoveToMyChannel(int starPos, int endPos) {
        moveInGrid(starPos, endPos);
        if (mOnChannelListener != null) {
            mOnChannelListener.onMoveToMyChannel(starPos - 1 - mAdapter.getMyChannelSize(), endPos - 1);
        }
    }

    /**
     * Called after the channel's type was set to 4, so it is no longer counted as my channel.
     */
    @Override
    public void onMoveToOtherChannel(int starPos, int endPos) {
        moveInGrid(starPos, endPos);
        if (mOnChannelListener != null) {
            mOnChannelListener.onMoveToOtherChannel(starPos - 1, endPos - 2 - mAdapter.getMyChannelSize());
        }
    }

    public void setOnChannelListener(OnChannelListener onChannelListener) {
        this.mOnChannelListener = onChannelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
