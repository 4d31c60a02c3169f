/*
 * Gets the device position as "lat,lng" text and calls Google's web geocoding and directions
 * endpoints through HttpURLConnection on a background thread. getAddress builds a reverse-geocode
 * URL and hands it to getJSONData with request type "2". For that type the response is parsed with
 * Gson and a place name is taken from the first result. That name is stored in the shared
 * long_name field, and message 0 then makes the handler post it on RxBus as a LocalCityEvent.
 * Everything goes through one eagerly built singleton, so long_name and the handler are shared by
 * all callers.
 */
package com.mellevio.shop.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.google.gson.Gson;
import com.mellevio.shop.others.rxbus.LocalCityEvent;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.bean.GoogleLocationBean;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class MapsApiUtils {

    /**
     * Built when the class loads, which also constructs the Handler field on that same thread. A
     * no-argument Handler binds to the current thread's Looper and throws if that thread has none,
     * so the class must first be touched on a looper thread.
     */
    private static MapsApiUtils mapsApiUtils = new MapsApiUtils();

    /**
     * Handoff slot between the fetch thread, which writes it just before sending message 0, and
     * handleMessage, which reads it later. A second lookup that finishes in between overwrites it.
     */
    private String long_name;

    /**
     * Only returns the instance created at class load; nothing is built lazily here.
     */
    public static synchronized MapsApiUtils getInstance(){
        return mapsApiUtils;
    }

    /**
     * Returns the network provider's last cached fix as "lat,lng", for example latitude 31.2 and
     * longitude 121.5 give "31.2,121.5". It returns "" when both location permissions are denied,
     * no fix is cached, or anything throws. It never requests a fresh fix.
     */
    public String getLatlng(Context context){
        LocationManager locationManager;
        String locationStrs="";
        try {
            String serviceName = Context.LOCATION_SERVICE;
            locationManager = (LocationManager) context.getSystemService(serviceName);
            // Either fine or coarse permission is enough. Returning early when both are missing
            // keeps getLastKnownLocation from throwing SecurityException.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return locationStrs;
            }
            // Null when the network provider has not produced a fix yet, which leaves the result
            // empty.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                locationStrs = lat + "," + lng;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error goes to Umeng analytics and is swallowed, so the caller just receives "".
            MobclickAgent.reportError(context, e);
        }
        return locationStrs;
    }

    /**
     * 0 为区域名称 通知
     * */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one sent. It publishes the stored name tagged "local", so
            // RxBus subscribers are reached from this handler's thread instead of the fetch
            // thread.
            if (msg.what == 0) {
                RxBus.getDefault().post(new LocalCityEvent(long_name, "local"));
            }
        }
    };

    // ******************获取JSON*********************

    private void getJSONData(final String type, final Context context, final String urlPath) {
        // Each call starts a new raw thread, so a caller on the UI thread never blocks. There is
        // no cancellation, and the only result that comes back is the RxBus event.
        new Thread() {
            public void run() {
                try {
                    URL url = new URL(urlPath);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    try {
                        // Only the read timeout is set; connecting uses the default timeout.
                        conn.setReadTimeout(5000);
                        conn.setRequestMethod("GET");

                        // Any status other than 200 is dropped silently, with no parsing and no
                        // event.
                        if (conn.getResponseCode() == 200) {
                            InputStream is = conn.getInputStream();

                            InputStreamReader isr = new InputStreamReader(is);
                            BufferedReader reader = new BufferedReader(isr);
                            String line;
                            StringBuffer jsonSb = new StringBuffer();
                            // readLine strips line breaks, so the JSON is collected as one line.
                            // Breaks between JSON tokens carry no meaning, so this does not change
                            // the parse.
                            while ((line = reader.readLine()) != null) {
                                jsonSb.append(line);
                            }
                            reader.close();
                            if (type.equals("2")) {
                                try {
                                    Gson gson = new Gson();
                                    GoogleLocationBean jsonBeans = gson.fromJson(jsonSb.toString(), GoogleLocationBean.class);
                                    List<GoogleLocationBean.ResultsBean> resultsBean = jsonBeans.getResults();
                                    if (resultsBean.size() > 0) {
                                        GoogleLocationBean.ResultsBean bean = resultsBean.get(0);
                                        List<GoogleLocationBean.ResultsBean.AddressComponentsBean> arrayList = bean.getAddress_components();
                                        // At least four address components are required before the
                                        // one at index 2 is read. With exactly three, no event is
                                        // posted. With five, element 2's long name is sent.
                                        if (arrayList.size() > 3) {
                                            GoogleLocationBean.ResultsBean.AddressComponentsBean addressBean = arrayList.get(2);
                                            long_name = addressBean.getLong_name();
                                            Message msg = new Message();
                                            msg.what = 0;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Parse failures are only printed; unlike I/O failures, they
                                    // are not reported to analytics.
                                    e.printStackTrace();
                                }
                            }
                        }
                    } finally {
                        // Runs on both success and failure, so the connection is released even
                        // when reading or parsing throws.
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(context, e);
                }
            }
        }.start();
    }

    public void getRoutes(Context context, String startLatLng, String endLatLng, String start, String end) {
        String urlPath = "https://maps.googleapis.cn/maps/api/directions/json?origin=" + startLatLng + "&destination=" + endLatLng + "&sensor=false"
                + "&mode=driving&region=zh";
        getJSONData("1", context, urlPath);
    }

    public void getAddress(Context context, String LatLng) {
        // Coordinates are appended unencoded in the "lat,lng" form that getLatlng produces, for
        // example latlng=31.2,121.5. The zh-CN language parameter asks for Chinese place names.
        String urlPath = "https://maps.google.cn/maps/api/geocode/json?latlng=" + LatLng
                + "&sensor=false&language=zh-CN" + "&key=YOUR_GOOGLE_MAPS_API_KEY";
        getJSONData("2", context, urlPath);
    }
}
