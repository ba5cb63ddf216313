package com.lib.Utils;

import android.content.Context;

import com.lib.db.LocalStorage;

import java.io.IOException;
import java.util.Properties;

public class ConfigUtils {

	private static Properties ppt = null;
	public final static String getProperty(String assertPropertyFile, String s) {
		try {
			if(ppt == null) {
				ppt = new Properties();
				ppt.load(ConfigUtils.class.getResourceAsStream("/assets/" + assertPropertyFile));
			}
			return ppt.getProperty(s);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	public final static String getProperty(String assertPropertyFile , String param ,Context mContext){
		try{
			String s = (String) LocalStorage.get(param);
			if(s==null||"".equals(s)){
				s = getProperty(assertPropertyFile,param);
			}
			return s;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	public final static String getProperty( Context mContext,int configFileId,String s) {
		try {
			if(ppt == null) {
				ppt = new Properties();
				ppt.load(mContext.getResources().openRawResource(configFileId));
			}
			return ppt.getProperty(s);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	public final static String getProperty(int configFileId , String param ,Context mContext){
		try{
			String s = (String) LocalStorage.get(param);
			if(s==null||"".equals(s)){
				s = getProperty(mContext,configFileId,param);
			}
			return s;
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}	
}
