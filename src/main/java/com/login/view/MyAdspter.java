/*
 * Binds a list of maps to rows inflated from R.layout.list, keeping a holder of the three
 * TextViews as each row's tag so recycled rows skip findViewById. The list is held as passed, so
 * changes to it show after notifyDataSetChanged.
 */
package com.login.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennetra.platfrom.rcpingan.R;

import java.util.List;
import java.util.Map;

/**
 * One day's track points as a list: number, time and address of each point.
 */
public class MyAdspter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater layoutInflater;

	public MyAdspter(Context context, List<Map<String, Object>> data) {
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian z;
		// A row is inflated only when there is no recycled one; otherwise its stored holder is
		// reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list, parent, false);
			z = new Zujian();
			z.index = (TextView) convertView.findViewById(R.id.text_index);
			z.time = (TextView) convertView.findViewById(R.id.text_time);
			z.address = (TextView) convertView.findViewById(R.id.text_address);
			convertView.setTag(z);
		} else {
			z = (Zujian) convertView.getTag();
		}
		Map<String, Object> item = data.get(position);
		// The shown number is one-based: position 0 reads "1".
		z.index.setText(String.valueOf(position + 1));
		z.time.setText(text(item.get("trackDateTime")));
		z.address.setText(text(item.get("address")));
		return convertView;
	}

	/**
	 * A missing or null value shows as blank instead of "null".
	 */
	static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	static final class Zujian {
		TextView index;
		TextView time;
		TextView address;
	}
}
