/*
 * Shows details for the car chosen on the search list, read from
 * LoginUtil.getinterface().carModel: its plate and image in a header, plus a pull-to-refresh list
 * of records. init_body_params binds the views and the adapter. init_finished and onRestart then
 * call getCarDetail(true), which posts the car's searchId and the device location to the vehs-lost
 * endpoint and rebuilds detailData from the reply. isSearchLoading stops a second request from
 * starting while one is pending. The car's canClick flag picks the title, shows or hides the
 * upload button, and decides whether lastAddress records are listed.
 */
package com.fennetra.platfrom.rcpingan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.JumpPageUtils;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.views.HeadLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lib.Network.AppImageLoader;
import com.lib.Network.AppJsonRequest;
import com.lib.Network.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lib.Utils.DLog;
import com.lib.Utils.ToastUtils;
import com.login.LoginUtil;
import com.fennetra.model.CarDetailAdapter;
import com.fennetra.model.CarListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarDetailActivity extends LBBaseActivity {

	HeadLayout headLayout;
	PullToRefreshListView list_detail;
	RelativeLayout layout_header;
    ImageView car_Image;
    RelativeLayout layout_root;
    Button button_upload;
    TextView textNumber;
    RelativeLayout layout_nodata1;
    ProgressBar bar1;
    TextView tips1;
    Button button1;

	private CarDetailAdapter detail_adapter;
    /**
     * Owned here and shared by reference with the adapter. It is cleared and refilled in place,
     * then announced with notifyDataSetChanged.
     */
    List<CarListModel> detailData = new ArrayList<CarListModel>();


	/**
	 * Set when getCarDetail starts, and cleared by both response listeners and by onRestart.
	 */
	public boolean isSearchLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


    public void getCarDetail(boolean reload)
    {
        // Drops the call while a request is pending, so a pull-to-refresh during loading does not
        // send a duplicate.
        if(isSearchLoading)
        {
            return;
        }
        isSearchLoading = true;

        String url = "vehs-lost";

        // without reload, existing data is kept and no request is made
        if(!reload && detailData.size()>0)
        {
            return;
        }
        else
        {
            // An empty list swaps in the loading panel, with spinner and text showing and the
            // retry button hidden. Otherwise the current rows stay visible while the new request
            // runs.
            if(detailData.size()==0)
            {
                list_detail.setVisibility(View.INVISIBLE);
                layout_nodata1.setVisibility(View.VISIBLE);
                bar1.setVisibility(View.VISIBLE);
                tips1.setVisibility(View.VISIBLE);
                button1.setVisibility(View.INVISIBLE);
                tips1.setText("加载中");

            }
            else
            {
                list_detail.setVisibility(View.VISIBLE);
                layout_nodata1.setVisibility(View.INVISIBLE);
            }
        }

        HashMap<String, String> postdata = new HashMap<String, String>();
        // The "" + prefix turns the stored coordinate values into the strings the request map
        // needs.
        postdata.put("longitude", "" + LoginUtil.getinterface().lontitude);
        postdata.put("latitude", "" + LoginUtil.getinterface().latitude);
        postdata.put("areaCode", "1234567");
        // Requires carModel to be set before this screen loads; the search list sets it on tap.
        String searchId = LoginUtil.getinterface().carModel.searchId;
        postdata.put("searchId",searchId);

        AppJsonRequest jsonRequest = new AppJsonRequest(StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl
                + (url), 1), postdata, new Response.Listener<Map<String, Object>>() {
            @Override
            public void onResponse(Map<String, Object> jsonmap) {
                DLog.d(getClass().getName(), jsonmap.toString());

                // Cleared before parsing, so a reply replaces the old rows instead of adding to
                // them, even when it yields nothing.
                detailData.clear();

                String rspCode = jsonmap.get("resultCode").toString();
                // The message for a successful reply that builds no rows. It is replaced below
                // when resultCode is not 00.
                String rspMsg = "当前没有数据！";
                if ("00".equals(rspCode)) {
                    try {

                        Object obj_data = jsonmap.get("data");
                        HashMap<String, Object> map_data = null;
                        // If the data field is missing or not a HashMap, map_data stays null. The
                        // later read of vehsImagePath then throws, and the catch keeps any rows
                        // already added.
                        if (obj_data instanceof HashMap) {
                            map_data = (HashMap<String, Object>) obj_data;
                        }
                        Object obj = null;
                        CarListModel itemDetail = LoginUtil.getinterface().carModel;
                        // Only cars with canClick set list their lastAddress records, built with
                        // fromHashMap type 2.
                        if(itemDetail.canClick == true) {
                            if (map_data != null) {
                                obj = map_data.get("lastAddress");
                            }
                            if (obj != null && obj instanceof List) {
                                List<Object> list_obj = (List<Object>) obj;
                                for (Object obj_item : list_obj) {
                                    if (obj_item instanceof HashMap) {
                                        HashMap<String, Object> item_map = (HashMap<String, Object>) obj_item;
                                        CarListModel item = CarListModel.fromHashMap(item_map, 2);
                                        detailData.add(item);
                                    }

                                }
                            }
                        }
                            // memberUploads are listed for every car, as type 3, after any
                            // lastAddress rows. Entries that are not maps are skipped.
                            if (map_data != null) {
                                obj = map_data.get("memberUploads");
                            }
                            if (obj != null && obj instanceof List) {
                                List<Object> list_obj = (List<Object>) obj;
                                for (Object obj_item : list_obj) {
                                    if (obj_item instanceof HashMap) {
                                        HashMap<String, Object> item_map = (HashMap<String, Object>) obj_item;
                                        CarListModel item = CarListModel.fromHashMap(item_map, 3);
                                        detailData.add(item);
                                    }

                                }


                        }

                        // Refreshes the header plate and image from the reply, over the values
                        // copied from carModel during setup.
                        String imagePath = (String)map_data.get("vehsImagePath");
                        textNumber.setText("车牌："+(String)map_data.get("vehsNumber"));
                        if(!StringUtil.isEmpty(imagePath))
                        {
                            AppImageLoader.getInstance().getNetworkImage(car_Image,imagePath,0,R.drawable.logo);
                        }

                    } catch (Exception e) {


                        e.printStackTrace();

                    }
                } else {
                    String rspMsg1 = (String) jsonmap.get("errorMsg");
                    if (StringUtil.isEmpty(rspMsg1) == false) {
                        rspMsg =  rspMsg1;

                    } else {
                        rspMsg = "服务器异常！！！";

                    }
                }

                // Reached for success and error result codes alike. The toast below appears only
                // when no rows were built.
                detail_adapter.notifyDataSetChanged();
                isSearchLoading=false;
                if(detailData.size()==0)
                {
                    ToastUtils.getInstance().showTip(CarDetailActivity.this,""+rspMsg);
                }
                list_detail.setVisibility(View.VISIBLE);
                layout_nodata1.setVisibility(View.INVISIBLE);
                // Ends the pull-to-refresh indicator even when the load was not started by a pull.
                list_detail.onRefreshComplete();

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // detailData is only cleared in the success listener, so after a network failure
                // the previous rows stay listed.
                isSearchLoading = false;
                ToastUtils.getInstance().showTip(CarDetailActivity.this, "网络异常,加载失败！");
                list_detail.setVisibility(View.VISIBLE);
                layout_nodata1.setVisibility(View.INVISIBLE);
                list_detail.onRefreshComplete();
            }

        });
        // Tags the request with the endpoint path, which lets Volley's cancelAll(tag) find it.
        jsonRequest.setTag(url);
        RequestManager.getRequestQueue().add(jsonRequest);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lReturn: // 回退按钮
		case R.id.btnReturn:

			finish();

			break;

		}

	}
	@Override
	protected int getLayoutResID() {

		return R.layout.cty_car_detail;
	}

	@Override
	protected void init_bundle_params(Bundle bundle) {
		
	}

	@Override
	protected void init_head_params() {
		headLayout = (HeadLayout) findViewById(R.id.header);
		headLayout.load();
		headLayout.setTitleText("寻车信息");
		headLayout.setLeftBtnListener(this);

	}

	@Override
	protected void init_foot_params() {

	}

    @Override
	protected void init_body_params() {
		list_detail = (PullToRefreshListView) findViewById(R.id.list_detail);
		list_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull forces a reload even when rows are already shown.
				getCarDetail(true);
			}

		});

        detail_adapter = new CarDetailAdapter(
                this, detailData);
        detail_adapter.activity = this;
		list_detail.setAdapter(detail_adapter);

		layout_header = (RelativeLayout) findViewById(R.id.layout_hearder);
        car_Image=(ImageView)findViewById(R.id.car_Image);
        button_upload = (Button)findViewById(R.id.button_upload);
        textNumber=(TextView)findViewById(R.id.textNumber);
		layout_root=(RelativeLayout)findViewById(R.id.layout_root);

        layout_nodata1=(RelativeLayout)findViewById(R.id.layout_nodata1);
        bar1=(ProgressBar)findViewById(R.id.progressBar1);
        tips1=(TextView)findViewById(R.id.textTips1);
        button1=(Button)findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls without reload, so a request goes out only while the list is still empty.
                getCarDetail(false);
            }
        });



        // Reads the car the search list stored. Its canClick flag decides both the title and
        // whether the upload button is shown.
        CarListModel item = LoginUtil.getinterface().carModel;
        if(item.canClick == true)
        {
            headLayout.setTitleText("寻车信息");
            button_upload.setVisibility(View.VISIBLE);
        }
        else
        {
            headLayout.setTitleText("结案奖励车辆信息");
            button_upload.setVisibility(View.INVISIBLE);
        }
        textNumber.setText("车牌："+item.lostCardNumber);
        if(!StringUtil.isEmpty(item.vehsImagePath))
        {
            AppImageLoader.getInstance().getNetworkImage(car_Image,item.vehsImagePath,0,R.drawable.logo);
        }

        button_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("title", "安装点");
                bundle.putString("url", "http://install.vendor.example");
                int requestCode = 0;
                // Opens the upload screen with request code 0. The list reloads through onRestart
                // when this screen becomes visible again.
                JumpPageUtils.jumpToPage_UseLastAndReturnResult(CarDetailActivity.this,
                        CarUploadActivity.class, bundle, requestCode);

            }
        });
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the loading flag first, so the guard in getCarDetail cannot swallow this reload
        // if the flag was still set. It also stops any pull indicator left running.
        isSearchLoading=false;
        list_detail.onRefreshComplete();
        DLog.i("tag","back");
        getCarDetail(true);
    }

    @Override
	protected void init_finished() {
        // The first load, run after all the init hooks. With reload true, the request goes out
        // unless one is already pending.
        getCarDetail(true);
	}

	@Override
	protected String getStatisticPageID() {
		return null;
	}

	@Override
	protected void updateView_success(String whichRequestUrl, Object retMap) {

        View.OnClickListener onclick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        };
        View.OnClickListener[] click=new View.OnClickListener[]{onclick};
        // Shows a single-button notice whose only action dismisses it.
        confirmDialog=DialogUtil.getInstance().ShowAppConfirmDialog(this,"提示", "abcd",new String[]{"知道了"},click);
	}

	@Override
	protected void updateView_fail(String whichRequestUrl, String errorMsg) {

	}

	@Override
	public String inBackgroundHandler(String whichRequestUrl, String successData) {
		return null;
	}

	@Override
	protected void destroy() {
		
	}

	@Override
	public void reloadData() {
		
	}
}
