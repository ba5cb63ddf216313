/*
 * Adapts a list of NewsModel messages to list_news rows, reusing row views through a Zujian holder
 * kept in each view's tag. getView shows the read dot, hides an empty time, builds a missing
 * message text from PushAppReceiver.getMsgFor and the message code, saves it, and picks the icon
 * from the message type. Rows whose type starts with "find" get a clickable content area that
 * carries the NewsModel as its tag. onClick opens CarDetailActivity for that message when logged
 * in, or offers a login dialog otherwise. The owner sets the public activity field, which those
 * dialogs and page jumps use.
 */
package com.login.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.views.AppConfirmDialog;
import com.lib.Network.AppImageLoader;
import com.lib.Utils.DLog;
import com.login.LoginUtil;
import com.fennetra.model.CarListModel;
import com.fennetra.model.NewsItemService;
import com.fennetra.model.NewsModel;
import com.fennetra.platfrom.rcpingan.CarDetailActivity;
import com.fennetra.platfrom.rcpingan.LBBaseActivity;
import com.fennetra.platfrom.rcpingan.LoginActivity;
import com.fennetra.platfrom.rcpingan.PushAppReceiver;
import com.fennetra.platfrom.rcpingan.R;

import java.util.List;

public class NewsAdspter extends BaseAdapter implements OnClickListener {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Held by reference; getCount reads its size on each call.
	 */
	private List<NewsModel> data;// 消息列表
	public LBBaseActivity activity;

