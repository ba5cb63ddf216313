package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the handmark PullToRefresh library's PullToRefreshListView, which can't be had here:
 * a {@link PullToRefreshBase} around a ListView. The XML attributes also go to the ListView (divider,
 * selector...), as in the library; its id is android.R.id.list and it keeps its own visibility,
 * padding and background neutral so those of the outer view count.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        list.setId(android.R.id.list);
        list.setVisibility(VISIBLE);
        list.setPadding(0, 0, 0, 0);
        list.setBackground(null);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
