/*
 * Stores URL-keyed bytes and bitmaps in a DiskLruCache under the app's internal cache directory,
 * through one lazily created instance. init must run first, because it opens the cache on an
 * AsyncTask. Until that finishes, or if more than 30 MiB of free space is not available, every
 * read returns null or false and every write does nothing. Every method that touches the cache
 * holds mDiskCacheLock, so reads, writes, flushes and closes never overlap. Each entry keeps a
 * single value, in stream 0.
 */
package com.lib.Network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;

import com.lib.CommonData.MAPPHONE;
import com.lib.Core.BaseApplication;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lib.Utils.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 缓存数据管理器类
 */
public class DiskCacheManager {
	/**
	 * 缓存数据管理器对象
	 */
	private static DiskCacheManager instance = null;
	/**
	 * 缓存大小
	 */
	final long DISK_MAX_SIZE = 30 * 1024 * 1024;
	/**
	 * DiskLruCache的互斥信号
	 */
	private final Object mDiskCacheLock = new Object();

	/**
	 * 磁盘LRU缓存对象
	 */
	private static DiskLruCache mDiskLruCache;
	/**
	 * 缓存异步命令标记
	 */
	private static final int MESSAGE_INIT_CACHE = 1;// 缓存初始化
	private static final int MESSAGE_FLUSH_CACHE = 2;// 缓存刷新
	private static final int MESSAGE_CLOSE_CACHE = 3;// 缓存关闭
	private static final int MESSAGE_CLEAR_CACHE = 4;// 清除缓存
	private static final int MESSAGE_DELETE_FILE = 5;// 删除文件

	private static String finalDiskDir;

	/**
	 * 缓存类型类
	 * 
	 * 
	 */
	private class CacheType {
		public static final String DISK_IMAGE_CACHE_DIR = "image";
		public static final String DISK_FILE_CACHE_DIR = "file";
	}

	/**
	 * 获取缓存管理器单例对象
	 * 
	 * @return 缓存管理器单例对象
	 */
	public static DiskCacheManager getInstance() {
		if (instance == null) {
			instance = new DiskCacheManager();
		}
		return instance;
	}

	/**
	 * 初始化磁盘缓存
	 */
	public void init() {
		// Opening runs on a background AsyncTask, so init returns before the cache is ready, and
		// reads made right after it may miss.
		new CacheAsyncTask().execute(MESSAGE_INIT_CACHE);
	}

