package com.mellevio.shop.others.rxbus;

/**
 * A channel was picked in the channel editor: the page to show.
 */
public class ChannelEvent {
    private String type;
    private int position;

    public ChannelEvent(String type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
