/*
 * Personal info screen built on the LBBaseActivity init hooks. Body init wires the avatar panel
 * buttons and adds one infoItemView per ROWS entry; reloadData refreshes those rows and the
 * avatar, or closes the page once the user has logged out. Changing the avatar shows pop_layout,
 * lets PhotoUtils handle the panel and the picked image, uploads the file through requestData,
 * then saves the returned imgPath and reloads.
 */
package com.fennetra.platfrom.rcpingan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.views.HeadLayout;
import com.lib.Network.AppImageLoader;
import com.lib.Utils.PhotoUtils;
import com.login.LoginUtil;
import com.login.view.infoItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息：头像（可拍照或从相册更换）和各项会员信息，点击可修改的项进入修改页面
 */
public class MyInfoActivity extends LBBaseActivity {

	/** 修改会员信息的接口 */
	private static final String URL_MEM_MODIFY = "mem-modify";
	/** 每行：标题、是否可修改、信息的 key、修改接口 */
	private static final String[][] ROWS = {
			{ "昵称", "true", "nickName", URL_MEM_MODIFY },
			{ "姓名", "true", "idName", URL_MEM_MODIFY },
			{ "个性签名", "true", "signeInfo", URL_MEM_MODIFY },
			{ "手机号码", "false", "next_one_phone" },
			{ "家庭电话", "true", "homePhone", URL_MEM_MODIFY },
			{ "家庭住址", "true", "homeAddress", URL_MEM_MODIFY },
			{ "修改密码", "true", "modifyPwd" } };

	/**
	 * Kept in ROWS order so reloadData can refresh each row.
	 */
	private final List<infoItemView> rows = new ArrayList<infoItemView>();
	private ImageView iv_person_head;
	/**
	 * Panel for choosing the photo source; hidden until change_head is tapped.
	 */
	private View pop_layout;

	@Override
	protected int getLayoutResID() {
		return R.layout.cty_my_info_index;
	}

	@Override
	protected void init_bundle_params(Bundle extras) {
	}

	@Override
	protected void init_head_params() {
		HeadLayout headLayout = (HeadLayout) findViewById(R.id.header);
		headLayout.load();
		headLayout.setTitleText("个人信息");
		headLayout.setLeftBtnListener(this);
	}

	@Override
	protected void init_foot_params() {
	}

	@Override
	protected void init_body_params() {
		iv_person_head = (ImageView) findViewById(R.id.iv_person_head);
		pop_layout = findViewById(R.id.pop_layout);
		// The last three ids are the panel buttons, which PhotoUtils.onPanelClick handles in
		// onClick.
		int[] ids = { R.id.change_head, R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_cancel };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		LinearLayout container = (LinearLayout) findViewById(R.id.itemContainer);
		for (String[] data : ROWS) {
			infoItemView row = new infoItemView(this);
			// Each row shares its array with the static ROWS; the phone and password rows have
			// only three elements and no modify address.
			row.data = data;
			// Gives the row a reference back to this activity.
			row.parant = this;
			container.addView(row);
			rows.add(row);
		}
	}

	@Override
	protected void init_finished() {
	}

	@Override
	protected String getStatisticPageID() {
		return null;
	}

	/** 返回本页时刷新；已退出登录则关闭 */
	@Override
	public void reloadData() {
		// Checked first so no row loads data for a logged-out user.
		if (!LoginUtil.getinterface().isLogin()) {
			finish();
			return;
		}
		for (infoItemView row : rows) {
			row.loadData();
		}
		AppImageLoader.getInstance().getNetworkImage(iv_person_head, LoginUtil.getinterface().getMemInfo("imgPath"), 0, R.drawable.head_p);
	}

	@Override
	public void onClick(View v) {
		// Panel buttons are consumed here, so the switch below only sees the remaining ids.
		if (PhotoUtils.onPanelClick(this, pop_layout, v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.change_head:
			pop_layout.setVisibility(View.VISIBLE);
			break;
		// Both return ids close the page.
		case R.id.lReturn:
		case R.id.btnReturn:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null path, meaning an image was obtained, triggers an upload.
		String path = PhotoUtils.resultPath(this, requestCode, resultCode, data);
		if (path != null) {
			// Sends the file at path with no extra form fields.
			requestData(null, EnvironmentUtil.URL_MEM_IMAGE_UPLOAD, new HashMap<String, String>(), "上传中...", false, true, path);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void updateView_success(String whichRequestUrl, Object data) {
		// Only a HashMap response carries imgPath; saving it locally lets reloadData's
		// getMemInfo("imgPath") show the new avatar. Other responses still reload.
		if (data instanceof HashMap) {
			LoginUtil.getinterface().saveLocalMemInfo("imgPath", (String) ((HashMap<String, Object>) data).get("imgPath"));
		}
		reloadData();
	}

	@Override
	protected void updateView_fail(String whichRequestUrl, String errorMsg) {
		// The dialog is kept in the inherited confirmDialog field.
		confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", errorMsg, null, null);
	}

	@Override
	public String inBackgroundHandler(String whichRequestUrl, String rawResponse) {
		// Null: the raw response gets no background processing.
		return null;
	}

	@Override
	protected void destroy() {
	}
}
