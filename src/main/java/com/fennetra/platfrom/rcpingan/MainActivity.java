/*
 * Shows two tab activities inside one frame through the LocalActivityManager, switching whenever
 * the bottom radio group's checked button changes. On create it registers the push handler with
 * PushAppReceiver, starts the push SDK and the shared location service, then opens any ad address
 * carried by the launch intent. onNewIntent runs the same ad check for later intents. When the
 * handler gets its message while a user is logged in, the push client id is posted to the server
 * and, on a success code, recorded in SessionStorage.
 */
package com.fennetra.platfrom.rcpingan;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.Config.ConstantDefault;
import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.lib.Network.AppJsonRequest;
import com.lib.Network.RequestManager;
import com.lib.db.SessionStorage;
import com.login.LoginUtil;
import com.obvara.commonWeb.CommonWebPage;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面：底部“首页”“我的”两个标签，分别承载 HomeActivity 和 MyActivity
 */
@SuppressWarnings("deprecation")
public class MainActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Holds the decor view of the current tab activity; showTab keeps it to exactly one child.
	 */
	private FrameLayout tabContent;

	/** 收到推送 clientid（9988）后，已登录则上传 */
	private final Handler pushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other message, or a logged-out user, is ignored, so no upload happens for it.
			if (msg.what == 9988 && LoginUtil.getinterface().isLogin()) {
				uploadPushId();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabContent = (FrameLayout) findViewById(R.id.tab_content);
		RadioGroup group = (RadioGroup) findViewById(R.id.main_radiogroup);
		group.setOnCheckedChangeListener(this);
		// Called after the listener is set, so the change fires onCheckedChanged and shows the
		// home tab; in the other order the frame would start empty.
		group.check(R.id.btnHome);

		PushAppReceiver.pushhandler = pushHandler;
		PushManager.getInstance().initialize(getApplicationContext());
		RctdApp.getInstance().locationService.start();
		openAdPage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one, whose ad extra
		// openAdPage then removes.
		setIntent(intent);
		openAdPage(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every id other than btnMy falls back to the home tab.
		showTab(checkedId == R.id.btnMy ? MyActivity.class : HomeActivity.class);
	}

	private void showTab(Class<?> cls) {
		Intent intent = new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The class's simple name is the activity id, so each tab keeps one activity; with
		// FLAG_ACTIVITY_SINGLE_TOP, returning to a tab reuses it rather than starting it again.
		Window window = getLocalActivityManager().startActivity(cls.getSimpleName(), intent);
		// Drops the previous tab's view first, so the two tabs never overlap.
		tabContent.removeAllViews();
		tabContent.addView(window.getDecorView(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 启动页点击广告后带来的广告地址 */
	private void openAdPage(Intent intent) {
		String url = intent.getStringExtra(ConstantDefault.URL_LOCAL_BASE);
		if (!StringUtil.isEmpty(url)) {
			// Removing the extra means the same intent, kept by setIntent, cannot open the ad page
			// a second time.
			intent.removeExtra(ConstantDefault.URL_LOCAL_BASE);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			JumpPageUtils.jump2PageWithDefaultAnim(this, CommonWebPage.class, bundle);
		}
	}

	private void uploadPushId() {
		// Final so the response callback stores exactly the id that was sent.
		final String pushId = PushManager.getInstance().getClientid(this);
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("pushId", pushId);
		AppJsonRequest request = new AppJsonRequest(
				StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl + "upload-pushid", 1), post,
				new Response.Listener<Map<String, Object>>() {
					@Override
					public void onResponse(Map<String, Object> response) {
						// Only a matching result code records the id; failures and network errors
						// leave nothing stored and are not retried.
						if (ConstantDefault.RESULT_SUCCESS.equals(response.get(ConstantDefault.RESULT_CODE))) {
							SessionStorage.set("PUSHID_UPLOAD", pushId);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setTag("upload-pushid");
		RequestManager.getRequestQueue().add(request);
	}
}
