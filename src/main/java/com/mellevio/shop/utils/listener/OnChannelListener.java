package com.mellevio.shop.utils.listener;

/**
 * 频道编辑回调：位置都是各自列表里的下标
 */
public interface OnChannelListener {

    //我的频道内拖动
    void onItemMove(int starPos, int endPos);

    //从其他频道移到我的频道
    void onMoveToMyChannel(int starPos, int endPos);

    //从我的频道移到其他频道
    void onMoveToOtherChannel(int starPos, int endPos);
}
