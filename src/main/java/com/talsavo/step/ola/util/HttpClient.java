/*
 * Wraps HttpURLConnection for fetching images and for form-encoded GET or POST requests, and reads
 * typed values out of JSONObject responses. getResult performs the request and returns raw bytes,
 * and getObj parses those bytes as JSON. The getBoolean, getString and getInt helpers then pull
 * fields from the result, falling back to a caller-supplied default.
 */
package com.talsavo.step.ola.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
	public static final int TIMEOUT = 5000;//超时时间
	public static final String REQUESTMETHOD = "POST";

	/**
	 * Uses default timeouts; returns null for a malformed URL, for an image BitmapFactory cannot
	 * decode, or when an IOException occurs before decoding.
	 */
	public static Bitmap getPic(String uriPic)
	{
		URL imageUrl = null;
		Bitmap bitmap = null;
		try
		{
			imageUrl = new URL(uriPic);
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
			return null;
		}
		try
		{
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Sends a POST with no body and a 5-second connect timeout; returns the body only for status
	 * 200, otherwise null, and lets exceptions reach the caller.
	 */
	public static byte[] getImg(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setRequestMethod(REQUESTMETHOD);
		if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream is = con.getInputStream();
			return FileUtil.read(is);
		}
		return null;
	}

	public static byte[] getResult(String url,String method,String str,int time)
	{
		ByteArrayOutputStream bout = null;
		HttpURLConnection connection = null;
		bout = new ByteArrayOutputStream();
		try {
			String newUrl = url;
			// For GET the parameters go into the URL: "h/p" with "b=2" becomes "h/p?b=2",
			// "h/p?a=1" becomes "h/p?a=1&b=2", and "h/p?a=1&" becomes "h/p?a=1&b=2".
			if (method.equals("GET")) {
				if (str != null && str.length() > 0) {
					if (url.indexOf("?") > 0) {
						String end = url.substring(url.length() - 1);
						if (end.equals("&")) {
							newUrl += str;
						} else {
							newUrl += "&" + str;
						}

					} else {
						newUrl += "?" + str;
					}
				}
			}
			URL desUrl = new URL(newUrl);

			connection = (HttpURLConnection) desUrl.openConnection();
			// time is in seconds and is used for both connecting and reading, so 10 gives 10000 ms
			// each.
			connection.setConnectTimeout(time * 1000);
			connection.setReadTimeout(time * 1000);
			if (method.equals("POST")) {
				connection.setDoOutput(true);
			}
			connection.setDoInput(true);
			connection.setRequestMethod(method);
			connection.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			connection.setIfModifiedSince(99999999);

			connection.connect();
			// The POST body is written only when str is non-empty, encoded with the platform
			// default charset.
			if (method.equals("POST")) {
				if (str != null && str.length() > 0) {
					OutputStream os = connection.getOutputStream();
					os.write(str.getBytes());
					os.flush();
					os.close();
				}

			}
			Log.e("aaaa", "code>>>>>>>" + connection.getResponseCode());
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				byte[] b = new byte[1024];
				int n;
				while ((n = in.read(b, 0, 1024)) > 0) {
					bout.write(b, 0, n);
				}
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Never returns null: an error or a non-200 status yields an empty or partly filled array,
		// because the exception is only printed.
		return bout.toByteArray();
	}

	/**
	 * An empty response makes the JSON parse fail, so callers get null both for network errors and
	 * for non-JSON bodies.
	 */
	public static JSONObject getObj(String urlStr,String method,String str,int time)
	{
		byte b[] = getResult(urlStr,method,str,time);
		String s = new String(b);
		JSONObject res = null;
		try
		{
			res = new JSONObject(s);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * json.get throws for a missing key, so a missing key or a null json gives defstr; a present
	 * value other than "true" (ignoring case) gives false, not defstr.
	 */
	public static boolean getBoolean(String key,boolean defstr,JSONObject json) {
		boolean restr = defstr;
		try {
			Object obj = json.get(key);
			if (obj == null) {
				restr = defstr;
			} else {
				restr = Boolean.parseBoolean(obj.toString());
			}
		} catch (Exception e) {
			restr = defstr;
		}
		return restr;
	}

	public static String getString(String key,String defstr,JSONObject json) {
		String restr = defstr;
		try {
			Object obj = json.get(key);
			if (obj == null) {
				restr = defstr;
			} else {
				restr = obj.toString();
			}
		} catch (Exception e) {
			restr = defstr;
		}
		return restr;
	}

	public static int getInt(String key,int defstr,JSONObject json) {
		int restr = defstr;
		try {
			Object obj = json.get(key);
			if (obj == null) {
				restr = defstr;
			} else {
				restr = Integer.parseInt(obj.toString());
			}
		} catch (Exception e) {
			restr = defstr;
		}
		return restr;
	}
}
