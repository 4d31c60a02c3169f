/*
 * Adds to the channel move callbacks a request to start dragging the given row.
 */
package com.mellevio.shop.utils.listener;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 频道编辑页的回调：移动频道之外，还要开始拖动某一项
 */
public interface OnChannelDragListener extends OnChannelListener {

    void onStartDrag(BaseViewHolder baseViewHolder);
}
