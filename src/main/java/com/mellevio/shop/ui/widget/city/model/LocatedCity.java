/*
 * Subclass of CityLocation whose constructor passes the caller's code and pinyin around a fixed
 * second argument, 定位城市.
 */
package com.mellevio.shop.ui.widget.city.model;

import com.mellevio.shop.db.CityLocation;

/**
 * Description: 已定位的城市
 */
public class LocatedCity extends CityLocation {

    public LocatedCity(String cityCode, String cityPinyin) {
        super(cityCode, "定位城市", cityPinyin);
    }
}
