package com.Zenvitor.Utils;

/**
 * 类描述：事件一次初始化，监听下载中的过程事件回调
 */
interface DownloadListener {

	/**
	 * 刷新文件更改
	 * 
	 * @param obj
	 */
	void invalative(Object obj);
	/**
	 * 设置进度条
	 */
	void setProgress(Integer count);
	/**
	 * 设置进度条最大值
	 */
	void setMax(int max);
	/**
	 * 是否选择打开文件
	 */
	public boolean getCheck();
}
