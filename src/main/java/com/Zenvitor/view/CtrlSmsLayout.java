/*
 * Provides an SMS verification-code row: an input field plus a button that posts the send type and
 * mobile number to a server, and on a "00" result disables the button and counts down once per
 * second before re-enabling it. A button click builds the post data in onClick, startRequest
 * queues a Volley request behind a progress box, and the success branch reads the countdown length
 * from the reply and then calls setTotalCount and startCountDown. The countdown is one Runnable
 * re-posted on one Handler, sharing the two count fields with the request callbacks. An optional
 * SmsSendResultListener hears send results and counting state.
 */
package com.Zenvitor.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Config.ConstantDefault;
import com.Config.EnvironmentUtil;
import com.Zenvitor.Utils.DialogUtil;
import com.Zenvitor.Utils.StringUtil;
import com.Zenvitor.interfaces.InputListener;
import com.Zenvitor.interfaces.SmsSendResultListener;
import com.lib.Network.AppJsonRequest;
import com.lib.Network.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lib.Utils.DLog;
import com.lib.Utils.HashMapUtil;
import com.fennetra.platfrom.rcpingan.R;

import java.util.HashMap;
import java.util.Map;

public class CtrlSmsLayout extends RelativeLayout implements View.OnClickListener {
    public Button btn_sms = null;
    CtrlEditText et_sms = null;

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper and every
     * countdown tick runs there.
     */
    Handler smsHandler = new Handler();

    /**
     * Countdown length in seconds; 60 until setTotalCount or a server reply replaces it.
     */
    int secoudTotalCount = 60;
    /**
     * Seconds left in the running countdown; decremented once per tick and reset to the total when
     * it reaches 0.
     */
    int secondTempCount = secoudTotalCount;
    String sendType = "1";
    String mobile = "";
    SmsSendResultListener smsSendResultListener = null;

    /**
     * Relative path; startRequest prefixes it with EnvironmentUtil.BASEServerUrl.
     */
    String smsRequestUrl = EnvironmentUtil.URL_SEND_SMS;

    public CtrlSmsLayout(Context context) {
        super(context);
        init(context);
    }

