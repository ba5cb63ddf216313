/*
 * Feeds a ListView with lost-vehicle search results from a list of CarListModel. Each row keeps a
 * holder in its tag, so recycled rows skip the view lookups. Each row's clickable layout carries
 * its CarListModel as a tag. A tap stores that model in the shared LoginUtil interface object and
 * then opens CarDetailActivity, which reads the selected car from there. The public activity field
 * must be set before any row is tapped, because it is the context used for the page jump.
 */
package com.fennetra.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.lib.Network.AppImageLoader;
import com.lib.Utils.DLog;
import com.login.LoginUtil;
import com.fennetra.platfrom.rcpingan.CarDetailActivity;
import com.fennetra.platfrom.rcpingan.R;

import java.util.List;

public class SearchCarAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Held by reference, not copied. Callers change this list and then call notifyDataSetChanged.
	 */
	private List<CarListModel> data;
	private Context context;
	private LayoutInflater layoutInflater;
	public Activity activity;

	public SearchCarAdapter(Context con, List<CarListModel> itemlist) {
		context = con;
		data = itemlist;
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow an item when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			Zujian z;
			if (convertView == null) {
				z = new Zujian();
				// Inflated without a parent, hence the suppressed lint warning. Layout params on
				// the row's root element are therefore not applied.
				convertView = layoutInflater.inflate(R.layout.list_search, null);
				z.image = (ImageView) convertView.findViewById(R.id.image);
				z.number = (TextView) convertView.findViewById(R.id.number);
				z.lostTime = (TextView) convertView.findViewById(R.id.lostTime);
				z.lostAddr = (TextView) convertView.findViewById(R.id.lostAddr);

				z.layout_view = (LinearLayout) convertView.findViewById(R.id.layout_view);
				// The adapter itself is the one listener for every row, and the tag set during
				// binding tells the rows apart.
				z.layout_view.setOnClickListener(this);
				convertView.setTag(z);
			} else {
				z = (Zujian) convertView.getTag();
			}
			CarListModel item = data.get(position);
			z.number.setText("车牌： " + item.lostCardNumber);
			z.lostTime.setText("丢失时间： " + item.getTimeStr());
			// Re-tagged on every bind, because a recycled row may still carry the model it showed
			// before.
			z.layout_view.setTag(item);
			if (!StringUtil.isEmpty(item.vehsImagePath)) {
				AppImageLoader.getInstance().getNetworkImage(z.image, item.vehsImagePath, 0, R.drawable.logo);
			}
			// The address goes through Html.fromHtml, so markup in lostAddressDesc is rendered
			// rather than shown literally.
			z.lostAddr.setText(Html.fromHtml("最近出现在： " + item.lostAddressDesc));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final class Zujian {
		public ImageView image;
		public View layout_view;
		public TextView number;
		public TextView lostAddr;
		public TextView lostTime;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_view:
			Object obj = view.getTag();
			if (obj instanceof CarListModel) {
				CarListModel item = (CarListModel) obj;
				// Stored before the jump, because CarDetailActivity reads the selected car from
				// this shared object when it builds its screen.
				LoginUtil.getinterface().carModel = item;
                DLog.i("tag","click");
				Bundle bundle = new Bundle();
				bundle.putString("title", "安装点");
				bundle.putString("url", "http://install.vendor.example");
				JumpPageUtils.jump2PageWithDefaultAnim(activity, CarDetailActivity.class, bundle);
			}
			break;

		default:
			break;
		}
	}

}
