/*
 * Stores and queries news messages in the newsmodel table through DbHelper. Rows belong to one
 * phone number or to the literal phone 'ALL', which the delete, update, list and count methods
 * treat as shared by every user. Each public method opens its own database, does its work and
 * closes it; save instead takes an open database from saveList or insertBean so its statement
 * joins their transaction. Failures are printed and reported as false, null, a count of 0 or the
 * rows read so far.
 */
package com.fennetra.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Zenvitor.Utils.StringUtil;
import com.lib.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsItemService {
	private DbHelper dbHelper;
	Context mContext;
	/**
	 * Matches the statement in DbHelper.onCreate word for word, so a schema change has to be made
	 * in both.
	 */
	public static final String CREATE_SQL = "create table if not exists newsmodel(requestId varchar(128) PRIMARY KEY, vehsId varchar(64),title varchar(50),content varchar(256),msg varchar(512),msgTime varchar(32),isRead varchar(12),code varchar(10),phone varchar(24),imageUrl varchar(512),type varchar(10),mTimeStr varchar(24))";

	public NewsItemService(Context ctx) {
		dbHelper = new DbHelper(ctx);
		mContext = ctx;
	}
//save list in tran
	public boolean saveList(List<NewsModel> newsList) {
		// All rows go in one transaction: if any save throws, endTransaction runs without
		// setTransactionSuccessful and rolls back every row of the list, and false is returned.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction(); 
		boolean res = false;
		try {
			for (NewsModel news : newsList) {
				save(db, news);
			}
			db.setTransactionSuccessful(); //commit transaction successful
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
			db.close();
		}
		return res;
	}
//save in tran
	public boolean insertBean(NewsModel newsBean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction(); 
		boolean res = false;
		try {
			save(db, newsBean);
			db.setTransactionSuccessful(); //commit transaction successful
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
			db.close();
		}
		return res;
	}
	// 不在事物内插入
	public void save(SQLiteDatabase db , NewsModel news) {
		// REPLACE drops any row with the same requestId first, so saving again overwrites. Each
		// field is joined to an empty string, so a null field is stored as the text "null" rather
		// than SQL NULL; mTimeStr alone goes in exactly as getTimeStr returns it.
		db.execSQL(
				"REPLACE INTO newsmodel(requestId,vehsId,title,content,msg,msgTime,isRead,code,phone,imageUrl,type,mTimeStr) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {
				"" + news.requestId, "" + news.vehsId, "" + news.title,
				"" + news.content, "" + news.msg, "" + news.msgTime,
				"" + news.isRead , "" + news.code ,"" + news.phone , "" + news.imageUrl , "" + news.type , news.getTimeStr() });
	}
	//删除某手机号或所有
	public boolean delete(String phone) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction(); 
		boolean res = false;
		try {
			// An empty phone deletes only the shared 'ALL' rows; a given phone deletes its own
			// rows and the shared ones too.
			if(StringUtil.isEmpty(phone))
				db.execSQL("DELETE FROM newsmodel WHERE phone = ?  ", new Object[]
						{"ALL"});
			else
				db.execSQL("DELETE FROM newsmodel WHERE phone = ? or phone = ? ", new Object[]
						{phone , "ALL"});
			db.setTransactionSuccessful(); //commit transaction successful
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
			db.close();
		}
		return res;
	}
	//更新为已读
		public boolean update(String phone) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try{
			db.beginTransaction(); 
			// Same phone rule as delete: shared rows are always marked, plus the phone's rows when
			// given; isRead is stored as the text "true".
			if(StringUtil.isEmpty(phone))
				
				db.execSQL("UPDATE newsmodel SET isRead = ? WHERE phone='ALL'", new Object[]
						{"true"});
			else
				db.execSQL("UPDATE newsmodel SET isRead = ? WHERE phone='ALL' or phone = ? ", new Object[]
						{"true", phone });
			db.setTransactionSuccessful(); //commit transaction successful

			db.endTransaction();
			}catch (Exception e) {
				e.printStackTrace();
				// A failure here is also shown to the user as a toast through mContext, and false
				// is returned after the transaction ends.
				ToastUtils.getInstance().showTip(mContext , "更新失败");
				db.endTransaction();
				return false;
			}
			finally{
				db.close();
			}
			return true;
		}
	//按requestId查询某一条新闻信息
		public NewsModel findById(String requestId) {
			NewsModel news = null;
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				// A null requestId makes toString throw, which the catch turns into a null result.
				Cursor cursor = db.rawQuery("SELECT * FROM newsmodel WHERE requestId = ?",
						new String[] { requestId.toString() });
				// requestId is the primary key, so at most one row can match.
				if (cursor.moveToFirst()) {
					news = new NewsModel();
					news.requestId = cursor.getString(cursor
							.getColumnIndex("requestId"));
					news.vehsId = cursor.getString(cursor
							.getColumnIndex("vehsId"));
					news.msg = cursor.getString(cursor
							.getColumnIndex("msg"));
					news.msgTime = cursor.getString(cursor
							.getColumnIndex("msgTime"));
					news.title = cursor.getString(cursor
							.getColumnIndex("title"));
					news.content = cursor.getString(cursor
							.getColumnIndex("content"));
					news.isRead = cursor.getString(cursor
							.getColumnIndex("isRead"));
					news.code = cursor.getString(cursor
							.getColumnIndex("code"));
					news.phone = cursor.getString(cursor
							.getColumnIndex("phone"));
					news.imageUrl = cursor.getString(cursor
							.getColumnIndex("imageUrl"));
					news.type = cursor.getString(cursor
							.getColumnIndex("type"));
					news.mTimeStr = cursor.getString(cursor
							.getColumnIndex("mTimeStr"));
				}
				cursor.close();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
				return news;
			}
	
	public List<NewsModel> getScrollAll(String phone) {
		List<NewsModel> newsList = new ArrayList<NewsModel>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor;
			// Rows are ordered by mTimeStr compared as text, so newest-first holds only while
			// stored strings share one fixed-width date format.
			if(!StringUtil.isEmpty(phone))
				cursor = db.rawQuery("SELECT * FROM newsmodel WHERE (phone = ? or phone='ALL') order by mTimeStr desc",
					new String[] { phone });
			else
			{
				cursor = db.rawQuery("SELECT * FROM newsmodel WHERE  phone='ALL' order by mTimeStr desc",null);
			}
			while (cursor.moveToNext()) {
				NewsModel news = new NewsModel();
				news.requestId = cursor.getString(cursor
						.getColumnIndex("requestId"));
				news.vehsId = cursor.getString(cursor
						.getColumnIndex("vehsId"));
				news.msg = cursor.getString(cursor
						.getColumnIndex("msg"));
				news.msgTime = cursor.getString(cursor
						.getColumnIndex("msgTime"));
				news.title = cursor.getString(cursor
						.getColumnIndex("title"));
				news.content = cursor.getString(cursor
						.getColumnIndex("content"));
				news.isRead = cursor.getString(cursor
						.getColumnIndex("isRead"));
				news.code = cursor.getString(cursor.getColumnIndex("code"));
				news.phone = cursor.getString(cursor	 .getColumnIndex("phone"));
				news.imageUrl = cursor.getString(cursor
						.getColumnIndex("imageUrl"));
				news.type = cursor.getString(cursor
						.getColumnIndex("type"));
				news.mTimeStr = cursor.getString(cursor
						.getColumnIndex("mTimeStr"));
				newsList.add(news);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;
	}
	//获取某个号码未读的新闻条数
		public long getCount(String phone) {
			long count = 0;
			try {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				if(!StringUtil.isEmpty(phone))
				{
					// Because save stores text, a null isRead arrives as "null", which passes the
					// != "true" test and counts as unread.
					Cursor cursor = db.rawQuery("SELECT Count(*) FROM newsmodel WHERE (phone = ? or phone='ALL') and isRead!=?",
						new String[] { phone , "true" });
					cursor.moveToFirst();
					count= cursor.getLong(0);
					cursor.close();
				}
				else
				{
					Cursor cursor = db.rawQuery("SELECT Count(*) FROM newsmodel WHERE  phone='ALL' and isRead!=?",
							new String[] { "true" });
						cursor.moveToFirst();
					count = cursor.getLong(0);
					cursor.close();
				}
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return count;
		}
		
}
