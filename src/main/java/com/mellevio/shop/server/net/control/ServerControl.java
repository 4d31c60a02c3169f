/*
 * Builds and sends Volley HTTP requests for the app and hands each parsed ServerResult back to a
 * ServerListener on the Handler's thread. The static upParams map holds device, app and session
 * fields. The constructors refresh it, and it is merged into GET path segments, DELETE query
 * strings, POST bodies and multipart uploads. SuccessListener, ErrListener and HttpCall all post a
 * what-0 Message to serverHandler, which calls serverFinish. The static mQueue must be assigned
 * before startVolley or upload runs. Each instance must be built on a thread with a Looper,
 * because its Handler binds to that thread.
 */
package com.mellevio.shop.server.net.control;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.MultiPartRequest;
import com.android.volley.toolbox.StringRequest;
import com.mellevio.shop.server.SystemConfig;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.net.control.unlogin.UnLoginInterface;
import com.mellevio.shop.ui.base.BaseApplication;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerControl {
	/**
	 * Shared by every instance; writes go through the synchronized getUpParams, and reads in
	 * getParams lock the same class monitor.
	 */
	private static Map<String, String> upParams = new HashMap<String, String>();
	private static UnLoginInterface unloginListener;
	public  static RequestQueue mQueue = null;
	private int mMethod = Request.Method.POST;
	private String url;
	private JSONObject sendJson;
	public ServerListener serverListener;
	public ProgressListener progressListener;
	private Map<String, Object> mPictParams = new HashMap<String, Object>();

	/**
	 * With zero retries, each request gets a single 30-second attempt.
	 */
	private int DEFAULT_TIMEOUT_MS = 30 * 1000;
	private int DEFAULT_MAX_RETRIES = 0;

	static {
		// Fills the shared fields once when the class loads, so a request is never sent with an
		// empty map.
		getUpParams();
	}

	public interface ServerListener {
		void serverFinish(ServerResult result);
	}

	public interface ProgressListener {
		void progressRate(int rate);
	}

	public ServerControl() {

	}

	public ServerControl(int method, String url, String sendJson) {
		try {
			getUpParams();
			// If sendJson is not valid JSON, the exception is only printed, and method, url and
			// body all stay unset.
			JSONObject parameter = new JSONObject(sendJson);
			this.mMethod = method;
			this.url = url;
			this.sendJson = parameter;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ServerControl(String url, Object... strings) {
		getUpParams();
		this.url = url;
		sendJson = createSendJson(strings);
	}

	public ServerControl(int method, String url, Object... strings) {
		getUpParams();
		this.mMethod = method;
		this.url = url;
		sendJson = createSendJson(strings);
	}

	public ServerControl(String url, Map<String, Object> picparams) {
		getUpParams();
		this.url = url;
		this.mPictParams = picparams;
	}

	/**
	 * Optional fields such as network_type, wifiName, IDEI, CDID, uid and token are removed when
	 * absent, so a logged-out device does not keep sending an earlier token.
	 */
	private static synchronized void getUpParams() {
		SystemConfig systemConfig = SystemConfig.getInstance();
		upParams.put("mobile_type", systemConfig.os);
		upParams.put("app_version", systemConfig.version);
		upParams.put("versionCode", systemConfig.versionCode);
		upParams.put("device_name", systemConfig.device_name);
		upParams.put("device_version", systemConfig.device_system_version);
		upParams.put("device_id", systemConfig.getAppID());
		upParams.put("likeDeviceId", systemConfig.getLikeAppID());
		upParams.put("appId", systemConfig.appId);
		upParams.put("channel", AnalyticsConfig.getChannel(BaseApplication.mApplication));
		upParams.put("screenRate", systemConfig.screenRate);
		if (NetWorkUtils.isNetworkConnected(BaseApplication.mApplication)) {
			upParams.put("network_type", systemConfig.GetNetworkType());
		} else {
			upParams.remove("network_type");
		}
		if (systemConfig.isWifi()) {
			upParams.put("wifiName", systemConfig.getWifiSid());
		} else {
			upParams.remove("wifiName");
		}
		if (!(systemConfig.getIMEI() == null) && !TextUtils.isEmpty(systemConfig.getIMEI())) {
			upParams.put("IDEI", systemConfig.getIMEI());
		} else {
			upParams.remove("IDEI");
		}
		
    	if (!TextUtils.isEmpty(SetData.getQueryID())) {
    		upParams.put("CDID", SetData.getQueryID());
    	} else {
    		upParams.remove("CDID");
    	}

		if (!TextUtils.isEmpty(SetData.getUserID())){
			upParams.put("uid", SetData.getUserID());
		} else {
			upParams.remove("uid");
		}

		if (!TextUtils.isEmpty(SetData.getToken())) {
			upParams.put("token", SetData.getToken());
		} else {
			upParams.remove("token");
		}
	}

	// Arguments are alternating key/value pairs; null values become empty strings.
	private static JSONObject createSendJson(Object... strings) {
		JSONObject parameter = new JSONObject();
		// The bound stops one short of the end, so with an odd count the last key has no value and
		// is dropped: ("id", 5, "name", null, "x") gives {"id":"5","name":""}.
		for (int i = 0; i < strings.length - 1; i++) {
			if (i % 2 == 0) {
				try {
					if (strings[i + 1] != null) {
						parameter.put(strings[i].toString(), strings[i + 1].toString());
					} else {
						parameter.put(strings[i].toString(), "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return parameter;
	}

	@SuppressWarnings("unchecked")
	public void startVolley() {
		if (mMethod == Request.Method.GET) {
			Map<String, String> parms = (Map<String, String>) JSON.parse(sendJson.toString());
			// Shared fields are left out for CDN and new-content URLs, so those paths carry only
			// the caller's own pairs.
			if (!url.contains(TopAction.getCdnUrl()) && !url.contains(TopAction.getNewContentUrl())) {
				parms.putAll(upParams);
			}
			// GET parameters are appended to the path as key/value/ segments
			StringBuilder segments = new StringBuilder();
			for (Map.Entry<String, String> e : parms.entrySet()) {
				// Example: {"id":"5"} appends "id/5/"; segment order follows HashMap iteration and
				// each value is percent-encoded, so a slash or space stays inside its segment.
				segments.append(e.getKey()).append("/").append(ServerControlNew.encodePathValue(e.getValue())).append("/");
			}
			// url is rewritten in place, so each call to startVolley on one instance adds the
			// segments again.
			url += segments;
		} else if (mMethod == Request.Method.DELETE && sendJson.length() > 0) {
			Map<String, String> parms = (Map<String, String>) JSON.parse(sendJson.toString());
			parms.putAll(upParams);
			url = url + "?" + prepareParam(parms);
		}
		volleyRequest(url, mMethod);
	}

	private void volleyRequest(String url, int method) {
		StringRequest stringRequest = new StringRequest(method, url, new SuccessListener(), new ErrListener()) {
			@SuppressWarnings("unchecked")
			@Override
			protected Map<String, String> getParams() {
				// For POST requests Volley asks for the form body here, so the shared fields are
				// merged at send time rather than when the request was built.
				Map<String, String> parms = (Map<String, String>) JSON.parse(sendJson.toString());
				synchronized (ServerControl.class) {
					parms.putAll(upParams);
				}
				return parms;
			}

			@Override
			public java.util.Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<>();
				// Every request sends the stored cookie.
				headers.put("Cookie", SystemConfig.getInstance().getCookie());
				return headers;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					String cookie = response.headers.get("Set-Cookie");
					// Only the response to the passport/post login URL replaces the stored cookie.
					if (url.equals(TopAction.getMemberUrl() + "passport/post")) {
						Log.e("serverControl", "下来的cooke");
						SystemConfig.getInstance().setCookie(cookie);
					}
					String utf8String = new String(response.data, "UTF-8");
					return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
		// Volley's default backoff multiplier is 1.2, and it has no effect while retries stay at
		// zero.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1.2f));
		// Tagging with this instance lets RequestQueue.cancelAll(tag) drop this control's requests
		// together.
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
	}

	public void upLoadImage() {
		RequestInfo info = new RequestInfo();
		info.url = url;
		info.putAllParams(mPictParams);
		upload(info, new HttpCall());
	}

	public void upload(RequestInfo info, final HttpCallback httpResult) {
		getUpParams();
		String url = info.getUrl();
		// An empty URL still runs the full onStart, onError, onFinish sequence, so a caller's
		// cleanup code still runs, but nothing is queued.
		if (TextUtils.isEmpty(url)) {
			if (httpResult != null) {
				httpResult.onStart();
				httpResult.onError(new Exception("url can not be empty!"));
				httpResult.onFinish();
			}
			return;
		}

		Map<String, String> params = info.getParams();
		// Shared fields are added to the caller's own params map.
		params.putAll(upParams);
		Map<String, File> fileParams = info.getFileParams();

		if (httpResult != null) {
			httpResult.onStart();
		}
		MultiPartRequest<String> multiPartRequest = new MultiPartRequest<String>(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				if (httpResult != null) {
					httpResult.onResult(arg0);
					httpResult.onFinish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (httpResult != null) {
					httpResult.onError(arg0);
					httpResult.onFinish();
				}
			}
		}, new Response.LoadingListener() {

			@Override
			public void onLoading(long count, long current) {
				if (httpResult != null) {
					httpResult.onLoading(count, current);
				}
			}
		}) {
			@Override
			public java.util.Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Cookie", SystemConfig.getInstance().getCookie());
				return headers;
			}

			@Override
			public void cancel() {
				super.cancel();
				if (httpResult != null) {
					httpResult.onCancelled();
				}
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					String cookie = response.headers.get("Set-Cookie");
					String utf8String = new String(response.data, "UTF-8");
					return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
		if (params != null && params.size() != 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				multiPartRequest.addPart(entry.getKey(), entry.getValue());
				Log.e("serverControl", "key=" + entry.getKey());
			}
		}

		if (fileParams != null && fileParams.size() != 0) {
			for (Map.Entry<String, File> entry : fileParams.entrySet()) {
				String key = entry.getKey();
				// strip the boundary suffix used to keep duplicate file keys apart
				int split = key.indexOf(info.boundary);
				if (split > 0) {
					key = key.substring(0, split);
				}
				multiPartRequest.addPart(key, entry.getValue());
			}
		}

		multiPartRequest.setTag(this);
		mQueue.add(multiPartRequest);
	}

	class SuccessListener implements Response.Listener<String> {

		@Override
		public void onResponse(String arg0) {
			// If parsing throws, an empty ServerResult is posted, so the listener is still called.
			ServerResult data = new ServerResult();
			try {
				data = parseData(arg0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = data;
			// Posting moves delivery from Volley's callback thread to the thread that built this
			// control.
			serverHandler.sendMessage(msg);
		}

	}

	class ErrListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			Message msg = new Message();
			msg.what = 0;
			ServerResult data = new ServerResult();
			data.exception = arg0;
			msg.obj = data;
			serverHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler serverHandler = new Handler() {
		// Cleared on the first failure and set back after 10 seconds. Later failures within that
		// window do not restart the timer.
		boolean isShowNetBreak = true;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				final ServerResult mObject = (ServerResult) msg.obj;
				if (serverListener != null) {
					try {
						serverListener.serverFinish(mObject);
					} catch (Exception e) {
						mObject.exception = e;
						// If serverFinish throws, it is called a second time with that exception
						// stored in the result. A throw from that second call is not caught here.
						serverListener.serverFinish(mObject);
					}
				}
				if (mObject.exception != null) {
					if (isShowNetBreak) {
						isShowNetBreak = false;
						postDelayed(new Runnable() {

							@Override
							public void run() {
								isShowNetBreak = true;
							}
						}, 10000);
					}
					mObject.exception.printStackTrace();
				}
				break;
			case 1:
				// what 1 carries a progress percentage in arg1 and goes only to progressListener.
				if (progressListener != null) {
					progressListener.progressRate(msg.arg1);
				}
				break;
			}
		}
	};

	class HttpCall implements HttpCallback {

		@Override
		public void onFinish() {
		}

		@Override
		public void onCancelled() {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onResult(String result) {
			// Multipart results go through the same parseData and Handler path as string requests,
			// so listeners cannot tell the two apart.
			ServerResult data = new ServerResult();
			try {
				data = parseData(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = data;
			serverHandler.sendMessage(msg);
		}

		@Override
		public void onError(Exception arg0) {
			ServerResult data = new ServerResult();
			Message msg = new Message();
			msg.what = 0;
			data.exception = arg0;
			msg.obj = data;
			serverHandler.sendMessage(msg);
		}

		@Override
		public void onLoading(long count, long current) {
		}
	}

	private ServerResult parseData(String str) throws Exception {
		ServerResult data = null;
		// The result is created before the JSON is read, so a body that is not JSON yields a
		// ServerResult with no bodyData and no exception.
		try {
			data = new ServerResult();
			JSONObject parameter = new JSONObject(str);
			data.bodyData = parameter;
			String code = parameter.optString("status");
			// successed:true wins over any status, so a later code check runs only on failed
			// responses.
			if (parameter.optBoolean("successed")) {
				data.isContinue = true;
				data.isLogin = false;
			} else {
				if (code != null) {
					// 120020: session expired, the user has to log in again
					if (code.equals("120020")) {
						data.isLogin = true;
						// An expired session still continues, but with isLogin set, and the global
						// unlogin listener is notified once for each such response.
						data.isContinue = true;
						if (unloginListener != null) {
							unloginListener.unLoginListener();
						}
					} else if (code.equals("1")) {
						data.isContinue = true;
						data.isLogin = false;
					}
				} else {
					data.exception = new Exception("code2 = null");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static void setUnloginListener(UnLoginInterface unloginListener) {
		// Static: one listener serves every instance, and setting a new one replaces the old.
		ServerControl.unloginListener = unloginListener;
	}

	/**
	 * Joins pairs as k=v&k=v with URL-encoded values; an empty map gives "".
	 */
	private String prepareParam(Map<String, String> paramers) {
		StringBuffer sb = new StringBuffer();

		if (paramers.isEmpty()) {
			return "";
		} else {
			// Pair order follows the map's key iteration. For example, {"a":"1","b":"2"} can give
			// "a=1&b=2", with no leading "?" added here.
			for (String string : paramers.keySet()) {
				String value = paramers.get(string);
				if (sb.length() < 1) {
					sb.append(string).append("=").append(ServerControlNew.encodeValue(value));
				} else {
					sb.append("&").append(string).append("=").append(ServerControlNew.encodeValue(value));
				}
			}
		}
		return sb.toString();
	}

}
