/*
 * Asks the user to confirm a file download, then runs it on a background thread while a progress
 * dialog tracks it. execute checks external storage and shows the confirm dialog; its "是" button
 * calls createDialog, which shows a progress dialog and starts GetFile with this object as its
 * DownloadListener. The callbacks invalative, setProgress and setMax post Messages to handlers on
 * the main looper, so dialog updates run on the UI thread whatever thread calls them; getCheck
 * reports the open-after-download checkbox.
 */
package com.Zenvitor.Utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.File;

/**
 * 类描述：下载文件
 * 
 */
public class Download implements DownloadListener {
	// 定义一个对话框
	AlertDialog download_dialog;
	// 是否选择打开文件
	CheckBox checkbox;
	// 定义下载进度
	ProgressDialog dialog;
	// 上下文对像
	Context context;
	// 文件下载
	GetFile down;
	// 下载文件名称
	String fileName;
	// 下载文件的url
	String url;

	/**
	 * 创建下载任务
	 * 
	 * @param fileName
	 *            下载文件名称
	 */
	public Download(Context context, String fileName, String url) {
		this.context = context;
		this.fileName = fileName;
		this.url = url;
		down = new GetFile();

	}

	/**
	 * 请求下载
	 */
	public void execute() {
		try {
			// Without mounted external storage only a notice dialog with a "返回" button is shown
			// and nothing is downloaded.
			if (!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				final AlertDialog notice_dialog = new AlertDialog.Builder(context).create();
				notice_dialog.setTitle("提示");
				notice_dialog.setMessage("请插入sd卡：");
				// 如果sd卡不存在，则直接返回
				notice_dialog.setButton("返回", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						notice_dialog.cancel();
						notice_dialog.dismiss();
					}
				});
				notice_dialog.show();
			} else {
				// The confirm dialog is built once. Later calls reshow it, with the same-name
				// message checked again each time.
				if (download_dialog == null) {
					download_dialog = new AlertDialog.Builder(context).create();
					download_dialog.setCancelable(false);
					download_dialog.setCanceledOnTouchOutside(false);
					download_dialog.setIcon(android.R.drawable.stat_sys_download);
					download_dialog.setTitle("提示");
					download_dialog.setButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// 开始下载
							createDialog();
						}
					});
					download_dialog.setButton2("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					LinearLayout layout = new LinearLayout(context);
					layout.setOrientation(LinearLayout.VERTICAL);
					// The layout is full width and 100 px high; the checkbox starts checked, so
					// getCheck returns true unless the user unticks it.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100);
					layout.setLayoutParams(params);
					checkbox = new CheckBox(context);
					checkbox.setChecked(true);
					checkbox.setTextSize(20);
					checkbox.setText("下载完成后打开文件");
					layout.addView(checkbox);
					download_dialog.setView(layout);
				}
				// The same-name check looks in the "temp" folder under external storage.
				if (this.fileExit(fileName, android.os.Environment.getExternalStorageDirectory() + "/temp")) {
					download_dialog.setMessage("文件夹中包含同名文件，下载将导致源文件被覆盖，确定下载?");
				} else {
					download_dialog.setMessage("确定下载?");
				}
				download_dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文件是否存在，从url中获取文件名
	 * 
	 * @param url
	 *            请求网络资源地址
	 * @param filePath
	 *            保存到本地的目录名
	 * @return
	 */
	public boolean fileExit1(String url, String filePath) {
		// 剪切文件名称
		int name_sign = url.lastIndexOf("/");
		// The name is the text after the last "/": "a/b/c.zip" gives "c.zip", and a url with no
		// "/" is used whole since lastIndexOf returns -1.
		String file_name = url.substring(name_sign + 1);
		File file = new File(filePath + "/" + file_name);
		return file.exists();
	}

	/**
	 * 文件是否存在
	 * 
	 * @param filename
	 *            文件名称
	 * @param filePath
	 *            保存到本地的目录名
	 * @return
	 */
	public boolean fileExit(String filename, String filePath) {
		File file = new File(filePath + "/" + filename);
		return file.exists();
	}

	/**
	 * 显示下载进度对话框并在新线程中开始下载
	 */
	public void createDialog() {
		// A new progress dialog is made on each call; download_dialog must already exist, so this
		// runs only after execute has built the confirm dialog.
		dialog = new ProgressDialog(context);
		dialog.setTitle("下载进度");
		dialog.setIcon(android.R.drawable.stat_sys_download_done);
		download_dialog.setIcon(android.R.drawable.stat_sys_download);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("下载中，请稍后...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setProgress(0);
		dialog.setButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if (down != null) {
					down.cancel();
				}
				dialog.cancel();
			}
		});
		dialog.show();
		// GetFile gets its listener, url, name and context before its thread starts, so its
		// callbacks can reach this object from the first step.
		down.setProperty(Download.this, url, fileName, context);
		new Thread(down).start();
	}

	/**
	 * 取消对话框
	 */
	public void deleteDialog() {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * 主线程处理下载结果
	 */
	Handler handle = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Any result message closes the progress dialog; a String result also cancels it
			// directly.
			deleteDialog();
			if (msg.obj == null) {
				deleteDialog();
			} else if (msg.obj instanceof String) {
				dialog.cancel();
				String mess = (String) msg.obj;
				if (mess.equals("cancel")) {
					deleteDialog();
				}
			}
		}
	};

	/**
	 * 非启动线程，加载进度的刷新
	 */
	Handler handleprogress = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int progress = msg.arg1;
			if (dialog != null) {
				dialog.setProgress(progress);
			}
		}
	};

	/**
	 * 设置进度条最大值
	 */
	protected Handler setPdLenHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The maximum travels in msg.what and progress in msg.arg1, matching what setMax and
			// setProgress put into their messages.
			int max = msg.what;
			dialog.setMax(max);
		}
	};

	/**
	 * 刷新文件任务队列
	 */
	public void invalative(Object obj) {
		Message msg = Message.obtain();
		msg.obj = obj;
		handle.sendMessage(msg);

	}

	/**
	 * 设置进度条
	 */
	public void setProgress(Integer count) {
		Message msg = Message.obtain();
		msg.arg1 = count;
		handleprogress.sendMessage(msg);
	}

	/**
	 * 设置进度条最大值
	 * 
	 * @param max
	 */
	public void setMax(int max) {
		Message msg = new Message();
		msg.what = max;
		setPdLenHandler.sendMessage(msg);
	}

	/**
	 * 是否选择打开文件
	 */

	@Override
	public boolean getCheck() {
		boolean sign = false;
		// True only when the checkbox has been built by execute and is checked.
		if (checkbox != null && checkbox.isChecked())
			sign = true;
		return sign;
	}
}
