/*
 * Screen for uploading a car sighting. The user takes or picks a photo, which enables the upload
 * button. The photo is then sent together with the current coordinates and a street address, under
 * the search id of the car being looked for. Lifecycle and request handling come from
 * LBBaseActivity. On success a tip is shown and the page closes with RESULT_OK.
 */
package com.fennetra.platfrom.rcpingan;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.Config.ConstantDefault;
import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.views.HeadLayout;
import com.alibaba.fastjson.JSONObject;
import com.lib.Utils.PhotoUtils;
import com.lib.Utils.ToastUtils;
import com.lib.db.LocalStorage;
import com.login.LoginUtil;

import java.util.HashMap;

/**
 * 上传寻车线索：拍照或选取车辆照片，连同所在位置上传给当前寻找的车辆（LoginUtil.carModel）
 */
public class CarUploadActivity extends LBBaseActivity {

	private ImageView imagePic;
	private View pop_layout;
	private Button button_upload;
	private String photoPath;

	@Override
	protected int getLayoutResID() {
		return R.layout.cty_car_upload;
	}

	@Override
	protected void init_bundle_params(Bundle extras) {
	}

	@Override
	protected void init_head_params() {
		HeadLayout headLayout = (HeadLayout) findViewById(R.id.header);
		headLayout.load();
		headLayout.setTitleText("上传线索");
		headLayout.setLeftBtnListener(this);
	}

	@Override
	protected void init_foot_params() {
	}

	@Override
	protected void init_body_params() {
		imagePic = (ImageView) findViewById(R.id.imagePic);
		pop_layout = findViewById(R.id.pop_layout);
		button_upload = (Button) findViewById(R.id.button_upload);
		// The button stays disabled until onActivityResult receives a photo path, so upload() is
		// only reachable once photoPath is set.
		button_upload.setEnabled(false);
		// One listener, this activity, serves all five buttons, and onClick tells them apart by
		// id.
		int[] ids = { R.id.button_paizhao, R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_cancel, R.id.button_upload };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void init_finished() {
	}

	@Override
	protected String getStatisticPageID() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// PhotoUtils gets the click first. When it reports the click as handled, the switch below
		// is skipped.
		if (PhotoUtils.onPanelClick(this, pop_layout, v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.button_paizhao:
			pop_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.button_upload:
			upload();
			break;
		case R.id.lReturn:
		// Both ids come from the header, whose setLeftBtnListener gives this activity to the back
		// button and to the area around it.
		case R.id.btnReturn:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null path means no new photo was produced, and the previous photo and button state
		// stay as they are.
		String path = PhotoUtils.resultPath(this, requestCode, resultCode, data);
		if (path != null) {
			photoPath = path;
			imagePic.setImageBitmap(BitmapFactory.decodeFile(path));
			button_upload.setEnabled(true);
		}
	}

	private void upload() {
		HashMap<String, String> post = new HashMap<String, String>();
		// This requires LoginUtil's carModel to be set beforehand, as LBBaseActivity's find alert
		// does before opening the car detail page.
		post.put("searchId", LoginUtil.getinterface().carModel.searchId);
		post.put("longitude", "" + LoginUtil.getinterface().lontitude);
		post.put("latitude", "" + LoginUtil.getinterface().latitude);
		post.put("address", address());
		// absPath is null, so the URL is built from BASEServerUrl plus this path. A progress
		// message is shown, there is no background step, failures go to updateView_fail, and
		// photoPath is attached as the request's file.
		requestData(null, EnvironmentUtil.URL_MEM_LOST_UPLOAD, post, "上传中...", false, true, photoPath);
	}

	/** 定位得到的地址（LocationService 写入的 positionString） */
	private String address() {
		String position = (String) LocalStorage.get("positionString");
		if (StringUtil.isEmpty(position)) {
			return "";
		}
		// Example: province "P", city "C", district "D", street "S" and street_number "9" give
		// "PCDS9".
		JSONObject obj = JSONObject.parseObject(position);
		return obj.getString("province") + obj.getString("city") + obj.getString("district")
				+ obj.getString("street") + obj.getString("street_number");
	}

	@Override
	protected void updateView_success(String whichRequestUrl, Object data) {
		ToastUtils.getInstance().showTip(this, "上传成功");
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void updateView_fail(String whichRequestUrl, String errorMsg) {
		// An empty error message is replaced by the generic connection-failure tip.
		confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示",
				StringUtil.isEmpty(errorMsg) ? ConstantDefault.NETWORK_TIP_CONNECT_FAIL : errorMsg, null, null);
	}

	@Override
	public String inBackgroundHandler(String whichRequestUrl, String rawResponse) {
		// upload() does not ask for background handling, so this page never reaches this hook
		// through its own request.
		return null;
	}

	@Override
	protected void destroy() {
	}
}
