/*
 * Shows two pull-to-refresh car lists in a two-page pager: cars being searched for and cars
 * already found. Each tab has a sticky loader that posts the user's coordinates to its endpoint,
 * rebuilds its backing list from the "data" array, and switches between the list and a placeholder
 * with a progress bar, a message and a retry button. Selecting a page moves an underline image,
 * recolours the two tab labels and loads that tab's list only if it is still empty. A pull gesture
 * or returning to the activity forces a reload, and a per-tab loading flag stops overlapping
 * requests.
 */
package com.fennetra.platfrom.rcpingan;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.views.HeadLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lib.Network.AppJsonRequest;
import com.lib.Network.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lib.Utils.DLog;
import com.lib.Utils.ToastUtils;
import com.login.LoginUtil;
import com.fennetra.model.CarListModel;
import com.fennetra.model.SearchCarAdapter;
import com.fennetra.model.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 寻车列表
 * 
 */
public class CarListActivity extends LBBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>
{
	/**
	 * Pager holding the two list pages, in the order they are added to pagers.
	 */
	private ViewPager mVp;
	private List<View> pagers;
	/**
	 * Index of the selected page (0 = search list, 1 = found list); onPageSelected reads it as the
	 * previous page before updating it, and onRestart uses it to choose which list to reload.
	 */
	int currentIndex = 0;
	// 线条图片
	private ImageView mIv;
	// 屏幕宽度
	private int width = 0;
	// 横线图片宽度
	private int line_width = 0;
	// 图片移动偏移量
	private int offset = 0;
	// 线条显示TextView
	private TextView mTv1, mTv2;

	/**
	 * Pull-to-refresh lists for page 0 and page 1; onRefresh tells them apart by reference to
	 * choose which loader to force.
	 */
	PullToRefreshListView list_search;
	PullToRefreshListView list_found;
	/**
	 * Placeholders shown instead of a list while it is empty, each holding that page's progress
	 * bar, tip text and retry button.
	 */
	RelativeLayout layout_nodata1;
	RelativeLayout layout_nodata2;
	ProgressBar bar1;
	ProgressBar bar2;
	TextView tips1;
	Button button1;
	TextView tips2;
	Button button2;
	/**
	 * Each adapter wraps the list object it is given, so the loaders fill searchData and foundData
	 * in place and then call notifyDataSetChanged instead of replacing the lists.
	 */
	private SearchCarAdapter search_adapter;
	private SearchCarAdapter found_adapter;

	List<CarListModel> searchData = new ArrayList<CarListModel>();
	List<CarListModel> foundData = new ArrayList<CarListModel>();
	
