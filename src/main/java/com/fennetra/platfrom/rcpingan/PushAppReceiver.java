/*
 * Handles both push SDK broadcasts and system broadcasts. The wake action starts
 * WakeNotifyService, boot completion starts GrayService, and every other intent is dispatched on
 * the integer extra "action". For payload broadcasts it parses a JSON order and saves a NewsModel
 * through NewsItemService. It then either passes the item to the current activity's reloadHandler
 * when the app is in front, or posts a system notification, with sound and vibration chosen by
 * message code and RctdApp settings. The static helpers find a vehicle among the member's
 * electricVehicles_array_ entries to supply its status, alert phone and display text, and static
 * fields keep the player, vibrator, manager and collected payloads across broadcasts.
 */
package com.fennetra.platfrom.rcpingan;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.Zenvitor.Utils.StringUtil;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.lib.Utils.DLog;
import com.lib.Utils.IMediaPlayer;
import com.lib.db.LocalStorage;
import com.lib.db.LoginStorage;
import com.login.LoginUtil;
import com.fennetra.model.NewsItemService;
import com.fennetra.model.NewsModel;

import java.util.List;

public class PushAppReceiver extends BroadcastReceiver {

	/**
	 * Compared with the intent action in onReceive; a match starts WakeNotifyService.
	 */
	public static final String GRAY_WAKE_ACTION = "com.wake.gray";
	/**
	 * Both services call startForeground with this same id.
	 */
	private static final int WAKE_SERVICE_ID = -1111;
	private static final String TAG = PushAppReceiver.class.getSimpleName();

	/**
	 * Helper started by WakeNotifyService on API 18 and above: in one onStartCommand it enters the
	 * foreground with the shared id and an empty Notification, then stops itself.
	 */
	public static class WakeGrayInnerService extends Service {
		@Override
		public void onCreate() {
			Log.i(TAG, "InnerService -> onCreate");
			super.onCreate();
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			Log.i(TAG, "InnerService -> onStartCommand");
			startForeground(WAKE_SERVICE_ID, new Notification());
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		@Override
		public IBinder onBind(Intent intent) {
			throw new UnsupportedOperationException("Not yet implemented");
		}

		@Override
		public void onDestroy() {
			Log.i(TAG, "InnerService -> onDestroy");
			super.onDestroy();
		}
	}

	/**
	 * Started for GRAY_WAKE_ACTION; it stays in the foreground with the shared id and returns
	 * START_STICKY, so the system may recreate it after killing it.
	 */
	public static class WakeNotifyService extends Service {
		@Override
		public void onCreate() {
			Log.i(TAG, "WakeNotifyService->onCreate");
			super.onCreate();
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			Log.i(TAG, "WakeNotifyService->onStartCommand");
			// Below API 18 it only calls startForeground; from API 18 on it first starts
			// WakeGrayInnerService, which uses the same id, and then enters the foreground itself.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				startForeground(WAKE_SERVICE_ID, new Notification());
			} else {
				Intent innerIntent = new Intent(this, WakeGrayInnerService.class);
				startService(innerIntent);
				startForeground(WAKE_SERVICE_ID, new Notification());
			}
			return START_STICKY;
		}

		@Override
		public IBinder onBind(Intent intent) {
			throw new UnsupportedOperationException("Not yet implemented");
		}

		@Override
		public void onDestroy() {
			Log.i(TAG, "WakeNotifyService->onDestroy");
			super.onDestroy();
		}

	}

	/**
	 * Static, so a manager fetched on one broadcast stays visible on later ones; it is reassigned
	 * whenever a notification is prepared.
	 */
	public static NotificationManager mNotificationManager = null;
	/**
	 * Each new alert closes the previous player or cancels the previous vibrator before creating
	 * its own, and the delayed threads cancel whichever vibrator this field holds by then.
	 */
	static IMediaPlayer mediaPlayer;
	static Vibrator vibrator;
	/**
	 * Raw payloads of messages notified in the background, each followed by "####".
	 */
	public static StringBuilder payloadData = new StringBuilder();
	/**
	 * Must be assigned before action 10002 arrives, since onReceive sends 9988 to it without a
	 * null check.
	 */
	public static Handler pushhandler = null;
	/**
	 * Created once with placeholder texts and icons; title, text and intent are overwritten on it
	 * before each notify.
	 */
	NotificationCompat.Builder mBuilder;
	int notifyId = 100;

