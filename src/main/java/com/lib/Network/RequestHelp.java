/*
 * Shared helper for the app's HTTP traffic. It builds device and session headers for outgoing
 * requests, turns responses back into plain bytes or UTF-8 text, and encodes bodies as JSON,
 * multipart form data or AES-encrypted gzip. Cookies link the two directions. parseData records
 * each response's Set-Cookie value per URL root in the application's global data, merged with the
 * value already stored. setCookies later copies a value from the global data's session map whose
 * key prefixes the request URL into the COOKIE header. One lazily created instance serves all
 * callers.
 */
package com.lib.Network;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.Zenvitor.Utils.StringUtil;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.lib.CommonData.MAPPHONE;
import com.lib.Core.BaseApplication;
import com.lib.Encrypt.AESEncodeDecode;
import com.android.volley.NetworkResponse;
import com.lib.Utils.CoderForApp;
import com.lib.Utils.GZipUtils;
import com.login.LoginUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 请求网络数据
 * 
 * 
 */
public class RequestHelp {

	private static RequestHelp instance;
	private static final String DATA_ERROR = "DataError";
	public static final String MAP_ContentEncoding = "MAPContent-Encoding";
	public static final String MAP_DataEncoding = "MAP_DataEncoding";
	private static final byte[] checkKeyEnd = "CHECK_KEY_PLACEHOLDER".getBytes();

	public static RequestHelp getInstance() {
		if (instance == null) {
			instance = new RequestHelp();
		}
		return instance;
	}

	/**
	 * 设置请求头信息 设置全局的 cookies 之类的信息，头信息
	 */
	public Map<String, String> init(String requestUrl) {
		// Builds a new header map on each call and adds a COOKIE entry when a stored session
		// matches requestUrl.
		HashMap<String, String> headerList = setAppRequestHeader();
		setCookies(headerList, requestUrl);
		return headerList;
	}

	public static HashMap<String, String> setAppRequestHeader() {
		// Several values go out under two names, such as the client id as clientId and
		// MAP_CLIENTID and the version as appVer and map_clientversion. Latitude, longitude and
		// the token are read from LoginUtil at call time.
		HashMap<String, String> headerList = new HashMap<String, String>(10);
		headerList.clear();
		headerList.put("clientId", MAPPHONE.CLIENT_ID);
		headerList.put("devType", Build.MODEL);
		headerList.put("clientRes", MAPPHONE.Resolution);
		headerList.put("appVer", MAPPHONE.CLIENT_VERSION);
		headerList.put("appChannel", MAPPHONE.MAP_Channel);
		headerList.put("netType", MAPPHONE.netType);
		headerList.put("clientSys", "" + android.os.Build.VERSION.RELEASE);
		headerList.put("mac", MAPPHONE.macAddress);
		headerList.put("sp", MAPPHONE.networkOp);
		headerList.put("latitude", "" + LoginUtil.getinterface().latitude);
		headerList.put("longitude", "" + LoginUtil.getinterface().lontitude);
		headerList.put("channelId", "A000");
		headerList.put("devXy", MAPPHONE.Resolution);
		headerList.put("imei", MAPPHONE.IMEI);
		headerList.put("imsi", MAPPHONE.IMSI);
		headerList.put("macId", MAPPHONE.macAddress);
		headerList.put("sysVer", "" + android.os.Build.VERSION.RELEASE);
		headerList.put("MAP_CLIENTID", MAPPHONE.CLIENT_ID);
		headerList.put("map_clientversion", MAPPHONE.CLIENT_VERSION);
		headerList.put("MAP_Channel", MAPPHONE.MAP_Channel);
		headerList.put("appToken", LoginUtil.getinterface().appToken());
		return headerList;
	}