	/**
	 * Each loader sets its flag before the cache check and clears it on every exit path, including
	 * both network callbacks, so a second call during a request returns at once.
	 */
	public boolean isSearchLoading=false;//是否正在加载寻车列表
	public boolean isFoundLoading=false;//是否正在加载已找到车辆列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.lReturn:
		case R.id.btnReturn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * On return to the activity the flags and refresh spinners are reset so the forced reload of
	 * the current page is not blocked by a request that was still marked as running.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		isFoundLoading=false;
		isSearchLoading=false;
		list_found.onRefreshComplete();
		list_search.onRefreshComplete();
		if(currentIndex==0){
			getSearchCar(true);
		}else if(currentIndex==1){
			getFoundCar(true);
		}
		
	}
	
	@Override
	protected int getLayoutResID()
	{
		return R.layout.cty_car_list;
	}
	
	@Override
	protected void init_bundle_params(Bundle oldBundle)
	{
		
	}
	
	@Override
	protected void init_head_params()
	{
		HeadLayout mHeadLayout = (HeadLayout) findViewById(R.id.header);
		mHeadLayout.load();
		mHeadLayout.setTitleText("全民寻车");
		mHeadLayout.setLeftBtnListener(this);
	}
	
	@Override
	protected void init_foot_params()
	{
		
	}
	
	@Override
	protected void init_body_params()
	{
		Init();
	}
	
	@Override
	protected void init_finished()
	{
		
	}
	
	@Override
	protected String getStatisticPageID()
	{
		return null;
	}
	
	/**
	 * Ignores the request URL and result and only shows a one-button confirm dialog that dismisses
	 * itself when tapped.
	 */
	@Override
	protected void updateView_success(String whichRequestUrl, Object retMap)
	{
		View.OnClickListener onclick = new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener[] onclicks =
            {onclick};
        
        confirmDialog =
            DialogUtil.getInstance().ShowAppConfirmDialog(this, "提示", "abcd", new String[]
                {"知道了"}, onclicks);
		
	}
	
	@Override
	protected void updateView_fail(String whichRequestUrl, String errMsg)
	{
		
	}
	
	@Override
	public String inBackgroundHandler(String whichRequestUrl, String retString)
	{
		return null;
	}
	
	@Override
	protected void destroy()
	{
		
	}
	
	@Override
	public void reloadData()
	{
		
	}

	/**
	 * Loads the search list unless a request is already running or data is cached and isForce is
	 * false. With an empty list it shows the "loading" placeholder; with existing data the old
	 * rows stay visible during the refresh.
	 */
	public void getSearchCar(boolean isForce)
	{
		if(isSearchLoading){
			return;
		}
		isSearchLoading = true;
		String url = "vehs-search";
		// Cache short-circuit: a page switch passes false, so a non-empty list is not reloaded,
		// while pull-to-refresh and onRestart pass true.
		if (searchData.size() > 0 && !isForce)
		{
			isSearchLoading = false;
			return;
		}
		if (searchData.size() == 0)
		{
			list_search.setVisibility(View.INVISIBLE);
			layout_nodata1.setVisibility(View.VISIBLE);
			bar1.setVisibility(View.VISIBLE);
			tips1.setVisibility(View.VISIBLE);
			button1.setVisibility(View.INVISIBLE);
			tips1.setText("加载中");
		}
		else
		{
			list_search.setVisibility(View.VISIBLE);
			layout_nodata1.setVisibility(View.INVISIBLE);
		}

		HashMap<String, String> postdata = new HashMap<String, String>();
		// Coordinates are sent as strings by concatenating with the empty string; both lists send
		// the same three parameters and differ only in the endpoint path.
		postdata.put("longitude", "" + LoginUtil.getinterface().lontitude);
		postdata.put("latitude", "" + LoginUtil.getinterface().latitude);
		postdata.put("areaCode", "1234567");

		AppJsonRequest jsonRequest = new AppJsonRequest(StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl + url, 1),
				postdata, new Response.Listener<Map<String, Object>>()
				{
					@Override
					public void onResponse(Map<String, Object> retMap)
					{
						// The list is cleared before parsing, so a non-"00" result or a parse
						// exception leaves it empty and brings up the placeholder with the message
						// below.
						searchData.clear();
						DLog.d(this.getClass().getName(), retMap.toString());
						String errorMsg = "";
						// Any result code other than "00" counts as a failure; a missing
						// resultCode key makes toString throw inside the callback.
						String resultCode = retMap.get("resultCode").toString();
						if ("00".equals(resultCode))
						{
							try
							{
								Object dobj = retMap.get("data");
								// Entries that are not HashMaps are skipped silently; an exception
								// part-way keeps the models added so far.
								if (dobj instanceof List)
								{
									List list = (List) dobj;
									for (Object item : list)
									{
										if (item instanceof HashMap)
										{
											HashMap hash = (HashMap) item;
											CarListModel model = CarListModel.fromHashMap(hash);
											// Only search-list rows are flagged clickable; the
											// found list leaves canClick at its model default.
											model.canClick = true;
											searchData.add(model);
										}
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							// This message is shown only if the list ends up empty, so a success
							// with an empty array reads as "no data".
							errorMsg = "当前没有数据！";
						}
						else
						{
							errorMsg = (String) retMap.get("errorMsg");
							if (StringUtil.isEmpty(errorMsg))
							{
								errorMsg = "服务器异常！！！";
							}
						}
						search_adapter.notifyDataSetChanged();
						isSearchLoading = false;
						// Empty result: hide the progress bar and show the tip plus retry button;
						// otherwise show the list and hide the placeholder.
						if (searchData.size() == 0)
						{
							list_search.setVisibility(View.INVISIBLE);
							layout_nodata1.setVisibility(View.VISIBLE);
							bar1.setVisibility(View.INVISIBLE);
							tips1.setVisibility(View.VISIBLE);
							button1.setVisibility(View.VISIBLE);
							tips1.setText(errorMsg);
						}
						else
						{
							list_search.setVisibility(View.VISIBLE);
							layout_nodata1.setVisibility(View.INVISIBLE);
						}
						list_search.onRefreshComplete();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						// On network failure with rows already shown, the old rows stay and a
						// toast reports the error; with no rows the placeholder switches from
						// "loading" to the error text with the retry button.
						isSearchLoading = false;
						if (searchData.size() == 0)
						{
							list_search.setVisibility(View.INVISIBLE);
							layout_nodata1.setVisibility(View.VISIBLE);
							bar1.setVisibility(View.INVISIBLE);
							tips1.setVisibility(View.VISIBLE);
							button1.setVisibility(View.VISIBLE);
							tips1.setText("网络异常,加载失败！");
						}
						else
						{
							ToastUtils.getInstance().showTip(CarListActivity.this, "网络异常,加载失败！");
							list_search.setVisibility(View.VISIBLE);
							layout_nodata1.setVisibility(View.INVISIBLE);
						}
						list_search.onRefreshComplete();
					}
				});
		// 对添加的请求指定TAG
		jsonRequest.setTag(url);
		RequestManager.getRequestQueue().add(jsonRequest);
	}
	
	/**
	 * Same flow as getSearchCar for the found list, using the foundData, list_found and
	 * placeholder-2 views.
	 */
	public void getFoundCar(boolean isForce)
	{
		if(isFoundLoading){
			return;
		}
		isFoundLoading = true;
		String url = "vehs-finded";
		if (foundData.size() > 0&&!isForce)
		{
			isFoundLoading = false;
			return;
		}
		if (foundData.size() == 0)
		{
			list_found.setVisibility(View.INVISIBLE);
			layout_nodata2.setVisibility(View.VISIBLE);
			bar2.setVisibility(View.VISIBLE);
			tips2.setVisibility(View.VISIBLE);
			button2.setVisibility(View.INVISIBLE);
			tips2.setText("加载中");
		}
		else
		{
			list_found.setVisibility(View.VISIBLE);
			layout_nodata2.setVisibility(View.INVISIBLE);
		}
		HashMap<String, String> postdata = new HashMap<String, String>();
		postdata.put("longitude", "" + LoginUtil.getinterface().lontitude);
		postdata.put("latitude", "" + LoginUtil.getinterface().latitude);
		postdata.put("areaCode", "1234567");

		AppJsonRequest jsonRequest = new AppJsonRequest(StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl + url, 1),
				postdata, new Response.Listener<Map<String, Object>>()
				{
					@Override
					public void onResponse(Map<String, Object> retMap)
					{
						foundData.clear();
						DLog.d(this.getClass().getName(), retMap.toString());
						String errorMsg = "";
						String resultCode = retMap.get("resultCode").toString();
						if ("00".equals(resultCode))
						{
							try
							{
								Object dobj = retMap.get("data");
								if (dobj instanceof List)
								{
									List list = (List) dobj;
									for (Object item : list)
									{
										if (item instanceof HashMap)
										{
											HashMap hash = (HashMap) item;
											CarListModel model = CarListModel.fromHashMap(hash);
											foundData.add(model);
										}
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							errorMsg = "当前没有数据！";
						}
						else
						{
							errorMsg = (String) retMap.get("errorMsg");
							if (StringUtil.isEmpty(errorMsg))
							{
								errorMsg = "服务器异常！！！";
							}
						}
						// Here the flag is cleared before the adapter refresh, whereas the search
						// loader clears it after; either way it is cleared before the views are
						// updated.
						isFoundLoading = false;
						found_adapter.notifyDataSetChanged();
						if (foundData.size() == 0)
						{
							list_found.setVisibility(View.INVISIBLE);
							layout_nodata2.setVisibility(View.VISIBLE);
							bar2.setVisibility(View.INVISIBLE);
							tips2.setVisibility(View.VISIBLE);
							button2.setVisibility(View.VISIBLE);
							tips2.setText(errorMsg);
						}
						else
						{
							list_found.setVisibility(View.VISIBLE);
							layout_nodata2.setVisibility(View.INVISIBLE);
						}
						list_found.onRefreshComplete();
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						isFoundLoading = false;
						if (foundData.size() == 0)
						{
							list_found.setVisibility(View.INVISIBLE);
							layout_nodata2.setVisibility(View.VISIBLE);
							bar2.setVisibility(View.INVISIBLE);
							tips2.setVisibility(View.VISIBLE);
							button2.setVisibility(View.VISIBLE);
							tips2.setText("网路异常,加载失败！");
						}
						else
						{
							ToastUtils.getInstance().showTip(CarListActivity.this, "网络异常,加载失败！");
							list_found.setVisibility(View.VISIBLE);
							layout_nodata2.setVisibility(View.INVISIBLE);
						}
						list_found.onRefreshComplete();
					}
				});
		// 对添加的请求指定TAG
		jsonRequest.setTag(url);
		RequestManager.getRequestQueue().add(jsonRequest);
	}

	/**
	 * The pager must be built before getSearchCar runs, because InitViewpager assigns the list,
	 * adapter and placeholder fields the loader touches; page 0 starts highlighted and its list is
	 * loaded once.
	 */
	private void Init()
	{
		mIv = (ImageView) findViewById(R.id.line);
		mTv1 = (TextView) findViewById(R.id.textview1);
		mTv2 = (TextView) findViewById(R.id.textview2);
		mTv1.setOnClickListener(new TvonClick(1));
		mTv2.setOnClickListener(new TvonClick(2));
		InitViewpager();
		InitmIvPosition();
		mTv1.setTextColor(getResources().getColor(R.color.bar_item_sel));
		mTv2.setTextColor(Color.LTGRAY);
		getSearchCar(false);
	}

	/**
	 * Tab label click handler that converts a 1-based tab number to a 0-based page index, e.g.
	 * TvonClick(2) selects page 1; the page change then runs onPageSelected.
	 */
	class TvonClick implements View.OnClickListener
	{
		int mark = 0;

		public TvonClick(int m)
		{
			this.mark = m - 1;
		}

		@Override
		public void onClick(View v)
		{
			mVp.setCurrentItem(mark);
		}
	}

	/**
	 * Inflates both pages, wires their lists to this activity's refresh callback and to adapters
	 * over searchData and foundData, and gives each retry button a non-forced load.
	 */
	private void InitViewpager()
	{
		mVp = (ViewPager) findViewById(R.id.ViewPager);
		mVp.setCurrentItem(0);
		mVp.setOnPageChangeListener(new MyOnClickPagerChange());
		LayoutInflater inflater = getLayoutInflater();
		pagers = new ArrayList<View>();
		View pager1 = inflater.inflate(R.layout.part1, null);
		list_search = (PullToRefreshListView) pager1.findViewById(R.id.listView_search);
		list_search.setOnRefreshListener(this);
		pagers.add(pager1);
		View pager2 = inflater.inflate(R.layout.part2, null);
		list_found = (PullToRefreshListView) pager2.findViewById(R.id.listView_found);
		list_found.setOnRefreshListener(this);
		pagers.add(pager2);
		mVp.setAdapter(new ViewPagerAdapter(pagers));
		search_adapter = new SearchCarAdapter(this, searchData);
		search_adapter.activity = this;
		list_search.setAdapter(search_adapter);
		found_adapter = new SearchCarAdapter(this, foundData);
		found_adapter.activity = this;
		list_found.setAdapter(found_adapter);
		layout_nodata1 = (RelativeLayout) pager1.findViewById(R.id.layout_nodata1);
		bar1 = (ProgressBar) pager1.findViewById(R.id.progressBar1);
		tips1 = (TextView) pager1.findViewById(R.id.textTips1);
		button1 = (Button) pager1.findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Passing false still loads, because the retry button is only shown while the list
				// is empty, so the cache check does not return early.
				getSearchCar(false);
			}
		});
		layout_nodata2 = (RelativeLayout) pager2.findViewById(R.id.layout_nodata2);
		bar2 = (ProgressBar) pager2.findViewById(R.id.progressBar2);
		tips2 = (TextView) pager2.findViewById(R.id.textTips2);
		button2 = (Button) pager2.findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getFoundCar(false);
			}
		});
	}

	/**
	 * Centres the underline within the first half of the screen. Example: a 1080 px screen with a
	 * 120 px line gives offset = (540 - 120) / 2 = 210.
	 */
	private void InitmIvPosition()
	{
		DisplayMetrics dm = new DisplayMetrics();
		// 获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// The drawable is decoded only to read its pixel width.
		line_width = BitmapFactory.decodeResource(getResources(), R.drawable.line).getWidth();
		offset = ((width / 2) - line_width) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		mIv.setImageMatrix(matrix);
	}

	class MyOnClickPagerChange implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageSelected(int arg0)
		{
			Animation animation = null;
			switch (arg0)
			{
			case 0:
				if (currentIndex == 1)
				{
					// One tab step is offset * 2 + line_width; in the 1080/120 example that is 420
					// + 120 = 540 px, half the screen width, so the line moves from one tab centre
					// to the other.
					animation = new TranslateAnimation(offset * 2 + line_width, 0, 0, 0);
					System.out.println("1-------------------->0");
				}
				else if (currentIndex == 2)
				{
					animation = new TranslateAnimation(offset * 4 + line_width * 2, 0, 0, 0);
					System.out.println("2-------------------->0");
				}
				mTv1.setTextColor(getResources().getColor(R.color.bar_item_sel));
				mTv2.setTextColor(Color.LTGRAY);
				// Page switches pass false, so each list is fetched only the first time its page
				// is shown or while it stays empty.
				getSearchCar(false);
				break;
			case 1:
				if (currentIndex == 0)
				{
					animation = new TranslateAnimation(0, offset * 2 + line_width, 0, 0);
					System.out.println("0-------------------->1");

				}
				else if (currentIndex == 2)
				{
					animation = new TranslateAnimation(offset * 4 + line_width * 2, offset * 2 + line_width, 0, 0);
					System.out.println("2-------------------->1");
				}
				mTv2.setTextColor(getResources().getColor(R.color.bar_item_sel));
				mTv1.setTextColor(Color.LTGRAY);
				getFoundCar(false);
				break;
			}
			// Stored after the switch because the branches above read it as the page being left.
			currentIndex = arg0;
			// setFillAfter keeps the line at the end position; each new TranslateAnimation starts
			// from the previous page's X, because the view itself never moves.
			animation.setFillAfter(true);
			animation.setDuration(300);
			mIv.startAnimation(animation);// 開始動畫
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}

	}

	/**
	 * Pull-to-refresh on either list always forces a reload of that list, even when it already has
	 * data.
	 */
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (list_found == refreshView)
		{
			getFoundCar(true);
		}
		else if (list_search == refreshView)
		{
			getSearchCar(true);
		}
	}

}
