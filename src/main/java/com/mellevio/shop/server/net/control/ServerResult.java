/*
 * Holds one request's outcome: the parsed body or the failure, plus flags parseData derives from
 * "status".
 */
package com.mellevio.shop.server.net.control;

import com.mellevio.shop.ui.base.Basebean;

import org.json.JSONObject;

public class ServerResult extends Basebean{
	public JSONObject bodyData;
	public Exception exception;
	public String resultCode;
	public boolean isContinue;
	public boolean isLogin;
}