	public NewsAdspter(Context context, List<NewsModel> data) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position.
		return arg0;
	}

	@Override
	public View getView(int postion, View view, ViewGroup arg2) {
		Zujian zujian = null;
		// Any exception is printed and the row is returned as far as it was filled.
		try {
			if (view == null) {
				zujian = new Zujian();
				// 获取列表项中的各个控件
				view = layoutInflater.inflate(R.layout.list_news,null);
				zujian.image = (ImageView) view.findViewById(R.id.image);
				zujian.time = (TextView) view.findViewById(R.id.time);
				zujian.content = (TextView) view.findViewById(R.id.content);
				zujian.tv_redPoint = (ImageView) view.findViewById(R.id.tv_redPoint);
				zujian.layout_news = view.findViewById(R.id.layout_news);
				zujian.line1 = view.findViewById(R.id.line1);
				zujian.line2 = view.findViewById(R.id.line2);
				zujian.textCheck = view.findViewById(R.id.textCheck);
				zujian.rightImage = view.findViewById(R.id.rightImage);
				zujian.layout_content = view.findViewById(R.id.layout_content);
				// Set once when the row is created; recycled rows keep it through the holder.
				zujian.layout_news.setOnClickListener(this);
				view.setTag(zujian);
			} else {
				zujian = (Zujian) view.getTag();
			}
			NewsModel newsModel = data.get(postion);
			// isRead is a string; only "true", in any case, hides the dot.
			if("true".equalsIgnoreCase(newsModel.isRead)){//已读
				zujian.tv_redPoint.setVisibility(View.INVISIBLE);
			}else{
				zujian.tv_redPoint.setVisibility(View.VISIBLE);
			}
			String timeStr=newsModel.getTimeStr();
			if (StringUtil.isEmpty(timeStr)) {
				zujian.time.setVisibility(View.GONE);
			}else {
				zujian.time.setVisibility(View.VISIBLE);
				zujian.time.setText(timeStr);
			}
			if(StringUtil.isEmpty(newsModel.msg)){
            	// Code "001" appends a location-change text and "003" an alarm text; other codes
            	// leave msg unchanged. The model is saved through insertBean only when getMsgFor
            	// returned text.
            	String tempMsg=PushAppReceiver.getMsgFor(newsModel.vehsId,newsModel);
            	if("001".equalsIgnoreCase(newsModel.code))
            		newsModel.msg=tempMsg+"位置发生变动，请留意！";
            	else if("003".equalsIgnoreCase(newsModel.code))
            		newsModel.msg=tempMsg+"进入报警状态！";
            	if(!StringUtil.isEmpty(tempMsg)){
            		NewsItemService items = new NewsItemService(context);
            		items.insertBean(newsModel);
            	}
            }
			// img1 is the default; "sys" and any type starting with "find" use the logo.
			int defaultIcon=R.drawable.img1;
			if("sys".equals(newsModel.type))
				defaultIcon=R.drawable.logo;
			// The null check is needed before startsWith.
			if(newsModel.type!=null&&newsModel.type.startsWith("find")){
				defaultIcon=R.drawable.logo;
				zujian.line1.setVisibility(View.VISIBLE);
				zujian.line2.setVisibility(View.VISIBLE);
				zujian.textCheck.setVisibility(View.VISIBLE);
				zujian.rightImage.setVisibility(View.VISIBLE);
				zujian.layout_content.setOnClickListener(this);
				zujian.layout_content.setTag(newsModel);
			}else{
				zujian.line1.setVisibility(View.INVISIBLE);
				zujian.line2.setVisibility(View.INVISIBLE);
				zujian.textCheck.setVisibility(View.GONE);
				zujian.rightImage.setVisibility(View.GONE);
				// Listener and tag are cleared so a recycled row that once held a "find" message
				// no longer opens details.
				zujian.layout_content.setOnClickListener(null);
				zujian.layout_content.setTag(null);
			}
            // The image is loaded only when the URL is non-empty; otherwise a reused row shows the
            // default icon, not the previous message's picture.
            if(!StringUtil.isEmpty(newsModel.imageUrl))
                AppImageLoader.getInstance().getNetworkImage(zujian.image, newsModel.imageUrl, defaultIcon, defaultIcon); // 加载图片
            else
                zujian.image.setImageResource(defaultIcon);
            zujian.content.setText(Html.fromHtml(newsModel.msg)); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public final class Zujian {
		public ImageView image,tv_redPoint;
		public TextView time, content;
		public View layout_news,line1,line2,textCheck,rightImage,layout_content;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.layout_news:
			View red_point=arg0.findViewById(R.id.tv_redPoint);
			// Only the dot in this view is hidden; isRead in the model is not changed here.
			if (red_point!=null&&red_point.getVisibility()!=View.INVISIBLE) {
				red_point.setVisibility(View.INVISIBLE);
            }
			break;
		case R.id.layout_content://点击进入到详情页面
			Object object=arg0.getTag();
			// Only "find" rows carry a NewsModel tag, so other rows never get past this check.
			if(object!=null&&object instanceof NewsModel){
				if (!LoginUtil.getinterface().isLogin()) {
					// The dialog cannot be closed by back or an outside tap; "返回" only closes it,
					// and "登录" closes it and opens LoginActivity.
					final AppConfirmDialog dialog = new AppConfirmDialog(activity);
					OnClickListener onclick = new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					};
					final LBBaseActivity act = activity;
					OnClickListener onclick1 = new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							JumpPageUtils.jump2PageWithDefaultAnim(act, LoginActivity.class);
						}
					};
					OnClickListener[] clicks = new OnClickListener[] { onclick, onclick1 };
					dialog.setTitle("温馨提示");
					dialog.setContent("您当前还没登录，请登录后在消息管理查看该信息！");
					dialog.setFoot(new String[] { "返回", "登录" }, clicks);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
				}else{
					NewsModel newsModel=(NewsModel) object;
					CarListModel carModel=new CarListModel();
					carModel.searchId=newsModel.vehsId;//车辆id
					// Detail clicks are allowed only for code "110".
					carModel.canClick=newsModel.code.equals("110");
					// The car model reaches the detail page through the shared LoginUtil
					// interface; the bundle carries only a title and url.
					LoginUtil.getinterface().carModel=carModel;
					DLog.i("tag", "click");
					Bundle bundle=new Bundle();
					bundle.putString("title", "安装点");
					bundle.putString("url", "http://install.example");
					JumpPageUtils.jump2PageWithDefaultAnim(activity, CarDetailActivity.class, bundle);
					// When already on a detail page, it finishes after starting the new one, so
					// the new page replaces it.
					if (activity instanceof CarDetailActivity) {
						activity.finish();
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
