/*
 * Builds signed API request URLs and sends them with android-async-http. get and download share
 * one static client that is created lazily, while post builds a new client with 10-second timeouts
 * on every call. Every path passes its argument through getAbsoluteUrl. That method reads the
 * stored city code and Protocol.macheID at call time, so changes to either affect the next request
 * without any reset.
 */
package com.obnotor.house.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.common.Md5Encoder;
import com.obnotor.house.common.SharedPreferencesUtil;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang.StringUtils;

public class HttpUtil {

	private static SSLSocketFactory socketFactory;
	private static AsyncHttpClient client;

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (client == null) {
			// Created on the first get or download call and reused after that; 80 and 443 are the
			// http and https ports.
			client = new AsyncHttpClient(false, 80, 443);
		}
		client.get(getAbsoluteUrl(url), params, asyncHttpResponseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		AsyncHttpClient client;

		// A fresh client per call, so these 10000 ms timeouts and this user agent apply only to
		// posts, not to the shared client.
		client = new AsyncHttpClient(false, 80, 443);
		client.setTimeout(10000);
		client.setConnectTimeout(10000);
		client.setResponseTimeout(10000);
		client.setUserAgent("HouseApp-Android");

		client.post(getAbsoluteUrl(url), params, asyncHttpResponseHandler);

		System.out.println("url>"+getAbsoluteUrl(url));
	}


	//文件下载
	public static void download(String url,RequestParams params, FileAsyncHttpResponseHandler asyncHttpResponseHandler){
		if (client == null) {
			client = new AsyncHttpClient(false, 80, 443);
		}
		client.get(getAbsoluteUrl(url), params, asyncHttpResponseHandler);
	}

	/**
	 * The argument is an API method name such as news.list, not a path. It becomes the method
	 * parameter and the start of the sign, and every request goes to the same base address.
	 */
	private static String getAbsoluteUrl(String url) {
		StringBuffer getParams = new StringBuffer();
		HashMap<String, String> params = new HashMap<String, String>();
		String sign = "";

		String city = "";
		city = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
		// A null or empty city_code falls back to the fixed code, so the city parameter and the
		// signed text never lack a city.
		if(StringUtils.isEmpty(city)){
			city = "0518";
		}
		sign = Md5Encoder.md5(url + city + "YOUR_API_SIGN_SECRET");

		params.put("sign", sign);
		params.put("method", url);
		String macheID = Protocol.macheID;
		if(StringUtils.isNotEmpty(macheID)){
			params.put("macheId", macheID);
		}
		params.put("city", city);

		// Keys come out in HashMap order, not insertion order, and values are appended without
		// encoding, giving for example sign=…&method=news.list&city=….
		int i = 0;
		for (String key : params.keySet()) {
			getParams.append(i == 0 ? "" : "&");
			getParams.append(key + "=" + params.get(key));
			i++;
		}
		// Setting the house.api.url system property replaces the built-in base address.
		return System.getProperty("house.api.url", "http://api.houseapp.example/") + "?" + getParams.toString();
	}

}
