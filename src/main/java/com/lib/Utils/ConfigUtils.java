/*
 * Reads configuration values from properties files in assets or from raw resources, caching each
 * loaded file. The overloads that take the parameter name before the Context ask LocalStorage
 * first. They fall back to the file only when it gives null or an empty string.
 */
package com.lib.Utils;

import android.content.Context;

import com.lib.db.LocalStorage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigUtils {

	// One cache per property file or raw resource id; one that failed to load is tried again.
	private static final Map<Object, Properties> ppts = new HashMap<Object, Properties>();
	public final static String getProperty(String assertPropertyFile, String key) {
		try {
			Properties ppt = ppts.get(assertPropertyFile);
			if(ppt == null) {
				ppt = load(ConfigUtils.class.getResourceAsStream("/assets/" + assertPropertyFile));
				ppts.put(assertPropertyFile, ppt);
			}
			// Returns null when the file loads but lacks the key, and an empty string only when
			// loading fails.
			return ppt.getProperty(key);
		} catch (Exception e) {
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
	
	public final static String getProperty( Context mContext,int configFileId,String key) {
		try {
			Properties ppt = ppts.get(configFileId);
			if(ppt == null) {
				ppt = load(mContext.getResources().openRawResource(configFileId));
				ppts.put(configFileId, ppt);
			}
			return ppt.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Closes the stream even when parsing fails. A null stream makes Properties.load throw, so
	 * nothing is cached.
	 */
	private static Properties load(InputStream in) throws Exception {
		try {
			Properties ppt = new Properties();
			ppt.load(in);
			return ppt;
		} finally {
			if (in != null) {
				in.close();
			}
		}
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
