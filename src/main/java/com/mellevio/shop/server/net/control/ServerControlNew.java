/*
 * Wraps Volley requests to the app's server. A constructor fixes the method, url and either a JSON
 * body or a parameter map; startVolley rewrites the url for GET and DELETE and queues a
 * JsonObjectRequest whose body holds a shared "platform" block plus the map, while
 * startVolleyExternal sends an empty body to the url as given. Success and error callbacks both
 * wrap their outcome in a ServerResult and post it as message 0 to serverHandler, which hands it
 * to serverListener on the thread that created the instance; upload reports through the caller's
 * HttpCallback instead. All instances share one static queue, the static upParams and one static
 * unlogin listener.
 */
package com.mellevio.shop.server.net.control;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.MultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mellevio.shop.server.SystemConfig;
import com.mellevio.shop.server.bean.PublicParameter;
import com.mellevio.shop.server.net.control.unlogin.UnLoginInterface;
import com.mellevio.shop.ui.base.BaseApplication;
import com.mellevio.shop.ui.base.MyApplication;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerControlNew {
	
	/**
	 * Read when the result message is handled, so it must be set before the response arrives.
	 */
	public ServerListener serverListener;
	public ProgressListener progressListener;
	/**
	 * Shared by every instance and created when the class loads, so BaseApplication.mApplication
	 * must already be set by then.
	 */
	public static RequestQueue mQueue = Volley.newRequestQueue(BaseApplication.mApplication); 
	private int mMethod = Request.Method.POST;
	/**
	 * Set only by the varargs and String constructors; startVolley reads it for GET and DELETE.
	 */
	private JSONObject sendJson;
	/**
	 * Merged into the body after "platform", so a "platform" key here replaces the built block.
	 */
	private Map<String,?> mPictParams = new HashMap<String,Object>();
	
	private String url;
	/**
	 * Added to GET and DELETE parameters after sendJson, so its entries win on equal keys.
	 */
	private static Map<String,String> upParams = new HashMap<>();
	
	/**
	 * With 0 retries each request gets one attempt of up to 30 s.
	 */
	private int DEFAULT_TIMEOUT_MS = 30*1000;
	private int DEFAULT_MAX_RETRIES = 0;
	
	
	@SuppressLint("HandlerLeak")
	Handler serverHandler = new Handler(){
		// Cleared on the first failed result and restored 10000 ms later, so failures inside that
		// window schedule no further reset.
		boolean isShowNetBreak = true;
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				ServerResult serverResult =  (ServerResult)msg.obj;
				if(serverListener != null){
					try{
						serverListener.serverFinish(serverResult);
					}catch (Exception e) {
						serverResult.exception = e;
						serverListener.serverFinish(serverResult);
					}
				}
				
				if(serverResult.exception != null){
					if(isShowNetBreak){
						isShowNetBreak = false;
						postDelayed(new Runnable() {
							
							@Override
							public void run() {
								isShowNetBreak = true;
							}
						}, 10000);
					}
					serverResult.exception.printStackTrace();
				}
				break;
			case 1:
				if(progressListener != null){
					progressListener.progressRate(msg.arg1);
				}
				break;
			}
		}
	};
	
	public ServerControlNew(){
		
	}
	
	/**
	 * Keys and values alternate, e.g. ("id", 5) sends {"id":"5"}.
	 */
	public ServerControlNew(String mUrl,Object...objects){
		this.url = mUrl;
		sendJson = createSendJson(objects);
	}
	
	public ServerControlNew(int method,String mUrl,Map<String,?> p){
		this.url = mUrl;
		this.mPictParams = p;
		this.mMethod = method;
	}
	
	public ServerControlNew(int method,String mUrl,String mParam){
		// If mParam is not valid JSON the trace is printed and the method and url stay unset,
		// leaving POST and a null url.
		try {
			JSONObject mJson = new JSONObject(mParam);
			this.mMethod = method;
			this.url = mUrl;
			this.sendJson = mJson;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public ServerControlNew(int method,String mUrl){
		this.url = mUrl;
		this.mMethod = method;
	}
	
	/**
	 * 生成json对象，参数按键、值交替传入
	 */
	private static JSONObject createSendJson(Object objects[]){
		JSONObject jsonObj = new JSONObject();
		// Only even indexes below length-1 are keys, so a trailing key without a value is dropped:
		// ("id",5,"name",null,"x") gives {"id":"5","name":""}.
		for(int i = 0 ; i < objects.length -1; i ++){
			if(i%2 == 0){
				try {
					if(objects[i+1] != null){
						jsonObj.put(objects[i].toString(), objects[i+1].toString());
					}else{
						jsonObj.put(objects[i].toString(), "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonObj;
	}
	
	/**
	 * 开始Volley请求.
	 */
	public  void startVolley(){
		if(mMethod == Request.Method.GET){
			// Parameter order follows the map fastjson returns, not the order they were put in.
			Map innerParams = (Map) JSON.parse(sendJson.toString());
			innerParams.putAll(upParams);
			StringBuilder segments = new StringBuilder();
			for (Map.Entry entry : (Set<Map.Entry>) innerParams.entrySet()) {
				segments.append(String.valueOf(entry.getKey())).append("/").append(encodePathValue(String.valueOf(entry.getValue())))
						.append("/");
			}
			// GET sends its parameters as path segments: url "x/" with {id:"5"} becomes "x/id/5/".
			// Keys are written in their string form, values percent-encoded.
			url = url + segments;
		}else if(mMethod == Request.Method.DELETE && sendJson.length() > 0){
			Map innerParams = (Map) JSON.parse(sendJson.toString());
			innerParams.putAll(upParams);
			url = url + "?" + prepareParam(innerParams);
		}
		
		// The url field itself was extended, so a second startVolley on the same instance appends
		// the parameters again.
		volleyRequest(url, mMethod);
	}
	
	public  void startVolleyExternal(){
		volleyRequestExternal(url, mMethod);
	}
	
	private void volleyRequest(String url, int method){
		// Body becomes {"platform": planform, ...mPictParams}, serialised with Gson and parsed
		// back into a JSONObject.
		Map<String,Object> wrap = new HashMap<String,Object>();
		SystemConfig systemConfig = SystemConfig.getInstance();
		PublicParameter publicParameter = new PublicParameter();
		PublicParameter.PlanformBean planform = new PublicParameter.PlanformBean();
		planform.setAppId(systemConfig.appId);
		planform.setAppVersion(systemConfig.version);
		planform.setChannel(SystemConfig.getAppMetaData(MyApplication.mApplication, "UMENG_CHANNEL"));
		planform.setDeviceId(systemConfig.getAppID());//设备id
		planform.setLikeDeviceId(systemConfig.getLikeAppID());//类设备id
		planform.setDeviceVersion(systemConfig.device_system_version);
		planform.setDeviceName(systemConfig.device_name);//设备名称
		planform.setMobileType(systemConfig.os);//手机类型
		planform.setVersionCode(systemConfig.versionCode);
		planform.setUid(SetData.getUserID());
		planform.setToken(SetData.getToken());
		planform.setPlatformId("1");
		// Without a connection the network type is sent as an empty string rather than the stored
		// value.
		if(NetWorkUtils.isNetworkConnected(BaseApplication.mApplication)){
			planform.setNetWorkType(systemConfig.network_type);
		}else{
			planform.setNetWorkType("");
		}
		if(systemConfig.isWifi()){
			planform.setWifiName(systemConfig.getWifiSid());
		}else{
			planform.setWifiName("");
		}
		
		if(systemConfig.getIMEI()!=null&&!TextUtils.isEmpty(systemConfig.getIMEI())){
			planform.setIDEI(systemConfig.getIMEI());
		}else{
			planform.setIDEI("");
		}
		
		if(!TextUtils.isEmpty(SetData.getQueryID())){
			planform.setCDID(SetData.getQueryID());
		}else{
			planform.setCDID("");
		}
		
		planform.setScreenRate(systemConfig.screenRate);//分辨率
		
		publicParameter.setPlanform(planform);
		
		wrap.put("platform",planform);
		wrap.putAll(mPictParams);
		
		try{
			// Any failure building or queuing the request is only reported to MobclickAgent; no
			// message is posted, so serverListener is not called.
			JSONObject object=new JSONObject(new Gson().toJson(wrap));
			JsonObjectRequest request = new JsonObjectRequest(method, url, object, new SuccessListener(), new ErrListener()){
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> builder = new HashMap<String, String>();
					// The cookie is read each time Volley asks for headers, not when the request
					// is built.
					builder.put("Cookie", SystemConfig.getInstance().getCookie());
					return builder;
				}
			};
			request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1.2f));
			// Tagging with this lets every request of this instance be cancelled with
			// mQueue.cancelAll(this).
			request.setTag(this);
			mQueue.add(request);
		}catch(Exception e){
			MobclickAgent.reportError(BaseApplication.mApplication, e);
		}
	}
	
	/**
	 * Sends no platform block and no cookie header, only an empty JSON body.
	 */
	private void volleyRequestExternal(String url, int method){
		try {
			JSONObject object = new JSONObject();
			JsonObjectRequest request = new JsonObjectRequest(method, url, object, new SuccessListener(), new ErrListener()){
				
			};
			request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1.2f));
			request.setTag(this);
			mQueue.add(request);
		} catch (Exception e) {
			MobclickAgent.reportError(BaseApplication.mApplication, e);
		}
	}
	
	/**
	 * Adapts HttpCallback to the same message-0 path as SuccessListener and ErrListener; its empty
	 * methods ignore start, progress, cancel and finish.
	 */
	class HttpCall implements HttpCallback{
		@Override
		public void onStart() {
			
		}

		@Override
		public void onResult(String result) {
			ServerResult serverResult = new ServerResult();
			try {
				// parseData catches its own JSON errors, so a non-JSON reply still arrives as a
				// result with null bodyData and null exception.
				serverResult = parseData(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = serverResult;
			serverHandler.sendMessage(msg);
		}

		@Override
		public void onLoading(long total, long current) {
			
		}

		@Override
		public void onCancelled() {
			
		}

		@Override
		public void onError(Exception exception) {
			ServerResult serverResult = new ServerResult();
			Message msg = new Message();
			msg.what = 0;
			serverResult.exception = exception;
			msg.obj = serverResult;
			serverHandler.sendMessage(msg);
		}

		@Override
		public void onFinish() {
			
		}
		
	}
	
	class SuccessListener implements Response.Listener<JSONObject>{
		@Override
		public void onResponse(JSONObject result) {
			ServerResult serverResult = new ServerResult();
			try {
				// Same as HttpCall.onResult: the body is re-serialised to a string and parsed
				// again by parseData.
				serverResult = parseData(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = serverResult;
			serverHandler.sendMessage(msg);
		}
		
	}
	
	class ErrListener implements Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError exception) {
			ServerResult serverResult = new ServerResult();
			Message msg = new Message();
			msg.what = 0;
			// Failures carry the VolleyError in exception and leave bodyData null and both flags
			// false.
			serverResult.exception = exception;
			msg.obj = serverResult;
			serverHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Calls onStart first, then onResult or onError, each followed by onFinish; an empty url fails
	 * at once without queuing anything.
	 */
	public void upload(RequestInfo info, final HttpCallback httpResult) {
		String url = info.getUrl();
		if (TextUtils.isEmpty(url)) {
			if (httpResult != null) {
				httpResult.onStart();
				httpResult.onError(new Exception("url can not be empty!"));
				httpResult.onFinish();
			}
			return;
		}
		Map<String, String> params = info.getParams();
		Map<String, File> fileParams = info.getFileParams();
		if (httpResult != null) {
			httpResult.onStart();
		}
		MultiPartRequest<String> req = new MultiPartRequest<String>(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (httpResult != null) {
					httpResult.onResult(response);
					httpResult.onFinish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				if (httpResult != null) {
					httpResult.onError(e);
					httpResult.onFinish();
				}
			}
		}, new Response.LoadingListener() {
			@Override
			public void onLoading(long total, long current) {
				if (httpResult != null) {
					httpResult.onLoading(total, current);
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> builder = new HashMap<String, String>();
				builder.put("Cookie", SystemConfig.getInstance().getCookie());
				return builder;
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
					String cookieString = response.headers.get("Set-Cookie");
					// The body is decoded as UTF-8 whatever charset the response declares.
					return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
		if (params != null && params.size() != 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				req.addPart(entry.getKey(), entry.getValue());
				Log.e("serverControl", "key=" + entry.getKey() + "**value=" + entry.getValue());
			}
		}
		if (fileParams != null && fileParams.size() != 0) {
			for (Map.Entry<String, File> entry : fileParams.entrySet()) {
				String key = entry.getKey();
				// File keys may carry info.boundary after the part name, letting several files
				// share one name in the map; "img" + boundary + "1" is sent as "img". A key
				// starting with the boundary (index 0) is kept whole.
				int index = key.indexOf(info.boundary);
				if (index > 0) {
					key = key.substring(0, index);
				}
				req.addPart(key, entry.getValue());
			}
		}
		req.setTag(this);
		mQueue.add(req);
	}
	
	/**
	 * Status "120020" sets isLogin and isContinue and notifies the static unlogin listener; "1"
	 * sets only isContinue; any other status, or a missing one (optString gives ""), leaves both
	 * false.
	 */
	private ServerResult parseData(String result) throws Exception{
		ServerResult serverResult = null;
		try {
			serverResult = new ServerResult();
			serverResult.bodyData = new JSONObject(result);
			String resultCode = serverResult.bodyData.optString("status");
			if(resultCode.equals("120020")){
				serverResult.isLogin = true;
				serverResult.isContinue = true;
				if(unloginListener != null){
					unloginListener.unLoginListener();//未登录错误码
				}
			}else if(resultCode.equals("1")){
				serverResult.isContinue = true;
				serverResult.isLogin = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return serverResult;
	}
	/**
	 * Shared by all instances; each setUnloginListener call replaces the previous one.
	 */
	private static UnLoginInterface unloginListener;
	
	public static void setUnloginListener(UnLoginInterface unloginListener){
		ServerControlNew.unloginListener = unloginListener;
	}
	
	   /**
	    * Joins parameters as key=value with "&", encoding values only: {a:"1", b:"x y"} gives
	    * "a=1&b=x+y" in the map's iteration order; an empty map gives "".
	    */
	   private String prepareParam(Map<String, String> paramMap) {
	        StringBuffer sb = new StringBuffer();
	        if (paramMap.isEmpty()) {
	            return "";
	        } else {
	            for (String key : paramMap.keySet()) {
	                String value = paramMap.get(key);
	                if (sb.length() < 1) {
	                    sb.append(key).append("=").append(encodeValue(value));
	                } else {
	                    sb.append("&").append(key).append("=").append(encodeValue(value));
	                }
	            }
	            return sb.toString();
	        }
	    }

	   static String encodeValue(String value) {
	        try {
	            // String.valueOf turns a null value into "null"; if UTF-8 were unsupported the raw
	            // text would be returned.
	            return URLEncoder.encode(String.valueOf(value), "UTF-8");
	        } catch (UnsupportedEncodingException e) {
	            return String.valueOf(value);
	        }
	    }

	   /** A GET path segment: encoded as a query value, but a space is %20, since "+" stays a plus in a path. */
	   static String encodePathValue(String value) {
	        return encodeValue(value).replace("+", "%20");
	    }
	
	/**
     * 进度监听器
     */
	public interface ProgressListener {
		/**
		 * Receives msg.arg1 of a message-0… of a message with what 1, unchanged.
		 */
		public void progressRate(int progressRate);
	}
	
	/**
     * 返回结果
     */
	public interface ServerListener {
		/**
		 * Runs on the handler's thread, once per result, or twice when the first call throws.
		 */
		public void serverFinish(ServerResult serverResult);
	}
}