	/**
	 * Returns null when parseData failed and otherwise the bytes decoded as UTF-8. DataError is
	 * returned only if that decoding throws.
	 */
	public String parseResult(NetworkResponse response, String requestUrl) {
		byte[] finalData = parseData(response, requestUrl);
		String utf8String;
		if (finalData == null) {
			utf8String = null;
		} else {
			utf8String = DATA_ERROR;
			try {
				utf8String = new String(finalData, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return utf8String;
	}

	/**
	 * 解析网络来的数据，返回真实的数据。
	 * 
	 * @param response
	 * @param requestUrl
	 * @return
	 */
	public byte[] parseData(NetworkResponse response, String requestUrl) {
		// Starts from the raw body, which is replaced by the decoded bytes only when
		// CoderForApp.validate returns 1 for the client id. Otherwise the body is returned as
		// received.
		byte[] finalData = response.data;
		try {
			// 提取Session
			getCookieFromHeader(response.headers, requestUrl);
			if (1 == CoderForApp.getinterface().validate(MAPPHONE.CLIENT_ID,
					finalData)) {
				finalData = CoderForApp.getinterface().decode(
						MAPPHONE.CLIENT_ID, finalData);
			}
		} catch (Exception e) {
			// Any failure in cookie handling, validation or decoding yields null, which
			// parseResult passes on as null.
			finalData = null;
		}
		return finalData;
	}

	/**
	 * 检查登录头信息，目前始终返回null
	 */
	public String checkLoginHeader(Map<String, String> headerMap) {
		return null;
	}

	public void setCookies(Map<String, String> headerList, String requestUrl) {
		// Nothing is added when the URL or the global data is missing. Otherwise the first session
		// key that is a prefix of requestUrl wins, and the map's iteration order decides among
		// several matches.
		if (requestUrl == null
				|| BaseApplication.getInstance().getGlobalData() == null) {
			return;
		}
		if (BaseApplication.getInstance().getGlobalData() != null
				&& BaseApplication.getInstance().getGlobalData().size() > 0) {
			Iterator<Map.Entry<String, Object>> it = BaseApplication.getInstance()
					.getGlobalData().getSessionMap().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				if (requestUrl.startsWith(entry.getKey(), 0)) {
					headerList.put("COOKIE", (String) entry.getValue());
					return;
				}
			}
		}
	}

	/**
	 * Encrypts with AES, keyed by the 16-byte MD5 digest of a fixed string, then gzips the
	 * ciphertext. Returns null if either step throws.
	 */
	public byte[] encryptForm(byte[] buffer_temp) {
		byte[] buffer2 = null;
		try {
			byte[] s_buffer = MD5_GetByteS("AES_KEY_PLACEHOLDER".getBytes());
			byte[] sBuf2 = AESEncodeDecode.AESEncode(buffer_temp, s_buffer);
			buffer2 = GZipUtils.gZip(sBuf2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer2;
	}

	/**
	 * 从应答头信息中获取Session对象
	 * 
	 * @param headers
	 * @return
	 */

	public void getCookieFromHeader(Map<String, String> headers,
			String requestUrl) {
		if (headers == null) {
			return;
		}
		String session = headers.get("Set-Cookie");
		if (session != null && session.length() > 0) {
			String session_path = "";
			int start_index = session.indexOf("Path=");
			// The Path attribute is found only after position 0 and read up to the next semicolon.
			// For example, "sid=1; Path=/app; HttpOnly" gives /app.
			if (start_index > 0) {// 包含Path
				start_index += "path=".length();
				int end_index = session.indexOf(";", start_index);
				if (end_index >= start_index) {
					session_path = session.substring(start_index, end_index);
				} else {
					session_path = session.substring(start_index);
				}
			}
			String url_root = requestUrl;
			// 取url的根地址作为session的键
			if (requestUrl.indexOf("://") > -1
					&& requestUrl.indexOf("/", requestUrl.indexOf("://") + 3) > 10) {
				url_root = requestUrl.substring(0,
						requestUrl.indexOf("/", 10));
			}
			if (BaseApplication.getInstance().getGlobalData() != null) {
				String old_session = (String) BaseApplication.getInstance()
						.getGlobalData().get(url_root);
				// The new value is merged into the stored one before saving, so cookies this
				// response does not repeat survive.
				session = getNewSession(old_session, session);
				BaseApplication.getInstance().getGlobalData()
						.put(url_root, session);
			}
		}
	}

	/**
	 * aes decode
	 * 
	 * @param data
	 * @return
	 */
	private byte[] aesDecode(byte[] data) {
		byte[] s_buffer = MD5_GetByteS("AES_KEY_PLACEHOLDER".getBytes());
		return AESEncodeDecode.AESDecode(data, s_buffer);
	}

	/**
	 * gzip decode
	 * 
	 * @param data
	 * @return
	 */
	private byte[] gzipDecode(byte[] data) {
		return GZipUtils.unGZip(data);
	}

	private String getCookieFromHeader(String mHeader) {
		String Cookie = "";
		try {
			// The lazy .*? stops at the first semicolon, and substring(11, length - 1) drops
			// "Set-Cookie:" and that semicolon. So "Set-Cookie: sid=42;" yields " sid=42". With no
			// match, the substring throws on the empty string, the exception is caught, and "" is
			// returned.
			Pattern p = Pattern.compile("Set-Cookie.*?;");
			Matcher m = p.matcher(mHeader);
			if (m.find()) {
				Cookie = m.group();
				Log.w("LOG", "cookie from server " + Cookie);
			}
			Cookie = Cookie.substring(11, Cookie.length() - 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return Cookie;
	}

	/**
	 * 编码请求体
	 * 
	 * @param jsonObject
	 * @return
	 */
	public byte[] getJsonData(JsonObject jsonObject) {
		byte[] data = null;
		try {
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			// Serialises the Gson object to text and encodes it as UTF-8 bytes. getJSONData does
			// the same for the other JSONObject type.
			outstream.write(jsonObject.toString().getBytes("utf-8"));
			data = outstream.toByteArray();
			outstream.flush();
			outstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 编码请求体
	 * 
	 * @param jsonObject
	 * @return
	 */
	public byte[] getJSONData(JSONObject jsonObject) {
		byte[] data = null;
		try {
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			outstream.write(jsonObject.toString().getBytes("utf-8"));
			data = outstream.toByteArray();
			outstream.flush();
			outstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public byte[] getPostData(HashMap<String, String> postdata,
			String postBounds, String filePath) {
		byte[] data = null;
		try {
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			// 上个结束符和本次开始符,为post边界符
			JSONObject jsonObject = new JSONObject();
			jsonObject.putAll(postdata);
			String postData = jsonObject.toString();
			System.out.print("postData:" + postData);
			// Builds a multipart/form-data body. With boundary XYZ, the first part is --XYZ, then
			// a Content-Disposition line naming jsondata, a blank line, the JSON of postdata and
			// CRLF.
			String startStr = "--"
					+ postBounds
					+ "\r\nContent-Disposition: form-data; "
					+ "name=\"jsondata\"\r\n\r\n"
					+ postData
					+ "\r\n";

			outstream.write(startStr.getBytes());// 写入上数据体
			// The file part is written only for a non-empty path. Its filename is head followed by
			// the phone number from LoginUtil, and the file bytes are copied raw in 1 KB reads.
			if (!StringUtil.isEmpty(filePath)) { // 写入文件体,文件体为一个文件
				String fileName = "head" + LoginUtil.getinterface().getPhoneNum();
				String filestr = "--"
						+ postBounds
						+ "\r\nContent-Disposition: form-data; name=\"file\";"
						+ "filename=\"" + fileName + "\";Content-Type=jpg\r\n\r\n";
				outstream.write(filestr.getBytes());
				FileInputStream fStream = new FileInputStream(filePath);
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				while ((length = fStream.read(buffer)) != -1) {
					outstream.write(buffer, 0, length);
				}
				outstream.write("\r\n".getBytes());
				fStream.close();
			}
			// 写入结束符
			String endbounds = "--" + postBounds + "--\r\n";
			// The closing boundary adds two trailing dashes. The string parts use the platform
			// default charset of getBytes().
			outstream.write(endbounds.getBytes());

			data = outstream.toByteArray();
			outstream.flush();
			outstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 编码请求体
	 * 
	 * @param postdata
	 * @param postBounds
	 * @return
	 */
	public byte[] getPostData(HashMap<String, String> postdata, String postBounds) {
		byte[] data = null;
		try {
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			// 上个结束符和本次开始符,为post边界符
			JSONObject jsonObject = new JSONObject();
			jsonObject.putAll(postdata);
			String postData = jsonObject.toString();
			System.out.print("postData:" + postData);
			// Writes the same jsondata part as the three-argument overload, with the closing
			// --boundary-- in the same string and no file part.
			String startStr = "--"
					+ postBounds
					+ "\r\nContent-Disposition: form-data; "
					+ "name=\"jsondata\"\r\n\r\n"
					+ postData
					+ "\r\n--" + postBounds + "--\r\n";

			outstream.write(startStr.getBytes());// 写入上数据体
			data = outstream.toByteArray();
			outstream.flush();
			outstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 编码请求体
	 * 
	 * @param postdata
	 * @return
	 */
	public byte[] getPostData(HashMap<String, String> postdata) {
		byte[] data = null;
		try {
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			JSONObject jsonObject = new JSONObject();
			jsonObject.putAll(postdata);
			System.out.print("postData:" + postdata.toString());
			// Writes bare JSON of postdata with no multipart framing.
			outstream.write(jsonObject.toString().getBytes());
			data = outstream.toByteArray();
			outstream.flush();
			outstream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * md5
	 * 
	 * @param str
	 * @return
	 */
	public byte[] MD5_GetByteS(byte[] str) {
		byte[] digesta = null;
		try {
			MessageDigest alga = MessageDigest.getInstance("MD5");
			alga.update(str);
			digesta = alga.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digesta;
	}

	private Map<String, String> CookieStringToMAp(String Cookie) {
		Map<String, String> theMap = new HashMap<String, String>(1);
		// Splits on ";" and then on the first "=" only, so "a=1; b=x=y" gives a → 1 and " b" →
		// "x=y". The leading space stays in the key, and parts without "=" are dropped.
		String[] cookies = Cookie.split(";");
		for (String item : cookies) {
			if (item != null && item.length() > 0) {
				String[] items = item.split("=", 2);
				if (items != null && items.length == 2) {
					theMap.put(items[0], items[1]);
				}
			}
		}
		return theMap;
	}

	private String getNewSession(String oldCookie, String newCookie) {
		// With a stored cookie, both strings become maps, new values overwrite old ones by name,
		// and the pairs are rejoined as name=value; in HashMap order. For example, old "a=1;b=2"
		// and new "b=3" give a=1 and b=3. Without a stored cookie, the new header is kept as it
		// is.
		if (oldCookie != null && oldCookie != "") {
			Map<String, String> theMap1 = CookieStringToMAp(oldCookie);
			Map<String, String> theMap2 = CookieStringToMAp(newCookie);
			theMap1.putAll(theMap2);// 新cookie覆盖旧cookie
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> item : theMap1.entrySet()) {
				sb.append(item.getKey() + "=" + item.getValue() + ";");
			}
			theMap1.clear();
			theMap2.clear();
			newCookie = sb.toString();
		}
		return newCookie;
	}

	/**
	 * 二进制转十六进制字符串
	 * 
	 * @param data
	 * @return
	 */
	public static String byteToStr(byte[] data) {
		StringBuilder builer = new StringBuilder();
		// Masking with 0xFF maps a negative byte into 0 to 255, and single hex digits get a
		// leading zero, so bytes 10 and -1 become 0a and ff.
		for (int k = 0; k < data.length; k++) {
			String hex = Integer.toHexString(data[k] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			builer.append(hex);
		}
		return builer.toString();
	}

	public void sendLoginBroadCast(String loginHeaderTag) {
		// 发送广播通知请求登录
		Intent intent = new Intent();
		// Receivers registered for the LOGIN_SHOW action get the tag under the extra named type.
		intent.setAction("LOGIN_SHOW");
		intent.putExtra("type", loginHeaderTag);
		BaseApplication.getInstance().sendBroadcast(intent);
	}

}
