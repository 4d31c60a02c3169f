package com.mellevio.shop.server.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mellevio.shop.ui.base.Basebean;

/** A news channel of the channel editor; itemType is its row type there. Kept as Gson JSON in the Channel table. */
public class ChannelBean extends Basebean implements MultiItemEntity, Comparable<ChannelBean> {
    public String id;
    public String name;
    private String weight;
    private String url;
    private String script;
    private int itemType;

    public ChannelBean() {
    }

    public ChannelBean(String id, String name, String weight, String url) {
        this.id = id;
        this.name = name;
        this.weight = weight;
        this.url = url;
    }

    public ChannelBean(String id, String name, String weight, String url, String script) {
        this(id, name, weight, url);
        this.script = script;
    }

    /**
     * Channels sort by weight ("1" mine, "0" other); ArticleFragment sorts the list before and after
     * editing to compare them, so my channels keep the order the user gave them.
     */
    @Override
    public int compareTo(ChannelBean o) {
        return String.valueOf(weight).compareTo(String.valueOf(o.weight));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUrl() {
        return url;
    }

    public String getScript() {
        return script;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
