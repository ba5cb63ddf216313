/*
 * Holds one message record as public string fields and converts it to and from a flat JSON object
 * with fastjson. fromStr and toStr use the same twelve keys, so a record written by toStr reads
 * back with those fields unchanged. The msgTime setters store the time as a fixed-width,
 * zero-padded digit string. getTimeStr reads msgTime as epoch milliseconds, formats it for display
 * and caches the result in mTimeStr.
 */
package com.fennetra.model;

import com.Zenvitor.Utils.StringUtil;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsModel {
    public String code = null;
    public String requestId = null;
    public String vehsId = null;
    public String title = null;
    public String content = null;
    public String alertPhone = null;
    public String msgTime = null;
    public String isRead = null;
    public String imageUrl = null;
    public String type = null;
    /**
     * Cached display time. Once it is non-empty, getTimeStr returns it without looking at msgTime
     * again, so a later change to msgTime does not change the shown time.
     */
    public String mTimeStr = null;
    public String msg = null;
    public String phone = null;

    public String getMsgTime() {
        return msgTime;
    }

    public String getTimeStr()
    {
        if(!StringUtil.isEmpty(mTimeStr))
        {
            return mTimeStr;
        }
        else
        {
            // Leading zeros from the setters parse fine, so a 30-character value ending in
            // 1700000000000 gives that instant. Any failure is swallowed, such as null, non-digits
            // or a value too large for a long. The current mTimeStr, possibly null or empty, is
            // then returned.
            try {
                Date nowTime=new Date(Long.parseLong(msgTime));
                // Formats in the device's default time zone, and the pattern yields 19 characters.
                SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                mTimeStr = sdFormatter.format(nowTime);
            } catch (Exception e) {
            }
            return mTimeStr;
        }
    }

    public void setMsgTime(Long time) {
        // Prefixes 36 zeros and keeps the last 30 characters, so every stored value has the same
        // width and compares as a string in numeric order. For example, 1700000000000L becomes 17
        // zeros followed by those 13 digits.
        msgTime = "000000000000000000000000000000000000" + time;
        if (msgTime.length() > 30) {
            msgTime = msgTime.substring(msgTime.length() - 30);
        }
        this.msgTime = msgTime;
    }
    public void setMsgTime(String msgTime) {
        // Uses the same 30-character width as the Long overload, padded here with 32 zeros. An
        // input longer than 30 characters loses its leading characters.
        msgTime = "00000000000000000000000000000000" + msgTime;
        if (msgTime.length() > 30) {
            msgTime = msgTime.substring(msgTime.length() - 30);
        }
        this.msgTime = msgTime;
    }
    public static NewsModel fromStr(String str)
    {
        NewsModel model = null;
        try{

            model = new NewsModel();

            JSONObject obj = JSONObject.parseObject(str);
            // A key absent from the JSON leaves its field null.
            model.code = obj.getString("code");
            model.requestId = obj.getString("requestId");
            model.vehsId = obj.getString("vehsId");
            model.title = obj.getString("title");
            model.content = obj.getString("content");
            // Assigned directly instead of through setMsgTime, so the value keeps whatever width
            // it had in the JSON.
            model.msgTime = obj.getString("msgTime");
            model.isRead = obj.getString("isRead");
            model.imageUrl = obj.getString("imageUrl");
            model.type = obj.getString("type");
            model.mTimeStr = obj.getString("mTimeStr");
            model.msg = obj.getString("msg");
            model.phone = obj.getString("phone");

        }
        catch (Exception e){
            // Any parse or read failure gives null rather than a partly filled model, so callers
            // must check for null.
            e.printStackTrace();
            model = null;
        }

        return model;
    }

    public String toStr()
    {
        JSONObject obj = new JSONObject();
        obj.put("code",code);
        obj.put("requestId",requestId);
        obj.put("vehsId",vehsId);
        obj.put("title",title);
        obj.put("content",content);
        obj.put("msgTime",msgTime);
        obj.put("isRead",isRead);
        obj.put("imageUrl",imageUrl);
        obj.put("type",type);
        obj.put("mTimeStr",mTimeStr);
        obj.put("msg",msg);
        obj.put("phone",phone);
        return obj.toJSONString();
    }
}
