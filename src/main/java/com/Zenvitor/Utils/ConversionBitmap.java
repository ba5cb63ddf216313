package com.Zenvitor.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public final class ConversionBitmap {
	ArrayList<Bitmap> list = new ArrayList<Bitmap>();
	// 图片缩放矩阵
	public Matrix matrix;
	public ConversionBitmap conversion_bitmap;

	public Bitmap createNewBitmap(Bitmap src) {
		Bitmap newb = null;
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// 创建一个新的和SRC长度宽度一样的位图
		newb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);
		return newb;
	}

	/**
	 * 
	 * @param src
	 * @param watermark
	 *            传入你要中间绘制图片的bitmap
	 * @param icon_xy
	 *            中间图片相对于第一张图的基准点X和Y(左上角为原点)
	 * @param zoomIconSize
	 *            中间图片绘制的边长
	 * @return
	 */
	public static Bitmap drawCenterLogo(Bitmap src, Bitmap watermark, int icon_xy, int zoomIconSize) {
		Bitmap newb = null;
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// 创建一个新的和SRC长度宽度一样的位图
		newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);
		if (watermark != null) {
			int ww = zoomIconSize;
			int wh = zoomIconSize;
			// The logo square uses the same offset on both axes, and the watermark is stretched to
			// fill it. icon_xy 40 and size 20 give 40..60.
			Rect rectsrc = new Rect(icon_xy, icon_xy, icon_xy + ww, icon_xy + wh);
			Rect rectlogo = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
			cv.drawBitmap(watermark, rectlogo, rectsrc, null);
		}
		return newb;
	}

	public static Bitmap createBitmap(Bitmap src, Bitmap watermark) {
		Bitmap newb = null;
		if (src == null) {
			return null;
		}

		int w = src.getWidth();
		int h = src.getHeight();
		// 创建一个新的和SRC长度宽度一样的位图
		newb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas cv = new Canvas(newb);
		// draw src into
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		// draw watermark into
		if (watermark != null) {
			int ww = watermark.getWidth();
			int wh = watermark.getHeight();

			// The watermark sits 5 px inside the right and bottom edges. src 100 and watermark 20
			// give x = 75, spanning 75..95.
			cv.drawBitmap(watermark, w - ww - 5, h - wh - 5, null);// 在src的右下角画入水印
		}
		return newb;
	}

	// 获得此图片各种处理的接口
	public Bitmap getPictureByWidth(Bitmap picture, int new_width) {
		// 获取图片的宽度和高度
		int old_width = picture.getWidth();
		int old_height = picture.getHeight();
		// Multiplying before dividing keeps the aspect ratio with a single truncation. For 400x300
		// to width 200: 200 * 300 / 400 = 150. An old_width of 0 throws ArithmeticException here.
		int new_height = (new_width * old_height) / old_width;
		// 获取最终的图片
		return getMatrix(picture, new_width, new_height);
	}

	// 具体的缩小实现
	public Bitmap getMatrix(Bitmap bitmap, int new_width, int new_height) {
		try {
			// 实例化矩阵对象
			matrix = new Matrix();
			// 得到图片的高度和宽度值
			int old_width = bitmap.getWidth();
			int old_height = bitmap.getHeight();
			// If any size is 0, nothing is scaled and the input bitmap is returned. The input is
			// also returned on any exception.
			if (old_width != 0 && old_height != 0 && new_width != 0 && new_height != 0) {
				// 创建高度和宽度的倍率值
				float w_magnification = (float) new_width / (float) old_width;
				float h_magnification = (float) new_height / (float) old_height;
				matrix.postScale(w_magnification, h_magnification);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, old_width, old_height, matrix, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 本函数只模拟出当前可以出去截取的增量矩阵，不做截取
	public void simulation(Bitmap bitmap) {
		// 需要先来修改一下传参
		int[] icon_x = { 0, 0, 0 };// 记录的x集合
		int[] icon_y = { 0, 0, 0 };// 记录的y集合
	}

	// 求得背景图(对原图裁剪后得到背景图)
	public Bitmap getBackGroundBitmap(Bitmap source, int act_width, int act_height) {
		Bitmap bitmap = null;
		try {
			// The crop is centred, with the offset at half the excess: width 500 and act_width 300
			// give x = 100. A size larger than the source gives a negative offset, createBitmap
			// throws, and the source is returned.
			int x = (source.getWidth() - act_width) / 2;
			int y = (source.getHeight() - act_height) / 2;
			bitmap = Bitmap.createBitmap(source, x, y, act_width, act_height);
		} catch (Exception e) {
			bitmap = source;
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * For angles that are not multiples of 90 the result is larger than the input, because it
	 * holds the rotated bounding box. On failure the input is returned.
	 */
	public Bitmap getWhirl(Bitmap bitmap, int degrees) {
		Bitmap new_bitmap = null;
		try {
			// 实例化矩阵对象
			matrix = new Matrix();
			matrix.postRotate(degrees);
			new_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			return new_bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			new_bitmap = bitmap;
		}
		return new_bitmap;
	}

	/**
	 * 调整图片的透明度
	 * @param sourceImg 传入的图片
	 * @param number 透明度的具体
	 * @return
	 */
	public Bitmap getAlpha(Bitmap sourceImg, int number) {
		try {
			int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
			sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
			// This keeps alpha within 0..255: 300 becomes 44, and 255 stays fully opaque.
			number = number % 256;
			for (int i = 0; i < argb.length; i++) {
				// Only the alpha byte is replaced; the RGB of each pixel is kept.
				argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改最高2位的值
			}
			sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sourceImg;
	}

	/**
	 * 转换图片成圆角
	 * 
	 * @param bitmap
	 *            传入Bitmap对象
	 * @param roundPx
	 *            ：倒圆角的半径
	 * @return
	 */
	public Bitmap getRoundedComerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = bitmap;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			final int color = 0xff424242;// 便于辨别图片外侧区域，可改成透明色防锯齿
			final Paint paint = new Paint();
			// The 1 px inset leaves a transparent 1 px border around the output.
			final Rect rect = new Rect(1, 1, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
			final RectF rectF = new RectF(rect);
			paint.setAntiAlias(true);
			// 针对不同尺寸的图片赋值透明的像素
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// 设置图片格式及capture起点
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			// 去除图片外区域
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, null, rect, paint);
		} catch (Exception e) {
			output = bitmap;
		}
		return output;
	}

	public void TransformPictureForNightPNG(Bitmap picture) {

	}

	/**
	 * 通过匹配像素方式实现互补模式(第二版 9图片模式)
	 * 
	 * @param picture
	 *            图片对象
	 * @param newWidth
	 *            你需要转化成的宽度
	 * @param newHeight
	 *            你需要转化成的高度
	 * @param x_gap
	 *            图片0行拉伸的X比例【x_gap[0]：根据你选择的区间来定中间的缩放模式，x_gap[1]：你的0行x方向集合中规定间距的起始的x在整体图片像素中的x下标/0间隔 x_gap[2]：你的最后一个x方向在整体图片像素的x下标】
	 * @param y_gap
	 *            图片0列拉伸的Y比例【y_gap[0]：根据你选择的区间来定中间的缩放模式，y_gap[1]：你的0行x方向集合中规定间距的起始的x在整体图片像素中的x下标/0间隔 y_gap[2]：你的最后一个x方向在整体图片像素的x下标】
	 * @return 返回一个Bitmap对象【一个3*3的回拉方式】
	 */

	public Bitmap TransformPictureForNightPNG(Bitmap picture, int newWidth, int newHeight, int[] x_gap, int[] y_gap) {
		// list is shared per instance and cleared here so that list index j * 3 + i refers only to
		// the nine tiles cut by this call.
		list.clear();
		// 设置一个初始的以规定的区间集合
		int[] x = { 0, x_gap[0], picture.getWidth() - x_gap[2], picture.getWidth() };
		int[] y = { 0, y_gap[0], picture.getHeight() - y_gap[2], picture.getHeight() };
		// Target edges keep both side bands at their source size and give the middle band all the
		// remaining space. For newWidth 100 this gives {0, 10, 90, 100}, so the middle 10 px
		// stretch to 80.
		int[] x_active = { 0, x_gap[0], newWidth - x_gap[2], newWidth };
		int[] y_active = { 0, y_gap[0], newHeight - y_gap[2], newHeight };
		// 先模拟出缩放集合
		simulation(picture, newWidth, newHeight, x, y, x_active, y_active);
		// 开始绘图
		Bitmap temp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temp);
		Paint paint = new Paint();
		for (int j = 0; j < y.length - 1; j++) {
			for (int i = 0; i < x.length - 1; i++) {
				// Tiles are added row by row, three per row; a cell whose cut threw holds null
				// and is left empty.
				if (list.get(j * 3 + i) != null) {
					canvas.drawBitmap(list.get(j * 3 + i), x_active[i], y_active[j], paint);
				}
			}
		}
		return temp;
	}

	// 模拟矩阵 根据给定的集合来截取出每一块矩阵
	public void simulation(Bitmap bitmap, int newWidth, int newHeight, int[] x, int[] y, int[] x_active, int[] y_active) {
		// Each of the 3x3 cells is cut from the source and scaled by the ratio of its target size
		// to its source size.
		for (int j = 0; j < y.length - 1; j++) {
			for (int i = 0; i < x.length - 1; i++) {
				int width = x[i + 1] - x[i];
				int height = y[j + 1] - y[j];
				int width2 = x_active[i + 1] - x_active[i];
				int height2 = y_active[j + 1] - y_active[j];
				Matrix matrix = getMatrix(width, height, width2, height2);
				try {
					list.add(getPicture(bitmap, x[i], y[j], width, height, matrix));
				} catch (Exception e) {
					e.printStackTrace();
					// A zero-size cell has no tile; its place is kept so the later cells stay in line.
					list.add(null);
				}
			}
		}
	}

	// 通过倍率，得到矩阵
	public Matrix getMatrix(int old_width, int old_height, int new_width, int new_height) {
		// 实例化矩阵对象
		Matrix matrix = new Matrix();
		// 创建高度和宽度的倍率值
		float w_magnification = (float) new_width / (float) old_width;
		float h_magnification = (float) new_height / (float) old_height;
		matrix.postScale(w_magnification, h_magnification);
		return matrix;
	}

	/**
	 * 实现切图并且拉伸，返回值为拉伸以后应有的大小
	 * @param source 要处理的图片
	 * @param x 开始X
	 * @param y 开始Y
	 * @param icon_width 传身的增量宽度
	 * @param icon_height 需要缩放的高度
	 * @param matrix 缩放矩阵
	 * @return 返回一张切图图片
	 */
	public Bitmap getPicture(Bitmap source, int x, int y, int icon_width, int icon_height, Matrix matrix) {
		// filter is false here, so tiles scale without smoothing.
		return Bitmap.createBitmap(source, x, y, icon_width, icon_height, matrix, false);
	}
}
