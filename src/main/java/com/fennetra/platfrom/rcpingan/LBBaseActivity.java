/*
 * Base class for the app's pages. onCreate sets the layout and then calls the init_ hooks in a
 * fixed order, and every onResume marks the page as the app's current activity and calls
 * reloadData. requestData builds a Volley request and records its parameters in fields. Responses
 * pass through onProcessData to updateView_success, updateView_fail or an alert dialog.
 * reloadHandler turns message codes, posted by this class or handed to each request, into a
 * reload, a forced logout or a push alert.
 */
package com.fennetra.platfrom.rcpingan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.Config.ConstantDefault;
import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.views.AppConfirmDialog;
import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennetra.model.CarListModel;
import com.fennetra.model.NewsModel;
import com.lib.CommonData.GlobalData;
import com.lib.Core.BaseActivity;
import com.lib.Core.BaseApplication;
import com.lib.Network.AppJsonRequest;
import com.lib.Network.NetworkCallback;
import com.lib.Network.RequestManager;
import com.lib.input.KeyboardInstance;
import com.login.LoginUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面基类：内容视图、init_*的调用顺序、网络请求与结果分发、推送消息的处理
 */
public abstract class LBBaseActivity extends BaseActivity implements View.OnClickListener {

	/** 当前请求的参数，raw 类型：webViewController 以 HashMap<String,Object> 赋值 */
	@SuppressWarnings("rawtypes")
	public HashMap mPostdata = new HashMap();
	/**
	 * Holds the latest alert so that the button listeners built in this class can dismiss it.
	 */
	public AppConfirmDialog confirmDialog;
	public GlobalData session = BaseApplication.getInstance().getGlobalData();
	protected Handler handler = new Handler();
	/**
	 * This is the subclass's simple name. Tagging requests with it lets onDestroy cancel only this
	 * page's requests, and it is also passed to the progress box.
	 */
	protected String TAG = getClass().getSimpleName();
	protected String requestDataUrl;
	protected String procMsg;
	protected boolean isNeedInsertDb;
	protected boolean isCustomIfFail;

