/*
 * Device helpers: a shared instance, external storage checks, a direct phone call, and reading a
 * picked contact's numbers, where getNumber queries the contact row, then its phone rows, and
 * joins the cleaned numbers with commas.
 */
package com.Zenvitor.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

/**
 * @category 有关设备的工具类
 */
public class DeviceUtil {
	private static DeviceUtil it = null;

	/**
	 * The instance is created on the first call and that same object is returned afterwards.
	 */
	public static DeviceUtil getInstance() {
		if (it == null) {
			it = new DeviceUtil();
		}
		return it;
	}

	/**
	 * 判断sd卡是否存在
	 * 
	 * @return
	 */
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获得根目录
	 * 
	 * @return
	 */
	public static String getRootFilePath() {
		// The external storage directory is used when mounted, otherwise the data directory plus
		// "data/"; both results end with "/".
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
	}

	public static void makeCall(Context cxt, String phone) {
		if (!StringUtil.isEmpty(phone)) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +phone));
			cxt.startActivity(intent);
		}
	}
	
	/**
	 * Returns null when no result Intent is given, "" when the contact row is missing or has no
	 * numbers, else numbers joined like "a,b".
	 */
	public static String getNumber(Context context, Intent data) {
		String usernumber = null;
		if (data != null) {
			usernumber = "";
			ContentResolver contentResolver = context.getContentResolver();
			Uri contactData = data.getData();
			Cursor cursor = contentResolver.query(contactData, null, null, null, null);
			if (!cursor.moveToFirst()) {
				usernumber = "";
			} else {
				String contactId = cursor.getString(cursor.getColumnIndex("_id"));
				
				Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + contactId, null, null);
				
				while (phone.moveToNext()) {
					String number = phone.getString(phone.getColumnIndex("data1"));
					if (StringUtil.isEmpty(number)) {
						continue;
					} else {
						number = number.replaceAll("\\s*", "");
						// After all whitespace is stripped, a 14-character number whose last 11
						// characters begin with "1" is cut to those 11.
						if (number.length() > 11 && number.substring(number.length() - 11).startsWith("1"))// 号码长度大于11且最后11位第一个为1
						{
							number = number.substring(number.length() - 11);
						}
						// Only a number already in the joined list, whole, is skipped.
						if (!("," + usernumber).contains("," + number + ",")) {
							usernumber += number + ",";
						}
					}
				}
				phone.close();
				// 如果现在拼接的最后一个字符串是逗号,则需要去除
				if (usernumber.lastIndexOf(",") > -1) {
					// Each kept number was added with a trailing comma, so dropping the last
					// character removes exactly that comma.
					usernumber = usernumber.substring(0, usernumber.length() -1);
				}
			}
			cursor.close();

		}
		return usernumber;
	}

}