    public CtrlSmsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Must finish before any other method runs, since nearly all of them read btn_sms or et_sms
     * found here.
     */
    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_sms, this);

        btn_sms = (Button) findViewById(R.id.btn_sms);
        btn_sms.setOnClickListener(this);

        et_sms = (CtrlEditText) findViewById(R.id.et_sms);
        et_sms.setMinValidLength(6);
    }

    public void StartSmsRequest() {
        // Fires onClick and so sends the request, unless setOnClickListener has replaced this
        // layout as the button's listener.
        btn_sms.performClick();
        this.setVisibility(View.VISIBLE);
    }

    public void startCountDown() {
        // After destroy, a late SMS reply starts no countdown.
        if (smsHandler == null) {
            return;
        }
        // Posted with no delay, so the full count shows at once: with 60 the button reads 60 at 0
        // s and 1 at 59 s, and at 60 s the count is 0 and it is re-enabled.
        smsHandler.post(djsRunable);

        btn_sms.setBackgroundResource(R.drawable.btn_red_frame_round_80dp_press);
        btn_sms.setEnabled(false);
        et_sms.requestFocus();
        this.setVisibility(View.VISIBLE);
    }

    public void setMobile(String mobileValule) {
        mobile = mobileValule;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    /**
     * An empty argument leaves that part's current text unchanged.
     */
    public void setSmsViewText(String leftText, String middleHint, String rightText) {
        if (!StringUtil.isEmpty(leftText)) {
            ((TextView) findViewById(R.id.tv_pre)).setText(leftText);
        }
        if (!StringUtil.isEmpty(middleHint)) {
            ((CtrlEditText) findViewById(R.id.et_sms)).setHint(middleHint);
        }
        if (!StringUtil.isEmpty(rightText)) {
            ((Button) findViewById(R.id.btn_sms)).setText(rightText);
        }
    }

    /**
     * 设置倒数时间
     *
     * @param totalCountDown
     */
    public void setTotalCount(int totalCountDown) {
        // Both fields are set, so a countdown already running continues from the new value on its
        // next tick.
        secoudTotalCount = totalCountDown;
        secondTempCount = secoudTotalCount;
    }

    /**
     * 释放
     */
    public void destroy() {
        // Call when the host goes away; with the Handler nulled, startCountDown returns early.
        smsHandler.removeCallbacks(djsRunable);
        smsHandler = null;
    }

    public void setSendSmsUrl(String url) {
        smsRequestUrl = url;
    }

    /**
     * 设置按钮的监听对象
     *
     * @param listener
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Routes the listener to the button rather than to this layout, replacing this as the
        // button's listener so taps no longer send the SMS request; btn_sms is null until init
        // runs.
        if (this.btn_sms != null) {
            btn_sms.setOnClickListener(listener);
        }
    }

    Runnable djsRunable = new Runnable() {

        @Override
        public void run() {
            // End of countdown: drops any other pending tick, shows the retry text, restores the
            // count for the next run and reports counting as false.
            if (secondTempCount == 0) {
                smsHandler.removeCallbacks(djsRunable);
                btn_sms.setEnabled(true);
                btn_sms.setText("重新获取");
                secondTempCount = secoudTotalCount;
                if (smsSendResultListener != null) {
                    smsSendResultListener.onCounting(false);
                }
            } else {

                // Reports counting as true on every tick before showing the remaining seconds and
                // scheduling the next tick 1000 ms later.
                if (smsSendResultListener != null) {
                    smsSendResultListener.onCounting(true);
                }

                btn_sms.setText(secondTempCount + "");
                secondTempCount--;
                smsHandler.postDelayed(djsRunable, 1000);
            }
        }
    };

    @Override
    public void onClick(View v) {
        HashMap<String, String> postdata = new HashMap<String, String>(2);
        postdata.put(ConstantDefault.SENDTYPE, sendType);
        postdata.put(ConstantDefault.MOBILE, mobile);

        DLog.d("tagtag","smsSend_postData="+postdata.toString());

        startRequest(postdata, smsRequestUrl);// 给服务器发送短信请求
    }

    /**
     * 获取短信验证码
     *
     * @param postdata
     * @param url
     */
    public void startRequest(HashMap<String, String> postdata, String url) {
        // The progress box is keyed by url and is removed on both the success and the error path.
        DialogUtil.getInstance().AddSendProgressBox(this.getContext(), "加载中...", false, null, url);
        AppJsonRequest jsonRequest = new AppJsonRequest(StringUtil.ConvertToAppUrl(EnvironmentUtil.BASEServerUrl
                + url, 1), postdata,
                new Response.Listener<Map<String, Object>>() {
                    @Override
                    public void onResponse(Map<String, Object> response) {
                        DLog.d(getClass().getName(), response.toString());

                        // A resultCode other than "00" counts as failure.
                        if ("00".equals(response.get("resultCode").toString())) {
                            HashMap<String, Object> map = (HashMap<String, Object>) response.get("data");
                            // Reads "time" from the reply's data map as a string, with "-1"
                            // standing for absent.
                            int time = Integer.parseInt((String) HashMapUtil.get(map, "time",
                                    "-1"));
                            // Example: a reply without "time" after an earlier total of 90 keeps
                            // 90.
                            if (time == -1) {// 没有获取到倒数时间则给个默认时间
                                time = secoudTotalCount;
                            }

                            // The total is set before the countdown starts so the first tick shows
                            // the server value; "time":"120" shows 120.
                            setTotalCount(time);
                            startCountDown();
                            if (smsSendResultListener != null) {
                                smsSendResultListener.sendSuccess(map);
                            }
                        } else {
                            // The dialog shows only for a non-empty message, while the listener is
                            // told even when errorMsg is null.
                            String errorMsg = (String) response.get("errorMsg");
                            if (!StringUtil.isEmpty(errorMsg)) {
                                String s[] = {"知道了"};
                                DialogUtil.getInstance().ShowAppConfirmDialog(getContext(), "提示", errorMsg, s, null);
                            }

                            if (smsSendResultListener != null) {
                                smsSendResultListener.sendFail(errorMsg);
                            }
                        }
                        DialogUtil.getInstance().deleteProgressBox();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows a dialog only; the listener gets no callback and the
                // button stays enabled for a retry.
                DialogUtil.getInstance().deleteProgressBox();
                String s[] = {"知道了"};
                DialogUtil.getInstance().ShowAppConfirmDialog(getContext(), "提示", "当前网络不给力,请检查网络配置", s, null);
            }
        });

        // The url tag lets Volley's RequestQueue.cancelAll(tag) cancel pending requests for this
        // path.
        jsonRequest.setTag(url);
        // 添加到请求队列中,进行请求
        RequestManager.getRequestQueue().add(jsonRequest);
    }

    public String getPostValue() {
        return et_sms.getText().toString();
    }

    public boolean isSmsValid() {
        return et_sms.isValid;
    }

    public void setTextTypeBold() {
        TextView tv_pre = (TextView) findViewById(R.id.tv_pre);
        tv_pre.getPaint().setFakeBoldText(true);
    }

    public void setInputListener(InputListener mInputListener) {
        et_sms.setInputListener(mInputListener);
    }

    /**
     * Only one listener is kept; null is allowed, as every use is null-checked.
     */
    public void setSmsListener(SmsSendResultListener smsSendResultListener) {
        this.smsSendResultListener = smsSendResultListener;
    }

    /**
     * Fills the code input field, not the button.
     */
    public void setText(String string) {
        et_sms.setText(string);
    }

}
