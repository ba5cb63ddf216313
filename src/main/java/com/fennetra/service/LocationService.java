package com.fennetra.service;

import android.content.Context;
import android.text.TextUtils;

import com.Zenvitor.interfaces.HtmlV4Interfaces;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lib.db.LocalStorage;
import com.login.LoginUtil;

/**
 * Baidu location between start() and stop(). Every fix is written to
 * LoginUtil.latitude/lontitude (sent with the requests) and, when it carries an address, to
 * LocalStorage "positionString" as JSON {province, city, district, street, street_number}, which
 * HomeActivity posts with the ads request.
 */
public class LocationService {

	static final int SCAN_SPAN = 60 * 1000;

	private LocationClient client;

	public LocationService(Context context) {
		client = new LocationClient(context);
		// 网页通过 HtmlV4Interfaces.loacatStart/loacatStop 开关的也是这个定位
		HtmlV4Interfaces.mLocationClient = client;
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(SCAN_SPAN);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				LoginUtil.getinterface().latitude = location.getLatitude();
				LoginUtil.getinterface().lontitude = location.getLongitude();
				if (TextUtils.isEmpty(location.getCity())) {
					return;
				}
				JSONObject position = new JSONObject();
				position.put("province", location.getProvince());
				position.put("city", location.getCity());
				position.put("district", location.getDistrict());
				position.put("street", location.getStreet());
				position.put("street_number", location.getStreetNumber());
				LocalStorage.set("positionString", position.toJSONString());
			}

			@Override
			public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
			}
		});
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