	/**
	 * Prefers the value LoginStorage holds under veshId + "state", which onReceive sets to 3 or 4
	 * for codes 001 and 003. Without it, it reads vehsStatus from the first vehicle entry whose
	 * JSON contains veshId; no match gives 0.
	 */
	public static int getVechsStatus(String veshId) {
		int status = 0;
		Object statusobj = LoginStorage.get(veshId + "state");
		if (statusobj != null && statusobj != "") {
			try {
				// A stored "3" gives 3; an unparseable value is logged and status stays 0.
				status = Integer.parseInt(statusobj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				String veshId_data = null;
				int count = LoginUtil.getinterface().getCarCount();
				// Matching is a substring test on the whole JSON text, and veshId_data is reset
				// after each miss so that no match leaves it null.
				for (int i = 0; i < count; i++) {
					veshId_data = (String) LoginUtil.getinterface()
							.getMemberInfo().get("electricVehicles_array_" + i);
					if (veshId_data.contains(veshId)) {
						break;
					}
					veshId_data = null;
				}
				if (StringUtil.isEmpty(veshId_data)) {
					return 0;
				}
				JSONObject obj = JSONObject.parseObject(veshId_data);
				status = Integer.parseInt(obj.get("vehsStatus").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return status;
	}
	
	/**
	 * Looks only at the most recent running task: true when its top activity belongs to another
	 * package or when the lookup throws, false when it is this app or the list is empty.
	 */
	public static boolean  isApplicationBroughtToBackground(final Context context) {
		boolean bReturn = false;
		try {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
					bReturn = true;
		    }
		}
		}catch(Exception ex){
			ex.printStackTrace();
			bReturn = true;
		}
		return bReturn;
	}
	
	/**
	 * Finds the vehicle as getVechsStatus does. No matching entry returns "", while a missing
	 * alertPhone or an exception falls back to RctdApp.ALERT_PHONE_NUM.
	 */
	public static String getAlertPhone(String veshId) {
		String phone = null;
		try {
			String veshId_data = null;
			int count = LoginUtil.getinterface().getCarCount();
			for (int i = 0; i < count; i++) {
				veshId_data = (String) LoginUtil.getinterface()
						.getMemberInfo().get("electricVehicles_array_" + i);
				if (veshId_data.contains(veshId)) {
					break;
				}
				veshId_data = null;
			}
			if (StringUtil.isEmpty(veshId_data)) {
				return "";
			}

			JSONObject obj = JSONObject.parseObject(veshId_data);
			phone = obj.getString("alertPhone");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (StringUtil.isEmpty(phone)) {
			phone = RctdApp.ALERT_PHONE_NUM;
		}
		return phone;
	}

	/**
	 * Builds HTML for the matched vehicle with plate, model and colour in blue font tags, and
	 * copies vehsImg into item.imageUrl as a side effect. Returns "" when no entry matches and
	 * null if parsing throws.
	 */
	public static String getMsgFor(String veshId, NewsModel item) {
		String tempMsg = null;
		try {
			String veshId_data = null;
			int count = LoginUtil.getinterface().getCarCount();
			for (int i = 0; i < count; i++) {
				veshId_data = (String) LoginUtil.getinterface()
						.getMemberInfo().get("electricVehicles_array_" + i);
				if (veshId_data.contains(veshId)) {
					break;
				}
				veshId_data = null;
			}
			if (StringUtil.isEmpty(veshId_data)) {
				return "";
			}
			DLog.i("car_test",veshId_data);

			JSONObject obj = JSONObject.parseObject(veshId_data);
			tempMsg = "车牌号<font color=blue>" + obj.getString("vehsNumber") + "</font>\r\n"
					+ "车型<font color=blue>" + obj.getString("vehsModel")
					+ "</font>\r\n" + "颜色<font color=blue>" + obj.getString("vehsColor")
					+ "</font>" + "\r\n";
			
			item.imageUrl = obj.getString("vehsImg");
			
			// CRLF is replaced first so each break becomes one <br/>: "a\r\nb" gives "a<br/>b",
			// whereas replacing \n first would leave "a\r<br/>b".
			tempMsg = tempMsg.replace("\r\n", "<br/>");
			tempMsg = tempMsg.replace("\n", "<br/>");
		} catch (Exception e) {

			e.printStackTrace();
		}
		return tempMsg;
	}

	/**
	 * Only intents that are neither the wake action nor BOOT_COMPLETED reach the switch on the
	 * extras.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + intent.getIntExtra("action", 0));
		String action=intent.getAction();     
		if (GRAY_WAKE_ACTION.equals(action)) {
			Log.i(TAG, "wake !! wake !! ");
			Intent wakeIntent = new Intent(context, WakeNotifyService.class);
	        context.startService(wakeIntent);
		}  else if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
			Log.v("TAG", "开机自动服务自动启动. 灰色....");
			 Intent grayIntent = new Intent(context, GrayService.class);
			 context.startService(grayIntent);
        } else {

		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			// The feedback result is only printed; processing continues either way.
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				// Decoded with the platform default charset.
				String data = new String(payload);
				Log.d("GetuiSdkDemo_MSG", "receiver payload : " + data);
				String vehsId = null;
				String title = null;
				String content = null;
				String msgTime = null;
				String phone = null;
				String code = null;
				String requestId = null;
				try {
					DLog.i("data_test",data);
					JSONObject obj = (JSONObject) JSONObject.parse(data);
					JSONObject order_obj = obj.getJSONObject("order");

					code = order_obj.getString("code");
					requestId = order_obj.getString("requestId");
					JSONObject data_obj = order_obj.getJSONObject("data");
					// Codes 110 and 111 are stored and shown here, with text from messageContent
					// placed in msg. Every other code only collects fields here and is handled
					// after the login check below.
					if (code != null
							&& ("110".equals(code) || "111".equals(code))) {
						if (data_obj != null) {
							vehsId = data_obj.getString("messageId");
							title = data_obj.getString("messageTitle");
							content = data_obj.getString("messageContent");
							msgTime = data_obj.getString("eventTime");
							String type = data_obj.getString("messageType");
							 // These items are tied to phone "ALL", and their type is "find" plus
							 // messageType, e.g. "2" gives "find2".
							 phone = "ALL";
							NewsModel item = new NewsModel();
							item.code = code;
							item.content = "";
							item.msgTime = msgTime;
							item.requestId = requestId;
							item.title = title;
							item.vehsId = vehsId;
							item.isRead = "false";
							item.msg = content;
							item.phone = phone;
							item.type = "find"+type;
							NewsItemService itemInsert = new NewsItemService(
									context);
							itemInsert.insertBean(item);
							// For these codes the sound plays whether or not the app is in front,
							// as long as the sound setting is on.
							if (RctdApp.getInstance().getSoundSetting())
							try {
								if (mediaPlayer != null) {
									mediaPlayer.close();
									mediaPlayer = null;
								}
								mediaPlayer = new IMediaPlayer(context);
								mediaPlayer.doPlay(R.raw.msg);
							} catch (Exception e) {
							}
							
							if (RctdApp.getInstance().getShakeSetting())
							try{
								if (vibrator != null) {
									vibrator.cancel();
								}

								vibrator = (Vibrator) context
										.getSystemService(Service.VIBRATOR_SERVICE);
								long[] patter = { 100, 100, 100, 100 };
								// With repeat index 2 the pattern loops its last off/on pair of
								// 100 ms each until cancelled.
								vibrator.vibrate(patter, 2);
							}catch(Exception ex){}
							
							// Cancels vibration after 600 ms on a separate thread so onReceive
							// does not block; finally cancels even if the sleep is interrupted.
							new Thread() {
								public void run() {
									try {
										Thread.sleep(600);
									} catch (InterruptedException e) {
										e.printStackTrace();
									} finally {
										if(vibrator!=null){
										vibrator.cancel();
										}
									}
								}
							}.start();

							// Counts as in front when this app owns the top task and a
							// non-SplashPage activity is registered; that activity's reloadHandler
							// then gets 9999 followed by 1025 carrying the item.
							if (!isApplicationBroughtToBackground(context)&& RctdApp.getInstance().currentActivity!=null &&!(RctdApp.getInstance().currentActivity instanceof SplashPage)) {

									RctdApp.getInstance().currentActivity.reloadHandler
											.sendEmptyMessage(9999);
									Message msg = new Message();
									msg.what = 1025;
									msg.obj = item;
									RctdApp.getInstance().currentActivity.reloadHandler
											.sendMessage(msg);
							} else {
								Bitmap btm = null;
								// The icon is decoded only when the builder is about to be
								// created, its one use.
								if (mBuilder == null) {
									btm = BitmapFactory.decodeResource(
											context.getResources(),
											R.drawable.logo_launcher);
								}

								mNotificationManager = (NotificationManager) context
										.getSystemService(context.NOTIFICATION_SERVICE);

								if (mBuilder == null) {
									mBuilder = new NotificationCompat.Builder(
											context);

									mBuilder.setContentTitle("a")
											.setContentText("b")
											.setTicker("c")// 通知首次出现在通知栏，带上升动画效果的
											.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
											.setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
											.setOngoing(false)
											.setDefaults(Notification.DEFAULT_LIGHTS)// 使用默认闪灯效果
											.setLargeIcon(btm)// 设置通知图标
											.setSmallIcon(R.drawable.logo_launcher);// 设置状态栏内的小图标
								}
								// Request code 0 with FLAG_UPDATE_CURRENT makes every notification
								// share one PendingIntent that opens MainActivity, reused if it is
								// already on top.
								Intent resultIntent = new Intent(context,
										MainActivity.class);
								resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

								PendingIntent pendingIntent = PendingIntent
										.getActivity(context, 0, resultIntent,
												PendingIntent.FLAG_UPDATE_CURRENT);

								mBuilder.setContentTitle(item.title)
										.setContentIntent(pendingIntent)
										.setContentText(item.msg)
										.setAutoCancel(true)
										.setTicker(item.title); // 标题

								// Empty storage gives 1, a stored "4" gives 5, and an unparseable
								// value leaves 0, which is then saved.
								int totalCount = 0;
								String count = (String) LocalStorage
										.get("push_Show_Data_Count");
								if (StringUtil.isEmpty(count)) {
									totalCount = 1;
								} else {
									try {
										totalCount = Integer.parseInt(count) + 1;
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}

								LocalStorage.set("push_Show_Data_Count", ""
										+ totalCount);
							}

							// The id is vehsId.hashCode(), so a later message for the same id
							// replaces the earlier notification.
							if (mNotificationManager != null && mBuilder != null) {
								mNotificationManager.notify(
										item.vehsId.hashCode(), mBuilder.build());
							}
						}
						// Leaves the switch, so codes 110 and 111 never reach the login-gated
						// handling below.
						break;
					} else {
						if (data_obj != null) {
							 // Other codes use a different set of fields, with the message text
							 // read from "context" and the phone from "ph".
							 vehsId = data_obj.getString("vehsId");
							 title = data_obj.getString("title");
							 content = data_obj.getString("context");
							 msgTime = data_obj.getString("msgTime");
							 phone = data_obj.getString("ph");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 判断登录状态,如果在登录状态,则保存信息,且弹出消息
				if (!StringUtil.isEmpty(LoginUtil.getinterface().getPWD())) {
					if (!StringUtil.isEmpty(vehsId)) {
						NewsModel item = new NewsModel();
						item.code = code;
						item.content = content;
						item.msgTime = msgTime;
						item.requestId = requestId;
						item.title = title;
						item.vehsId = vehsId;
						item.isRead = "false";
						item.msg = "";
						item.phone = phone;
						NewsItemService itemInsert = new NewsItemService(
								context);
						// Saved first with an empty msg and saved again once getMsgFor supplies
						// the vehicle text; when that text is empty, no alert follows.
						itemInsert.insertBean(item);
						String tempMsg = getMsgFor(item.vehsId, item);
						if (!StringUtil.isEmpty(tempMsg)) {
							// 根据消息码追加提示并记录车辆状态
							if ("001".equalsIgnoreCase(code)) {
								tempMsg += "位置发生变动，请留意！";
								// States 3 and 4 written here are what getVechsStatus returns for
								// this vehicle from then on.
								LoginStorage.set(vehsId + "state", ""+3);
							} else if ("003".equalsIgnoreCase(code)) {
									tempMsg += "进入报警状态！";
									LoginStorage.set(vehsId + "state", ""+4);
							}
							// 更新替换内容
							item.msg = tempMsg;

							itemInsert.insertBean(item);
							// 前台时交给当前页面显示，否则发系统通知
							if (!isApplicationBroughtToBackground(context)&& RctdApp.getInstance().currentActivity!=null &&!(RctdApp.getInstance().currentActivity instanceof SplashPage)) {
									// Same hand-off to the front activity as the first path, but
									// with message 1024.
									RctdApp.getInstance().currentActivity.reloadHandler
											.sendEmptyMessage(9999);
									Message msg = new Message();
									msg.what = 1024;
									msg.obj = item;
									RctdApp.getInstance().currentActivity.reloadHandler
											.sendMessage(msg);
							} else {
								Log.i("NotificationReceiver", "the app process is dead");
								payloadData.append(data);
								payloadData.append("####");

								// Only code 001 plays the success sound and the longer
								// {100,400,100,400} vibration, which is cancelled after 3 seconds.
								if("001".equalsIgnoreCase(code)){
									if (RctdApp.getInstance().getSoundSetting())
									try{
										if (mediaPlayer != null) {
											mediaPlayer.close();
											mediaPlayer = null;
										}
										mediaPlayer = new IMediaPlayer(context);
										
										
										mediaPlayer.doPlay(R.raw.success);
									}catch(Exception ex){}
									if (RctdApp.getInstance().getShakeSetting())
									try{
									if (vibrator != null) {
										vibrator.cancel();
									}

									vibrator = (Vibrator) context
											.getSystemService(Service.VIBRATOR_SERVICE);
									long[] patter = { 100, 400, 100, 400 };
									vibrator.vibrate(patter, 2);
									}catch(Exception ex){}
									
									new Thread() {
										public void run() {
											try {
												Thread.sleep(3 * 1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											} finally {
												if(vibrator!=null){
												vibrator.cancel();
												}
											}
										}
									}.start();
								}
								

								Bitmap btm = null;
								if (mBuilder == null) {
									btm = BitmapFactory.decodeResource(context
											.getResources(),
											R.drawable.logo_launcher);
								}

								mNotificationManager = (NotificationManager) context
										.getSystemService(context.NOTIFICATION_SERVICE);

								if (mBuilder == null) {
									mBuilder = new NotificationCompat.Builder(
											context);

									mBuilder.setContentTitle("a")
											.setContentText("b")
											.setTicker("c")// 通知首次出现在通知栏，带上升动画效果的
											.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
											.setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
											.setOngoing(false)
											.setDefaults(Notification.DEFAULT_LIGHTS)// 使用默认闪灯效果
											.setLargeIcon(btm)// 设置通知图标
											.setSmallIcon(R.drawable.logo_launcher);// 设置状态栏内的小图标
								}
								Intent resultIntent = new Intent(context,
										MainActivity.class);
								resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

								PendingIntent pendingIntent = PendingIntent
										.getActivity(context, 0, resultIntent,
												PendingIntent.FLAG_UPDATE_CURRENT);

								// Shows item.content, because this path stores the payload text
								// there instead of in msg.
								mBuilder.setContentTitle(item.title)
										.setContentIntent(pendingIntent)
										.setContentText(item.content)
										.setAutoCancel(true)
										.setTicker(item.title); // 标题

								// 按手机号记录收到过消息的车辆
								String tempVeshs = (String) LocalStorage
										.get(item.phone + "PHONE_PUSH");
								// Keeps a "####"-joined id list per phone: null then A1 gives
								// "####A1", then B2 gives "####A1####B2". The indexOf test is by
								// substring, so an id contained in a stored one is not added.
								if (tempVeshs == null
										|| tempVeshs.indexOf(item.vehsId) < 0) {
									LocalStorage.set(
											item.phone + "PHONE_PUSH",
											(tempVeshs == null ? "" : tempVeshs) + "####" + item.vehsId);
								}

								// 保存车最新的数据，多次覆盖，以最后收到信息为准
								LocalStorage.set("push_DATA_" + item.vehsId,
										item.toStr());

								// DEFAULT_ALL adds the system sound and vibration for every code
								// except 001.
								if (!"001".equalsIgnoreCase(code)) {
									mBuilder.setDefaults(Notification.DEFAULT_ALL);
								}

								mNotificationManager.notify(
										item.vehsId.hashCode(), mBuilder.build());
							}
						}
					}
				}
			}

			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			LoginUtil.getinterface().setPushId(cid);
			Log.e("pushid", cid);
			pushhandler.sendEmptyMessage(9988);
			break;

		case 10007:
			// The online state is only logged.
			boolean online = bundle.getBoolean("onlineState");
			Log.d("GetuiSdkDemo", "online = " + online);
			break;

		case 10009:
			String sn = bundle.getString("sn");
			String code = bundle.getString("code");

			String text = "设置标签失败, 未知异常";
			// The code must be a numeric string for Integer.valueOf; the chosen text is only
			// logged, and unlisted codes keep the unknown-error text.
			switch (Integer.valueOf(code)) {
			case 0:
				text = "设置标签成功";
				break;

			case 20001:
				text = "设置标签失败, tag数量过大, 最大不能超过200个";
				break;

			case 20002:
				text = "设置标签失败, 频率过快, 两次间隔应大于1s";
				break;

			case 20003:
				text = "设置标签失败, 标签重复";
				break;

			case 20004:
				text = "设置标签失败, 服务未初始化成功";
				break;

			case 20005:
				text = "设置标签失败, 未知异常";
				break;

			case 20006:
				text = "设置标签失败, tag 为空";
				break;

			case 20008:
				text = "还未登陆成功";
				break;

			case 20009:
				text = "该应用已经在黑名单中,请联系售后支持!";
				break;

			case 20010:
				text = "已存 tag 超过限制";
				break;

			default:
				break;
			}

			Log.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = "
					+ code);
			Log.d("GetuiSdkDemo", "settag result sn = " + text);
			break;
		default:
			break;
		}
		}
	}
}
