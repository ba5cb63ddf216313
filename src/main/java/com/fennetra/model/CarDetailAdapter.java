/*
 * Backs a list view of car detail rows built from CarListModel items, choosing one of two row
 * layouts from each item's type field. getItemViewType maps type 2 to view type 0 and type 3 to
 * view type 1, and getView adds 2 back to pick the layout and holder. Type-3 rows load a network
 * picture and open ImagePagerActivity with that one URL when tapped. The onClick handler for
 * layout_view stores the tapped model in LoginUtil's shared carModel and then jumps to
 * CarDetailActivity through the public activity field, so a caller has to set that field first.
 */
package com.fennetra.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.imageShow.ImagePagerActivity;
import com.lib.Network.AppImageLoader;
import com.lib.Utils.DLog;
import com.login.LoginUtil;
import com.fennetra.platfrom.rcpingan.CarDetailActivity;
import com.fennetra.platfrom.rcpingan.R;

import java.util.List;

public class CarDetailAdapter extends BaseAdapter implements View.OnClickListener{
	private LayoutInflater layoutInflater;
	private List<CarListModel> data;
	private Context context;
	public Activity activity;

	public CarDetailAdapter(Context context,List<CarListModel> data){
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		CarListModel item = data.get(position);
		// Only items of type 2 or 3 fit the two view types declared below: type 2 gives 0 and type
		// 3 gives 1.
		int type = item.type;
		return type - 2;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Undoes the offset from getItemViewType, so the branches below compare against the
			// model's own type values 2 and 3.
			int type = getItemViewType(position) + 2;
			final CarListModel item = data.get(position);
			// Recycled views arrive already inflated and tagged for the same view type, so a
			// holder is built only here; the casts further down rely on the list view never
			// handing a row of the other type.
			if(convertView == null){
				if(2 == type){
					Detail tag = new Detail();
					convertView = layoutInflater.inflate(R.layout.list_detail_1, null);
					tag.time = (TextView)convertView.findViewById(R.id.lostTime);
					tag.address = (TextView)convertView.findViewById(R.id.lostAddr);
					convertView.setTag(tag);

				}else if(3 == type){
					Zujian tag = new Zujian();
					convertView = layoutInflater.inflate(R.layout.list_detail_2, null);
					tag.time = (TextView)convertView.findViewById(R.id.text_time);
					tag.address = (TextView)convertView.findViewById(R.id.text_address);
					tag.image = (ImageView)convertView.findViewById(R.id.image);
					tag.member = (TextView)convertView.findViewById(R.id.text_member);

					convertView.setTag(tag);
				}
			}
			if((type ) == 2){
				final Detail tag = (Detail)convertView.getTag();
				tag.address.setText(item.address + "");
				tag.time.setText(item.appearTime + "");

			}
			//其他
			if((type) == 3){
				final Zujian tag = (Zujian)convertView.getTag();
				tag.member.setText("会员： " + item.mobilePhone);
				tag.time.setText(item.uploadTime + "");

				tag.address.setText(item.address + "");
				if(!StringUtil.isEmpty(item.uploadImagePath)){
					AppImageLoader.getInstance().getNetworkImage(tag.image,item.uploadImagePath, 0, R.drawable.logo);
				}
				// The path is kept as the view's tag so the click listener reads the row's current
				// URL after recycling; a null path leaves the tag null and the click returns
				// early.
				tag.image.setTag(item.uploadImagePath);
				tag.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A row with no uploaded picture has nothing to show.
						if (v.getTag() == null) {
							return;
						}
						Intent intent = new Intent(context,ImagePagerActivity.class);
						// The pager gets a one-element array and index 0, so it opens on this
						// row's picture alone.
						String[] imgarray = {v.getTag().toString()};
						intent.putExtra("image_urls", imgarray);
						intent.putExtra("image_index", 0);
						context.startActivity(intent);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;

	}
	/**
	 * View holder for type-2 rows, filled from list_detail_1 with the appear time and address.
	 */
	public final class Detail{
		public TextView  time;
		public TextView address;
	}
	/**
	 * View holder for type-3 rows from list_detail_2; getView never assigns layout_view.
	 */
	public final class Zujian{
		public TextView time;
		public View layout_view;
		public TextView address;
		public ImageView image;
		public TextView member;


	}
	/**
	 * Opens the pager at the given index over the URL array, using the activity field rather than
	 * context.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(activity,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId() ){
		//安装点
		case R.id.layout_view:
			// Only a CarListModel tag acts; any other tag, including null, makes the click do
			// nothing.
			Object objectData = v.getTag();
			if(objectData instanceof CarListModel){
				CarListModel carListData = (CarListModel)objectData;
				// The selected model is kept in the shared LoginUtil instance, while the bundle
				// carries only the title and URL.
				LoginUtil.getinterface().carModel = carListData;


				DLog.i("tag","click");
				Bundle mBundle = new Bundle();
				mBundle.putString("title", "安装点");
				mBundle.putString("url", "http://install.example");
				JumpPageUtils.jump2PageWithDefaultAnim(activity, CarDetailActivity.class, mBundle);
			}
			break;
		}
	}

}
