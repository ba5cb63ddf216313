/*
 * Shares text, images and web pages to WeChat through its SDK, sending either to a single chat
 * (session) or to the timeline. All state is static and shared by every call. setClientContext
 * must be called before invoke, and a GeneralCallback may be set to receive results. invoke
 * dispatches by name, and the three share names open a chooser dialog whose two buttons call
 * processShare with "false" (chat) or "true" (timeline). Each share runs regtowx, builds a
 * WXMediaMessage with a timestamped transaction id, sends it, and reports the result through
 * handShareResult.
 */
package com.Zenvitor.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.Config.EnvironmentUtil;
import com.Zenvitor.interfaces.GeneralCallback;
import com.lib.CommonData.MAPPHONE;
import com.lib.UIViews.TranslucentDialog;
import com.lib.Utils.DLog;
import com.fennetra.platfrom.rcpingan.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Wxchat
{

	/**
	 * Edge length, in pixels, of the square thumbnail that shareWebPage scales its image to.
	 */
	static final int				THUMB_SIZE				= 114;
	/**
	 * Created once by createWXAPI or sendmsg, then reused by every share.
	 */
	public static IWXAPI			api;
	private static Context			clientContext;
	private static GeneralCallback	generalCallback;
	/**
	 * If this is still null or empty on the first createWXAPI call, it is filled from
	 * EnvironmentUtil.WeChatAppId. It can be set before that call.
	 */
	public static String			APP_ID					= null;
	/**
	 * Boxed Integers used as share-type tags. processShare compares them with ==, so only these
	 * exact objects match, not another Integer that holds the same value.
	 */
	private final static Object		TYPE_ShARE_TEXT			= 1;
	private final static Object		TYPE_ShARE_IMAGE		= 2;
	private final static Object		TYPE_ShARE_WEBPAGE		= 3;
	
	public static void setClientContext(Context c)
	{
		clientContext = c;
	}
	
	public static void setGeneralCallback(GeneralCallback callback)
	{
		generalCallback = callback;
	}
	
	/**
	 * The API is created only once. Later calls return the cached instance even if registration
	 * failed or the API is unsupported, and those failures are only logged.
	 */
	public static IWXAPI createWXAPI()
	{
		if (api == null)
		{
			if (APP_ID == null || APP_ID.equals(""))
			{
				try
				{
					APP_ID = EnvironmentUtil.WeChatAppId;
					DLog.e("APP_ID", "APP_ID=" + APP_ID);
				} catch (Resources.NotFoundException e1)
				{
					e1.printStackTrace();
				}
			}
			api = WXAPIFactory.createWXAPI(clientContext, APP_ID, false);
			if (!api.registerApp(APP_ID))
			{
				DLog.e("test", "weixin registerApp false");
			}
			if (!api.isWXAppSupportAPI())
			{
				DLog.e("test", "weixin not support api");
			}
		}
		return api;
	}
	
	/**
	 * Every share method stops here when this returns false, which happens when WeChat is not
	 * installed or does not support the API. In that case a Toast is shown on clientContext, which
	 * needs a thread with a Looper.
	 */
	public static boolean regtowx()
	{
		api = createWXAPI();
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI())
		{
			return true;
		}
		DLog.e("test", "weixin not install");
		Toast.makeText(clientContext, "未安装微信或微信版本不支持", Toast.LENGTH_SHORT).show();
		return false;
	}
	
	/**
	 * Names are matched without regard to case, and unknown names do nothing. For the share names,
	 * param is passed on to the dialog and then to processShare, which checks its length.
	 */
	public static void invoke(String funcName, Object[] param)
	{
		if (funcName.equalsIgnoreCase("regtowx"))
		{
			regtowx();
		} else if (funcName.equalsIgnoreCase("sendmsg"))
		{
			sendmsg();
		} else if (funcName.equalsIgnoreCase("shareText"))
		{
			showShareType(TYPE_ShARE_TEXT, param);
		} else if (funcName.equalsIgnoreCase("shareImage"))
		{
			showShareType(TYPE_ShARE_IMAGE, param);
		} else if (funcName.equalsIgnoreCase("shareWebpage"))
		{
			showShareType(TYPE_ShARE_WEBPAGE, param);
		}
	}
	
	private static void shareText(String isShare2TimeLine, String callback, String content)
	{
		if (regtowx())
		{
			if (api == null || !api.isWXAppInstalled())
			{
				return;
			}
			WXTextObject textObj = new WXTextObject();
			textObj.text = content;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = content;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction id is "text" followed by the millisecond clock.
			req.transaction = buildTransaction("text");
			req.message = msg;
			// Boolean.parseBoolean accepts only "true", in any case, as the timeline choice.
			// Anything else, including null, sends to a single chat.
			req.scene = Boolean.parseBoolean(isShare2TimeLine) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			boolean falg = api.sendReq(req);
			handShareResult(falg);
		}
	}
	
	/**
	 * With a GeneralCallback set, the result is sent as "true###…" or "false###…", so the receiver
	 * can split the status from the message at "###". Without one, a confirm dialog is shown on
	 * clientContext. The flag only tells whether sendReq accepted the request, not whether the
	 * user finished sharing.
	 */
	private static void handShareResult(boolean falg)
	{
		if (falg)
		{
			if (generalCallback != null)
			{
				generalCallback.call("true###分享成功");
			} else
			{
				DialogUtil.getInstance().ShowAppConfirmDialog(clientContext, "提示", "分享成功！",
								new String[] { "知道了" },
								null);
			}
		} else
		{
			if (generalCallback != null)
			{
				generalCallback.call("false###分享失败");
			} else
			{
				DialogUtil.getInstance().ShowAppConfirmDialog(clientContext, "提示", "分享失败！",
								new String[] { "知道了" },
								null);
			}
		}
	}
	
	/**
	 * Only paths that are not resources are loaded, opened as URLs on the calling thread. For a
	 * resource path, bmp stays null, is passed to WXImageObject as null, and no thumbnail is set.
	 */
	public static void shareImage(String isShare2TimeLine, String callback, String imgPath)
	{
		if (Wxchat.regtowx())
		{
			Bitmap bmp = null;
			if (imgPath == null || "".equals(imgPath))
			{
				return;
			}
			if (!Conversion.getInstance().isResources(imgPath))
			{
				try
				{
					InputStream imgStream = (new URL(imgPath)).openStream();
					bmp = BitmapFactory.decodeStream(imgStream);
					imgStream.close();
				} catch (MalformedURLException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				} catch (Exception e)
				{
					// e.g. Android's refusal of network access on the main thread
					e.printStackTrace();
				}
			}
			WXImageObject imgObj = new WXImageObject(bmp);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			if (bmp != null)
			{
				// The whole bitmap is encoded as PNG for the thumbnail, and bmpToByteArray then
				// recycles it, so bmp must not be used after this call.
				msg.thumbData = bmpToByteArray(bmp, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = Boolean.parseBoolean(isShare2TimeLine) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			boolean falg = api.sendReq(req);
			handShareResult(falg);
		}
	}
	
	/**
	 * processShare supplies params in the order imgPath, title, desc, url. If loading the image
	 * fails, the page is still sent without a thumbnail.
	 */
	private static void shareWebPage(String isShare2TimeLine, String imgPath, String title, String desc, String url)
	{
		if (regtowx())
		{
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = desc;
			if (imgPath != null && !"".equals(imgPath))
			{
				try
				{
					Bitmap bmp;
					if (Conversion.getInstance().isResources(imgPath))
					{
						try
						{
							// For an asset resource, a smaller variant is tried first by putting
							// "_min" before the extension, so "a/logo.png" becomes
							// "a/logo_min.png". If that variant cannot be opened, the catch uses
							// the original path. A path without "." makes lastIndexOf return -1
							// and substring throw, which also leads to the fallback.
							String tempImgPath = imgPath.substring(0, imgPath.lastIndexOf(".")) + "_min" + imgPath.substring(imgPath.lastIndexOf("."));
							tempImgPath = Conversion.getInstance().handleResroucesString(tempImgPath);
							bmp = BitmapFactory.decodeStream(clientContext.getAssets().open(tempImgPath));
						} catch (Exception e)
						{
							String s = Conversion.getInstance().handleResroucesString(imgPath);
							bmp = BitmapFactory.decodeStream(clientContext.getAssets().open(s));
						}
					} else
					{
						InputStream imgStream = (new URL(imgPath)).openStream();
						bmp = BitmapFactory.decodeStream(imgStream);
						imgStream.close();
					}
					
					if (bmp != null)
					{
						// The image is scaled to 114 by 114 whatever its aspect ratio, and the
						// source bitmap is recycled. bmpToByteArray then recycles the thumbnail
						// after encoding it.
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
						bmp.recycle();
						msg.thumbData = bmpToByteArray(thumbBmp, true);
					}
					
				} catch (MalformedURLException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = msg;
			req.scene = Boolean.parseBoolean(isShare2TimeLine) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			// The transaction prefix names the chosen scene.
			if (req.scene == SendMessageToWX.Req.WXSceneSession)
			{
				req.transaction = buildTransaction("WXSceneSession");
			} else
			{
				req.transaction = buildTransaction("WXSceneTimeline");
			}
			boolean falg = api.sendReq(req);
			handShareResult(falg);
		}
	}
	
	/**
	 * Creates the API itself, with the application context and a check flag of true, when none
	 * exists yet. It uses APP_ID as currently set, without createWXAPI's lookup. It sends fixed
	 * text without setting a scene, and logs the outcome instead of calling handShareResult.
	 */
	private static void sendmsg()
	{
		if (api == null)
		{
			api = WXAPIFactory.createWXAPI(clientContext.getApplicationContext(), APP_ID, true);
			api.registerApp(APP_ID);
		}

		if (api.isWXAppInstalled() && api.isWXAppSupportAPI())
		{
			WXTextObject obj = new WXTextObject();
			obj.text = "sdfsdfsd";

			WXMediaMessage msg = new WXMediaMessage();
			msg.title = "分享的文字";
			msg.mediaObject = obj;
			msg.description = "sdfsdfsd";
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = msg;
			req.transaction = String.valueOf(System.currentTimeMillis());
			api.sendReq(req);

			DLog.i("test", "share");
		} else if (!api.isWXAppInstalled())
		{
			DLog.e("test", "weixin not install");

		} else
		{
			DLog.e("test", "weixin not support api");
		}
	}
	
	/**
	 * A null type gives just the millisecond clock; any other type is used as a prefix to it.
	 */
	private static String buildTransaction(final String type)
	{
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	
	/**
	 * Shows the wx_share layout in a translucent dialog. Cancel only closes it; each share button
	 * closes it and then calls processShare. The dialog is 92% of the activity width, so 1080
	 * gives 993.6, truncated to 993.
	 */
	private static void showShareType(final Object shareType, final Object[] params)
	{
		final TranslucentDialog translucentDialog = new TranslucentDialog(clientContext, R.layout.wx_share);
		translucentDialog.getView().findViewById(R.id.btn_wx_share_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				translucentDialog.dismissTranslucentView();
			}
		});
		translucentDialog.getView().findViewById(R.id.ll_wx_share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				translucentDialog.dismissTranslucentView();
				processShare(shareType, "false", params);
			}
		});
		translucentDialog.getView().findViewById(R.id.ll_wx_share1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				translucentDialog.dismissTranslucentView();
				processShare(shareType, "true", params);
			}
		});
		translucentDialog.showTranslucentView((int) (MAPPHONE.Activity_width * 0.92), false);
	}

	/**
	 * Text and image shares need exactly two params, [callback, content or imgPath], and web pages
	 * need four. Any other length, or null params, does nothing. Elements that are not Strings
	 * make the cast throw, and nothing here catches that.
	 */
	private static void processShare(Object shareType, String isShare2TimeLine, Object[] params)
	{
		if (shareType == TYPE_ShARE_TEXT)
		{
			if (params != null && params.length == 2)
			{
				shareText(isShare2TimeLine, (String) params[0], (String) params[1]);
			}
		} else if(shareType == TYPE_ShARE_IMAGE)
		{
			if (params != null && params.length == 2)
			{
				shareImage(isShare2TimeLine, (String) params[0], (String) params[1]);
			}
		}else  if(shareType == TYPE_ShARE_WEBPAGE)
		{
			if (params != null && params.length == 4)
			{
				shareWebPage(isShare2TimeLine, (String) params[0], (String) params[1], (String) params[2], (String) params[3]);
			}
		}
	}
	
	 /**
	  * Encodes the bitmap as PNG, which is lossless. With needRecycle the bitmap is recycled after
	  * compressing, so the caller must not use it afterwards. The bytes are copied out before the
	  * stream is closed.
	  */
	 public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
	        ByteArrayOutputStream output = new ByteArrayOutputStream();
	        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
	        if (needRecycle) {
	            bmp.recycle();
	        }

	        byte[] result = output.toByteArray();
	        try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        return result;
	    }
}
