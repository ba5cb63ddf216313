/*
 * Lazily created key-to-object store for app-wide session data, built on the first get, put or
 * size call. Missing keys and null or JSON-null values all come back as an empty string.
 */
package com.lib.CommonData;

import com.google.gson.JsonNull;

import java.util.HashMap;

/**
 * 全局数据类
 */
public class GlobalData {
	
	private HashMap<String, Object> sessionMap = null;
	
	public GlobalData(){
		
	}
	
	/**
	 * 获取Map对象
	 * @return
	 */
	public HashMap<String, Object> getSessionMap() {
		// Capacity 5 is only the starting size; the HashMap grows as more keys are put.
		if(sessionMap == null){
			sessionMap = new HashMap<String, Object>(5);
		}				
		return sessionMap;
	}
	
	/**
	 * 获取数据
	 * @param key
	 * @return
	 */
	public Object get(String key) {
		if(getSessionMap().containsKey(key)){
			return sessionMap.get(key);
		}				
		// A missing key yields "" rather than null, so callers cannot tell a missing key from one
		// stored as null or empty.
		return "";
	}
	
	/**
	 * 保存数据
	 * @param key
	 * @param obj
	 */
	public void put(String key, Object obj) {
		// Null and Gson's JsonNull are both stored as "", which matches what get returns for a
		// missing key.
		if (obj == null || obj instanceof JsonNull){
			obj = "";
		}
		getSessionMap().put(key, obj);
	}
	
	public int size(){
		return getSessionMap().size();
	}
	
	public void clear() {
		if (sessionMap != null) {
			sessionMap.clear();
			// Dropping the reference means the next access builds a fresh empty map through
			// getSessionMap.
			sessionMap = null;
		}
	}
	
}
