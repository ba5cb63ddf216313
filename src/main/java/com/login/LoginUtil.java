package com.login;

import com.Config.ConstantDefault;
import com.Zenvitor.Utils.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennetra.model.CarListModel;
import com.lib.CommonData.Constant;
import com.lib.db.LocalStorage;
import com.lib.db.LoginStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login state and member data. Everything persists: the session, the password and the member
 * info live in LoginStorage (emptied by loginOut); the phone and the push id in LocalStorage.
 */
public class LoginUtil {

	private static final LoginUtil instance = new LoginUtil();

	/** LoginActivity pre-fills its phone field from this LocalStorage key. */
	private static final String PHONE_KEY = "LOCAL_PHONE_NUM";
	private static final String PUSH_ID_KEY = "LOCAL_PUSH_ID";
	private static final String PWD_KEY = "LOGIN_PWD";
	private static final String MEMBER_INFO_KEY = "MEMBER_INFO";
	private static final String CAR_PREFIX = Constant.VESH_ARRAY + "_array_";

	/** Last known position; written by the location code. */
	public double latitude;
	public double lontitude;
	/** The car handed from a list to CarDetailActivity / CarUploadActivity. */
	public CarListModel carModel;

	private LoginUtil() {
	}

	public static LoginUtil getinterface() {
		return instance;
	}

	public boolean isLogin() {
		return !StringUtil.isEmpty(memberId()) && !StringUtil.isEmpty(appToken());
	}

	public String memberId() {
		return (String) LoginStorage.get(Constant.MEMBER_ID);
	}

	public String appToken() {
		return (String) LoginStorage.get(Constant.APP_TOKEN);
	}

	public void saveLoginInfo(HashMap<String, Object> data) {
		LoginStorage.set(Constant.MEMBER_ID, text(data.get(Constant.MEMBER_ID)));
		LoginStorage.set(Constant.APP_TOKEN, text(data.get(Constant.APP_TOKEN)));
	}

	/**
	 * Replaces the member info. The vehicle list becomes "electricVehicles_array_<i>" entries,
	 * each the JSON text of vehicle i; other values are kept as text.
	 */
	public synchronized void saveMemberInfo(HashMap<String, Object> data) {
		JSONObject info = new JSONObject();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			if (Constant.VESH_ARRAY.equals(entry.getKey()) && value instanceof List) {
				List<?> cars = (List<?>) value;
				for (int i = 0; i < cars.size(); i++) {
					info.put(CAR_PREFIX + i, JSON.toJSONString(cars.get(i)));
				}
			} else {
				info.put(entry.getKey(), text(value));
			}
		}
		LoginStorage.set(MEMBER_INFO_KEY, info.toJSONString());
	}

	public synchronized HashMap<String, Object> getMemberInfo() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		String json = (String) LoginStorage.get(MEMBER_INFO_KEY);
		if (!StringUtil.isEmpty(json)) {
			try {
				map.putAll(JSON.parseObject(json));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	public int getCarCount() {
		HashMap<String, Object> map = getMemberInfo();
		int count = 0;
		while (map.containsKey(CAR_PREFIX + count)) {
			count++;
		}
		return count;
	}

	public String getMemInfo(String key) {
		Object value = getMemberInfo().get(key);
		return value == null ? "" : value.toString();
	}

	public synchronized void saveLocalMemInfo(String key, String value) {
		HashMap<String, Object> map = getMemberInfo();
		map.put(key, value);
		LoginStorage.set(MEMBER_INFO_KEY, JSON.toJSONString(map));
	}

	public String getPhoneNum() {
		return (String) LocalStorage.get(PHONE_KEY);
	}

	public void setPhoneNum(String phone) {
		LocalStorage.set(PHONE_KEY, phone);
	}

	public String getPWD() {
		return (String) LoginStorage.get(PWD_KEY);
	}

	public void setPWD(String pwd) {
		LoginStorage.set(PWD_KEY, pwd);
	}

	public void setPushId(String clientId) {
		LocalStorage.set(PUSH_ID_KEY, clientId);
	}

	/**
	 * Ends the local session: credentials, password, member info and the vehicle states kept in
	 * LoginStorage. The phone stays for the next login.
	 */
	public void loginOut() {
		LoginStorage.clear();
	}

	/** Logged in elsewhere: the user has to log in again. */
	public boolean getState(String resultCode) {
		return ConstantDefault.RESULT_RELOGIN.equals(resultCode);
	}

	/** The server no longer knows the session. */
	public boolean getLoginOutState(String resultCode) {
		return ConstantDefault.RESULT_NEED_LOGIN.equals(resultCode)
				|| ConstantDefault.RESULT_UNLOGIN.equals(resultCode)
				|| ConstantDefault.RESULT_SESSION_INVILID.equals(resultCode);
	}

	private static String text(Object value) {
		if (value == null) {
			return "";
		}
		return value instanceof String ? (String) value : JSON.toJSONString(value);
	}
}