	/**
	 * Codes: 9999 reloads the page, -888 forces a logout, and 1024 and 1025 show the car and find
	 * alerts, each with a NewsModel in obj.
	 */
	public Handler reloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9999:
				reloadData();
				break;
			case -888:
				forceLogout();
				break;
			case 1024:
				showCarAlert((NewsModel) msg.obj);
				break;
			case 1025:
				showFindAlert((NewsModel) msg.obj);
				break;
			}
		}
	};

	protected abstract int getLayoutResID();

	protected abstract void init_bundle_params(Bundle extras);

	protected abstract void init_head_params();

	protected abstract void init_foot_params();

	protected abstract void init_body_params();

	protected abstract void init_finished();

	protected abstract String getStatisticPageID();

	protected abstract void updateView_success(String whichRequestUrl, Object data);

	protected abstract void updateView_fail(String whichRequestUrl, String errorMsg);

	public abstract String inBackgroundHandler(String whichRequestUrl, String rawResponse);

	protected abstract void destroy();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It is set before setContentView so that the init hooks already run with this page as
		// current.
		RctdApp.getInstance().currentActivity = this;
		setContentView(getLayoutResID());
		// getExtras() is null when the intent carries no extras, and subclasses receive that null.
		init_bundle_params(getIntent().getExtras());
		init_head_params();
		init_foot_params();
		init_body_params();
		init_finished();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RctdApp.getInstance().currentActivity = this;
		// This runs on every resume, including the first one right after onCreate.
		reloadData();
	}

	@Override
	protected void onDestroy() {
		destroy();
		// The field is cleared only if it still points here, so a page that has already taken over
		// is not cleared.
		if (RctdApp.getInstance().currentActivity == this) {
			RctdApp.getInstance().currentActivity = null;
		}
		// Cancelling by TAG stops responses for this page from being delivered after it is
		// destroyed.
		RequestManager.getRequestQueue().cancelAll(TAG);
		super.onDestroy();
	}

	/** 按当前登录状态刷新页面 */
	public void reloadData() {
	}

	public void requestData(String requestUrl, HashMap<String, String> postdata, String procMsg,
			boolean needInsertDb, boolean isCustomIfFail) {
		// Note that needInsertDb is passed on as the needBackground flag.
		requestData(null, requestUrl, postdata, procMsg, needInsertDb, isCustomIfFail, null);
	}

	public void requestData(String absPath, final String requestUrl, HashMap<String, String> postdata,
			final String procMsg, boolean needBackground, final boolean isCustomIfFail, String filePath) {
		// At least one of the two is needed to build a URL.
		if (requestUrl == null && absPath == null) {
			return;
		}
		if (!StringUtil.isEmpty(procMsg)) {
			// The progress box appears only when a message is given. The success path hides it
			// under the same condition.
			showWaittingView(this, procMsg, true);
		}
		if (postdata == null) {
			postdata = new HashMap<String, String>(2);
		}
		// These fields are overwritten by each call, so they describe only the latest request.
		requestDataUrl = requestUrl;
		mPostdata = postdata;
		this.procMsg = procMsg;
		this.isNeedInsertDb = needBackground;
		this.isCustomIfFail = isCustomIfFail;

		// absPath wins when it is given. Example: absPath null and requestUrl "a/b" give
		// BASEServerUrl + "a/b".
		String url = absPath != null ? StringUtil.ConvertToAppUrlByAbs(absPath, 1)
				: StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl + requestUrl, 1);
		AppJsonRequest jsonRequest = new AppJsonRequest(url, postdata,
				new Response.Listener<Map<String, Object>>() {
					@Override
					public void onResponse(Map<String, Object> response) {
						if (!StringUtil.isEmpty(procMsg)) {
							hideWaittingView();
						}
						// The relative requestUrl is what gets passed on, and it is null when the
						// request was made by absPath.
						onProcessData(requestUrl, new HashMap<String, Object>(response), isCustomIfFail);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// An error is reported only when a progress message was shown or the page
						// asked for custom handling. Other requests fail without any message, but
						// the box is hidden either way.
						if (!StringUtil.isEmpty(procMsg) || isCustomIfFail) {
							processConnectedError(requestUrl, ConstantDefault.NETWORK_TIP_CONNECT_FAIL, isCustomIfFail);
						}
						hideWaittingView();
					}
				});
		// Gives the request the handler so it can post the codes that reloadHandler understands.
		jsonRequest.handler = reloadHandler;
		jsonRequest.setTag(TAG);
		jsonRequest.filePath = filePath;
		if (needBackground) {
			jsonRequest.setCallback(new NetworkCallback<String>() {
				@Override
				public String call(Object... params) {
					// The second callback argument is read as the raw response text, and the
					// page's own hook transforms it.
					return inBackgroundHandler(requestUrl, (String) params[1]);
				}
			});
		}
		RequestManager.getInstance(this).addRequest(jsonRequest);
	}

	/** 按 resultCode 分发：成功交给页面，登录失效则退出登录，其余失败由页面或提示框处理 */
	protected void onProcessData(String whichRequestUrl, HashMap<String, Object> result, boolean isCustomIfFail) {
		// String.valueOf lets a numeric or a text code compare the same way. A missing code
		// becomes "null", which counts as a failure.
		String code = String.valueOf(result.get(ConstantDefault.RESULT_CODE));
		if (ConstantDefault.RESULT_SUCCESS.equals(code)) {
			updateView_success(whichRequestUrl, result.get(ConstantDefault.RESULT_DATA));
			return;
		}
		LoginUtil login = LoginUtil.getinterface();
		if (login.getState(code)) {
			// When getState matches, no error is shown: the forced logout runs 100 ms later
			// instead.
			reloadHandler.sendEmptyMessageDelayed(-888, 100);
			return;
		}
		if (login.getLoginOutState(code)) {
			login.setPWD("");
			login.loginOut();
			// After this logout and reload, execution falls through, so the error message is still
			// shown below.
			reloadHandler.sendEmptyMessage(9999);
		}
		String errorMsg = (String) result.get(ConstantDefault.RESULT_ERROR_MSG);
		if (isCustomIfFail) {
			updateView_fail(whichRequestUrl, errorMsg);
		} else {
			confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", errorMsg, null, null);
		}
	}

	protected void processConnectedError(String whichRequestUrl, String msg, boolean isCustomIfFail) {
		if (isCustomIfFail) {
			updateView_fail(whichRequestUrl, msg);
		} else {
			confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", msg, null, null);
		}
	}

	public void showWaittingView(Context ctx, String msg, boolean showCancel) {
		DialogUtil.getInstance().AddSendProgressBox(ctx, msg, showCancel, null, TAG);
	}

	public void hideWaittingView() {
		DialogUtil.getInstance().deleteProgressBox();
	}

	public void showToast(Context ctx, String msg, long durationMs) {
		// The toast is always LENGTH_SHORT, so durationMs can cut it short but cannot extend it.
		// Example: 500 hides it after half a second.
		final Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
		toast.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, durationMs);
	}

	/** 自定义键盘显示时，返回键先收起键盘 */
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Returning true consumes the Back press, so the page stays open while the keyboard
		// closes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && KeyboardInstance.getState()) {
			KeyboardInstance.hideKeyboard();
			return true;
		}
		return false;
	}

	/** 帐号在别处登录：提示后退出登录并打开登录页 */
	private void forceLogout() {
		LoginUtil.getinterface().loginOut();
		// Turns a literal backslash-r-backslash-n sequence in the text into a real newline.
		String tips = ConstantDefault.ForceLogoutTips.replace("\\r\\n", "\n");
		confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", tips,
				new String[] { "重新登录" }, new View.OnClickListener[] { new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						JumpPageUtils.jump2PageWithDefaultAnim(LBBaseActivity.this, LoginActivity.class);
					}
				} });
	}

	/** 车辆报警推送（前台）：提示后可查看该车的轨迹 */
	private void showCarAlert(final NewsModel item) {
		confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "车辆提醒",
				Html.fromHtml(item.msg).toString(), new String[] { "知道了", "查看" },
				new View.OnClickListener[] { null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						openCarTracks(item.vehsId);
					}
				} });
	}

	private void openCarTracks(String vehsId) {
		LoginUtil login = LoginUtil.getinterface();
		// Scans stored entries electricVehicles_array_0 up to count-1, each of which is JSON text.
		// The first one whose vehsId matches opens the tracks page, and if none matches nothing
		// happens.
		for (int i = 0; i < login.getCarCount(); i++) {
			String car = (String) login.getMemberInfo().get("electricVehicles_array_" + i);
			if (car != null && vehsId != null && vehsId.equals(JSON.parseObject(car).getString("vehsId"))) {
				Bundle bundle = new Bundle();
				bundle.putString("veshId", vehsId);
				bundle.putString("data", car);
				JumpPageUtils.jump2PageWithDefaultAnim(this, TracksActivity.class, bundle);
				return;
			}
		}
	}

	/** 寻车推送（前台）：提示后打开该车的详情 */
	private void showFindAlert(final NewsModel item) {
		confirmDialog = DialogUtil.getInstance().ShowAppConfirmDialog(this, "寻车提醒",
				Html.fromHtml(item.msg).toString(), new String[] { "知道了", "查看" },
				new View.OnClickListener[] { null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						// A logged-out user is sent to the login page instead of the car detail
						// page.
						if (!LoginUtil.getinterface().isLogin()) {
							JumpPageUtils.jump2PageWithDefaultAnim(LBBaseActivity.this, LoginActivity.class);
							return;
						}
						CarListModel carModel = new CarListModel();
						carModel.searchId = item.vehsId;
						// The car is clickable only when the push code is "110".
						carModel.canClick = "110".equals(item.code);
						LoginUtil.getinterface().carModel = carModel;
						JumpPageUtils.jump2PageWithDefaultAnim(LBBaseActivity.this, CarDetailActivity.class);
					}
				} });
	}
}
