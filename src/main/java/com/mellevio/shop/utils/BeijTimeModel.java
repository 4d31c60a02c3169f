package com.mellevio.shop.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 北京时间内容的行为上报（点击、详情浏览）. The report goes to the server named by the system
 * property mellevio.server; its answer is not read.
 */
public class BeijTimeModel {

    private static final String REPORT_URL = System.getProperty("mellevio.server", "http://127.0.0.1:8765") + "/btime/report";

    private static BeijTimeModel instant;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized BeijTimeModel getInstant() {
        if (instant == null) {
            instant = new BeijTimeModel();
        }
        return instant;
    }

    /**
     * Reports one action ("click" or "detail-view") on the partner's item fromid.
     */
    public void loginByPost(String fromid, String action) {
        FormBody body = new FormBody.Builder()
                .add("fromid", fromid)
                .add("action", action)
                .add("timestamp", DateUtil.getNowTime())
                .build();
        client.newCall(new Request.Builder().url(REPORT_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
