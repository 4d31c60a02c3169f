package com.mellevio.shop.ui.widget.city.adapter;

import com.mellevio.shop.db.CityLocation;

/**
 * What the city list tells its dialog: a row was picked (close and report it), or the located
 * row asked to locate again.
 */
public interface InnerListener {
    void dismiss(int position, CityLocation data);

    void locate();
}
