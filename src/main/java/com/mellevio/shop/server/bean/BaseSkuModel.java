/*
 * Holds prices, a thumbnail and a stock count, either set one by one or copied in one step from a
 * spec match entry.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** The prices and stock of the goods or of one spec combination. */
public class BaseSkuModel extends Basebean {
    private String coinPrice;
    private String checkPrice;
    private String goods_thumb;
    private String pec_target_num;
    private String pec_price;
    /**
     * An int, so it reads 0 when never set rather than null.
     */
    private int goodsNumber;

    public BaseSkuModel() {
    }

    /** The prices and stock of one spec combination. */
    public BaseSkuModel(TestBean.DataBean.SpecMatchDataBean match) {
        // Copies six values from match, which must not be null, or the first getter call throws
        // NullPointerException. Strings are immutable and goodsNumber is a primitive, so later
        // changes to match do not reach this model.
        this.coinPrice = match.getCoin_price();
        this.checkPrice = match.getCheck_price();
        this.goods_thumb = match.getGoods_thumb();
        this.pec_target_num = match.getPec_target_num();
        this.pec_price = match.getPec_price();
        this.goodsNumber = match.getGoods_number();
    }

    public void setCoinPrice(String coinPrice) {
        this.coinPrice = coinPrice;
    }

    public String getCheckPrice() {
        return checkPrice;
    }

    public void setCheckPrice(String checkPrice) {
        this.checkPrice = checkPrice;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setPec_target_num(String pec_target_num) {
        this.pec_target_num = pec_target_num;
    }

    public void setPec_price(String pec_price) {
        this.pec_price = pec_price;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }
}
