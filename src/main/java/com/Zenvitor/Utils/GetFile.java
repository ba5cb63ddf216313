/*
 * Downloads a URL on a background thread into the temp folder of external storage and reports
 * progress to a DownloadListener. It can also open the saved file in a viewer app. setProperty
 * must be called before run. run calls getImage, then sends "cancel" and contextMessage to the
 * listener; contextMessage stays empty on success and holds a Chinese failure text otherwise.
 * getImage follows at most one 302 redirect through MapHttpConnection, streams the body to disk
 * and passes the file to openFile when the listener's check flag is set. cancel disconnects the
 * shared connection and resets the counters.
 */
package com.Zenvitor.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lib.Utils.DLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** * 1.1 直接下载整个文件  */

class GetFile implements Runnable {
	HttpURLConnection con;
	public Map<String, List<String>> list;
	DownloadListener listener;
	Context context;
	String contextMessage="";
	boolean succeff=false;
	/**
	 * Running total of bytes written: getImage adds to it, and only cancel sets it back to zero.
	 */
	int count = 0; // 当前已下载的大小
	int buffer_size = 0; // 缓存的大小
	int progress = 0;
	public String url = "";
	String fileName = "";

	public void setProperty(DownloadListener listener, String url,String fileName,Context context) {
		this.listener = listener;
		this.url = url;
		this.fileName=fileName;
		this.context=context;
	}

	public void run() {
		try {	
			getImage(url);
			listener.invalative("cancel");
			listener.invalative(contextMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/** 
	 * 编码URL路径，过滤URL中特殊字符
	 */
	public String encodeParams(String address) throws Exception{
		URL url = new URL(address); 
		String file = url.getFile();
		int index = address.indexOf(file);
		String front = address.substring(0, index);
		file = address.substring(index, address.length());
		String temp[] = file.split("/");
		file = "";
		for(int i = 1; i < temp.length; i++){
			file = file + "/" +URLEncoder.encode(temp[i]);		
		}
		return front + file;
	}
	/*
	 * 下载文件到外部存储的 temp 目录，下载完成后按需打开
	 */

	public void getImage(String urlpath) {
		FileOutputStream fos = null;
		InputStream inputstrem = null;
		int filesize=0;
		String file_path = android.os.Environment.getExternalStorageDirectory() + "/temp";
		String ecodeurl;
		/* 获得文件名字 */
		String file_name="";
		int responseCode = -1;
		try {
		    ecodeurl = urlpath;

			DLog.e("更新安装包地址","ecodeurl="+ecodeurl);
			if (fileName==null||fileName.length()==0) {
				int name_sign = ecodeurl.lastIndexOf("/");
				file_name = ecodeurl.substring(name_sign+1);
			} else {
				file_name = fileName;
			}
				
			file_name = new String(file_name.getBytes("UTF-8"), "UTF-8"); //有些文件名是中文
			File file = new File(file_path);
			if (!file.exists()) {
				succeff = file.mkdirs();
			}

			MapHttpConnection mapConnection = new MapHttpConnection(ecodeurl);
			con = mapConnection.getConnection();
			con.setConnectTimeout(30000);
			con.setReadTimeout(10 * 60 * 1000);
			con.setDoInput(true);
			con.connect();
			responseCode = con.getResponseCode();
			// Only one redirect is followed: if the second response is again 302, responseCode
			// stays 302 and the download is reported as failed.
			if(responseCode==HttpURLConnection.HTTP_MOVED_TEMP){
				String rediectUrl=con.getHeaderField("Location");
				if(!StringUtil.isEmpty(rediectUrl)){
					if(con != null){
						con.disconnect();
						con=null;
					}
					mapConnection = new MapHttpConnection(rediectUrl);
					con = mapConnection.getConnection();
					con.setConnectTimeout(30000);
					con.setReadTimeout(10 * 60 * 1000);
					con.setDoInput(true);
					con.connect();
					responseCode = con.getResponseCode();
				}
			}
			
			fos = new FileOutputStream(file_path + "/" + file_name);

			/* 文件大小 */
			filesize = con.getContentLength();

			inputstrem = con.getInputStream();

			// With no Content-Length, 10*1024*1000 = 10,240,000 bytes is used as the progress
			// maximum and to size the buffer.
			if (filesize <= 0) {
				filesize = 10*1024*1000;
			}

			listener.setMax(filesize);
			// 缓存至少一个字节，否则小文件会一直读到 0 字节
			buffer_size = Math.max(filesize/ 100, 1);
			progress = 0;
			byte[] buffer = new byte[buffer_size];
			int ch = 0;
			
			while((ch=inputstrem.read(buffer))!=-1){
				fos.write(buffer, 0, ch); // 将获取到的流写入文件中
				count += ch;
				listener.setProgress(count);
			}
			// With no length given, the whole file is what the stream held until its end.
			if (con.getContentLength() <= 0) {
				filesize = count;
			}
			fos.close();
			inputstrem.close();
			con.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
			contextMessage="下载失败";
		}finally{
			try {
				if (fos != null) fos.close();
				if (inputstrem != null) inputstrem.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(con != null){
				con.disconnect();
				con=null;
			}
		}
		if(responseCode!=HttpURLConnection.HTTP_OK){
			contextMessage="下载失败";
		}else{
			try {
				// Opening needs both the listener's check flag and a complete body. With a known
				// length, a short body leaves count below filesize, so the file is not opened.
				if (listener.getCheck()&&count >= filesize) {
					openFile(file_path, file_name);
				}
			} catch (Exception e) {
				contextMessage="文件无法打开";
			}
		}
	}
	
	
	/** 
	 * 打开文件
	 */
	public void openFile(String file_path, String fileName) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		String file = file_path + "/" + fileName;
		File file_down = new File(file);
		
		String type =GetMineType.getInterface().getMineType(fileName);
		// With no usable MIME type, no viewer is started and the message says the download worked
		// but opening failed.
		if(type.equals("*/*")||type.equals("")){
			contextMessage="下载成功，打开失败";
		}else{
			intent.setDataAndType(Uri.fromFile(file_down),GetMineType.getInterface().getMineType(fileName));
			context.startActivity(intent);
		}			
	}

	public void cancel() {
		if (con != null)
			con.disconnect();
		// Resetting count lets the next getImage report progress from zero.
		count = 0; // 当前已下载的大小
		buffer_size = 0; // 缓存的大小
		progress = 0;
	}

}
