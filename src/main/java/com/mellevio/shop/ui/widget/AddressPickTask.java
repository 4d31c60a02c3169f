/*
 * Reads the area list from assets on a background thread into Province, City and County objects.
 * Back on the main thread, it chains up to three SinglePicker dialogs, each opened from the
 * previous one's pick listener, and reports the result through Callback. onPostExecute reads
 * hideCounty and the callback, so set them before execute. Area ids are built from list positions:
 * the third city of the first province is "0-2".
 */
package com.mellevio.shop.ui.widget;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.Area;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

/**
 * Picks a province, then one of its cities, then (unless setHideCounty(true)) one of its counties,
 * from the area list shipped in assets/area.json, and hands the three to the callback. execute's
 * optional arguments are the province, city and county names to start on ("" for none). A city
 * without counties gives a county with an empty name.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private static final String AREA_FILE = "area.json";
    private final Activity activity;
    private boolean hideCounty;
    private Callback callback;
    /**
     * The start names default to "", which pick treats as no preselection.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        if (params != null) {
            // Missing or null arguments fall back to "", so execute() with no arguments leaves
            // every picker without a preselected index.
            selectedProvince = params.length > 0 && params[0] != null ? params[0] : "";
            selectedCity = params.length > 1 && params[1] != null ? params[1] : "";
            selectedCounty = params.length > 2 && params[2] != null ? params[2] : "";
        }
        ArrayList<Province> provinces = new ArrayList<>();
        try (InputStream in = activity.getAssets().open(AREA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The asset is read whole into memory first, because JSONObject parses from the
            // complete text.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // [[province, [[city, [county, ...]], ...]], ...]
            JSONArray provinceArray = new JSONObject(out.toString("UTF-8")).getJSONArray("provinces");
            for (int p = 0; p < provinceArray.length(); p++) {
                JSONArray provinceItem = provinceArray.getJSONArray(p);
                // The province id is its index in the file: the fourth province gets "3".
                Province province = area(new Province(), provinceItem.getString(0), String.valueOf(p));
                JSONArray cityArray = provinceItem.getJSONArray(1);
                for (int c = 0; c < cityArray.length(); c++) {
                    JSONArray cityItem = cityArray.getJSONArray(c);
                    City city = area(new City(), cityItem.getString(0), p + "-" + c);
                    JSONArray countyArray = cityItem.getJSONArray(1);
                    for (int k = 0; k < countyArray.length(); k++) {
                        // County ids add the county's index to the city id: the second county of
                        // city "0-2" is "0-2-1".
                        city.getCounties().add(area(new County(), countyArray.getString(k), p + "-" + c + "-" + k));
                    }
                    province.getCities().add(city);
                }
                provinces.add(province);
            }
        } catch (Exception e) {
            e.printStackTrace();
            provinces.clear();
        }
        return provinces;
    }

    private static <T extends Area> T area(T area, String name, String id) {
        area.setAreaId(id);
        area.setAreaName(name);
        return area;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        // Without a callback no picker is shown at all, since a pick could not be reported.
        if (callback == null) {
            return;
        }
        if (provinces == null || provinces.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        pick(provinces.toArray(new Province[0]), selectedProvince, "选择省份", (i, province) -> {
            List<City> cities = province.getCities();
            // A province with no cities ends the flow as a failure, even though the province was
            // already picked.
            if (cities.isEmpty()) {
                callback.onAddressInitFailed();
                return;
            }
            pick(cities.toArray(new City[0]), selectedCity, "选择城市", (j, city) -> {
                if (hideCounty) {
                    // With counties hidden the county argument is null, so Callback
                    // implementations must accept null here.
                    callback.onAddressPicked(province, city, null);
                } else if (city.getCounties().isEmpty()) {
                    // The placeholder county's id is the city id plus "-0": for city "0-2" that is
                    // "0-2-0".
                    callback.onAddressPicked(province, city, area(new County(), "", city.getAreaId() + "-0"));
                } else {
                    pick(city.getCounties().toArray(new County[0]), selectedCounty, "选择区县",
                            (k, county) -> callback.onAddressPicked(province, city, county));
                }
            });
        });
    }

    private <T extends Area> void pick(T[] items, String selectedName, String title,
                                       OnItemPickListener<T> listener) {
        SinglePicker<T> picker = new SinglePicker<>(activity, items);
        picker.setCanLoop(false);
        picker.setTitleText(title);
        // Every item is checked and each match calls setSelectedIndex, so with duplicate names the
        // last match wins.
        for (int i = 0; i < items.length; i++) {
            if (!TextUtils.isEmpty(selectedName) && selectedName.equals(items[i].getAreaName())) {
                picker.setSelectedIndex(i);
            }
        }
        picker.setOnItemPickListener(listener);
        picker.show();
    }

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
