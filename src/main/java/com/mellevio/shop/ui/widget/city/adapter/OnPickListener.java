package com.mellevio.shop.ui.widget.city.adapter;

import com.mellevio.shop.db.CityLocation;

/**
 * What the city picker tells its caller: a city was picked, or the user asked to locate again.
 */
public interface OnPickListener {
    void onPick(int position, CityLocation data);

    void onLocate();
}