	/**
	 * 初始化磁盘缓存
	 */
	private void initDiskCache() {
		synchronized (mDiskCacheLock) {
			// A second init while the cache is open does nothing. After close, init opens the
			// cache again.
			if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
				try {
					// 设置在缓存文件系统中建立缓存目录
					File diskCacheDir = getDiskCacheDir(
							BaseApplication.getInstance(),
							CacheType.DISK_FILE_CACHE_DIR);// 建立目录
					if (!diskCacheDir.exists()) {
						diskCacheDir.mkdirs();
					}
					finalDiskDir = diskCacheDir.getAbsolutePath();
					// 大于>30M
					if (getUsableSpace(diskCacheDir) > DISK_MAX_SIZE) {
						// The cache opens only when usable space exceeds 31,457,280 bytes. With
						// less, mDiskLruCache stays null and the cache is disabled without any
						// error. A value count of 1 matches the single stream index 0 that every
						// read and write uses.
						mDiskLruCache = DiskLruCache.open(diskCacheDir,
								MAPPHONE.appVersionCode, 1, DISK_MAX_SIZE);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 刷新缓存输出流
	 */
	public void flush() {
		synchronized (mDiskCacheLock) {
			try {
				if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
					mDiskLruCache.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭磁盘缓存
	 */
	public void close() {
		synchronized (mDiskCacheLock) {
			try {
				// After close, every accessor sees a closed cache and behaves as if it were
				// uninitialized until init reopens it.
				if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
					mDiskLruCache.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清理缓存
	 */
	private void deleteAllCache() {
		synchronized (mDiskCacheLock) {
			try {
				if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
					mDiskLruCache.delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清理指定目录中的缓存
	 */
	private void deleteCache(File dir) {
		synchronized (mDiskCacheLock) {
			try {
				if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
					// Deletes the files in the given directory, but only while the cache is open.
					DiskLruCache.deleteContents(dir);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 异步命令工具类
	 * 
	 * 
	 */
	protected class CacheAsyncTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			// params[0] selects the operation, and codes without a case do nothing.
			switch (params[0]) {
			case MESSAGE_INIT_CACHE:
				initDiskCache();
				break;
			case MESSAGE_FLUSH_CACHE:
				flush();
				break;
			case MESSAGE_CLOSE_CACHE:
				close();
				break;
			case MESSAGE_CLEAR_CACHE:
				deleteAllCache();
				break;

			default:
				break;
			}
			return null;
		}
	}

	/**
	 * 创建缓存目录（位于内部缓存目录下）
	 * 
	 * @param context
	 * @param uniqueName
	 * @return
	 */
	@SuppressLint("NewApi")
	private File getDiskCacheDir(Context context, String uniqueName) {
		final String cachePath = context.getCacheDir().getPath();
		return new File(cachePath + File.separator + uniqueName);
	}

	/**
	 * 写图片到磁盘
	 * 
	 * @param mUrl
	 *            url地址
	 * @param bmp
	 *            图片
	 */
	public void putBitmapToDiskLruCache(String mUrl, Bitmap bmp) {
		synchronized (mDiskCacheLock) {
			OutputStream out = null;
			try {
				if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
					// Readers derive the key from the URL in the same way, so
					// getBitmapFromDiskLruCache finds this entry by the same URL.
					String key = MD5.getMD5(mUrl);
					DiskLruCache.Editor diskEdit = mDiskLruCache.edit(key);
					// A null editor means no edit could be obtained for this key, and nothing is
					// written.
					if (diskEdit != null) {
						try {
							out = diskEdit.newOutputStream(0);
							// PNG is lossless, so Bitmap.compress ignores the quality argument 0.
							bmp.compress(Bitmap.CompressFormat.PNG, 0, out);
							diskEdit.commit();
						} catch (IOException e) {
							// Aborting discards the partial entry before the exception is rethrown
							// to the outer catch, which only logs it.
							diskEdit.abort();
							throw e;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 写入请求结果到磁盘
	 * 
	 * @param mRequest
	 *            请求
	 * @param mResp
	 *            返回
	 * @return 是否写入成功
	 */
	public Boolean putDataToDiskLruCache(Request<?> mRequest,
			com.lib.Network.volley.Response<?> mResp) {
		synchronized (mDiskCacheLock) {
			boolean bok = false;
			if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {// 不为空且不为关闭
				DiskLruCache.Editor mEditor = null;
				// The entry is keyed by the request URL, which getDataFromDiskCache and
				// getNetworkResponseFromDiskCache take when reading it back.
				String key = MD5.getMD5(mRequest.getUrl());
				try {
					mEditor = mDiskLruCache.edit(key);
					if (mEditor != null) {
						OutputStream mOutputStream = mEditor.newOutputStream(0);
						// Copies cacheEntry.data in 1 KB chunks. A null cacheEntry throws, is
						// caught below, aborts the edit and leaves the result false.
						InputStream mStream = new ByteArrayInputStream(
								mResp.cacheEntry.data);
						byte[] buffer = new byte[1024];
						int nRead = 0;
						while ((nRead = mStream.read(buffer)) != -1) {
							mOutputStream.write(buffer, 0, nRead);
						}
						mOutputStream.flush();
						mEditor.commit();
						// bok becomes true only after commit returns, and every failure path
						// leaves it false.
						bok = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					try {
						if (mEditor != null) {
							mEditor.abort();
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			return bok;
		}
	}

	/**
	 * 从磁盘中读取返回图片
	 * 
	 * @param mUrl
	 *            url地址
	 * @return 图片
	 */
	public Bitmap getBitmapFromDiskLruCache(String mUrl) {
		synchronized (mDiskCacheLock) {
			try {
				if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
					Bitmap bmp = null;
					String key = MD5.getMD5(mUrl);
					DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
					// A missing entry yields null, and so does a stream that BitmapFactory cannot
					// decode.
					if (snapShot == null) {
						return null;
					}
					InputStream is = snapShot.getInputStream(0);
					if (is == null) {
						return null;
					}
					bmp = BitmapFactory.decodeStream(is);
					is.close();
					return bmp;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Rebuilds a Volley NetworkResponse from cached bytes with status 200, empty headers and
	 * notModified set to true. It returns null when nothing, or an empty array, is cached.
	 */
	public NetworkResponse getNetworkResponseFromDiskCache(String mUrl) {
		NetworkResponse mResp = null;
		synchronized (mDiskCacheLock) {
			try {
				if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {// 不为空且不为关闭
					// getDataFromDiskCache takes mDiskCacheLock again, but Java monitors are
					// reentrant, so the nested lock does not block.
					byte[] mData = getDataFromDiskCache(mUrl);
					if (mData != null && mData.length > 0) {
						mResp = new NetworkResponse(HttpURLConnection.HTTP_OK, mData,
								new HashMap<String, String>(), true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mResp;
		}
	}

	/**
	 * Reads the whole cached value for a URL into a byte array through a 1 KB buffer. Returns null
	 * when the cache is unavailable or the key is absent.
	 */
	public byte[] getDataFromDiskCache(String mUrl) {
		synchronized (mDiskCacheLock) {
			byte[] dResult = null;
			try {
				if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {// 不为空且不为关闭
					String key = MD5.getMD5(mUrl);
					DiskLruCache.Snapshot mSnap = mDiskLruCache.get(key);
					if (mSnap != null) {// 有
						InputStream mStream = mSnap.getInputStream(0);
						if (mStream != null) {
							ByteArrayOutputStream outstream = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int len = 0;
							while (-1 != (len = mStream.read(buffer))) {
								outstream.write(buffer, 0, len);
							}
							outstream.flush();
							dResult = outstream.toByteArray();
							mStream.close();
							outstream.close();
							return dResult;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return dResult;
		}
	}

	/**
	 * 判断该url的数据是否已经被缓存
	 * 
	 * @param mUrl
	 *            url地址
	 * @return 是否已缓存
	 */
	public boolean hasDiskCache(String mUrl) {
		synchronized (mDiskCacheLock) {
			try {
				if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
					String key = MD5.getMD5(mUrl);
					// Returns true whenever get yields a snapshot for the URL's key. An
					// IOException or an unavailable cache gives false.
					DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
					if (snapShot == null) {
						return false;
					}
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * 获取可用存储空间的大小
	 * 
	 * @param path
	 *            路径
	 * @return 空间大小 长整型
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static long getUsableSpace(File path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return path.getUsableSpace();
		}
		final StatFs stats = new StatFs(path.getPath());
		// Both factors are widened to long before multiplying. For example, 4,096-byte blocks
		// times 1,000,000 free blocks is 4,096,000,000, which is past the int limit of
		// 2,147,483,647.
		return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}

	/**
	 * Returns null until initDiskCache has run, and a path once it has run, even if the cache was
	 * not opened.
	 */
	public static String getFinalDiskDir() {
		return finalDiskDir;
	}
}
