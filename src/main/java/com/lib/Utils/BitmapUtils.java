/*
 * Loads, resizes, crops, rotates and composes Android bitmaps. getLocalBitmap tries a drawable by
 * name, then an asset path, then FileUtils.readDataFromPackage data, stopping at the first
 * non-null bitmap. The stretch path runs TransformPictureForNightPNG: it clears the list field,
 * lets simulation fill it with nine scaled tiles in row-major order, then draws each tile at its
 * target offset. Every call on the same instance shares that list. The name, asset and package
 * readers turn load failures into null rather than an exception.
 */
package com.lib.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lib.Core.BaseApplication;

import java.io.InputStream;
import java.util.ArrayList;

public class BitmapUtils {
	/**
	 * Created lazily by getInstance, after which every caller shares one instance and its tile
	 * list.
	 */
	private static BitmapUtils instance = null;

	public static BitmapUtils getInstance() {
		if (instance == null) {
			instance = new BitmapUtils();
		}
		return instance;
	}

	/**
	 * A missing id throws Resources.NotFoundException to the caller here, unlike the name-based
	 * overload, which returns null.
	 */
	public Bitmap readBitmap_Resource(Context context, int imageSoureId, Config config) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = config;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		
		return BitmapFactory.decodeStream(context.getResources().openRawResource(imageSoureId), null, opt);

	}

	public Bitmap readBitmap_Resource(Context context, String imageName, Config config) {

		Bitmap mBitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = config;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// getIdentifier gives 0 for an unknown name, so openRawResource then throws. The empty
			// catch turns that into null, which lets getLocalBitmap fall through to the asset
			// lookup.
			int imageSoureId = getResource(imageName);
			mBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(imageSoureId), null, opt);
		} catch (Exception e) {
		}
		return mBitmap;
	}

	/**
	 * The path is relative to the assets folder. A missing file makes AssetManager.open throw
	 * IOException, which is printed and yields null.
	 */
	public Bitmap readBitmap_Asset(Context context, String path, Config config) {
		Bitmap bitmap = null;
		try {
			AssetManager assetmanager = context.getAssets();
			InputStream stream = assetmanager.open(path);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = config;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(stream, null, opt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public Bitmap readBitmap_Package(Context context, String filePath, Config config) {
		try {
			byte[] data = FileUtils.readDataFromPackage(context, filePath);
			// Null or empty data returns null without decoding.
			if (data != null && data.length > 0) {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and outHeight
	 * without allocating pixels. The second decodes downsampled by the factor from
	 * calculateInSampleSize.
	 */
	public Bitmap readResourceBitmapWithSampled(Context context, int resId, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
	}

	/**
	 * Takes the smaller of the rounded ratios, so the image shrinks only as far as the
	 * less-constrained side allows. Example: a 2000x1000 image with a 500x500 request gives
	 * heightRatio 2 and widthRatio 4, so 2 is returned. An image already within both bounds keeps
	 * 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * A null or empty path returns null at once. Otherwise the path goes through
	 * UrlUtils.handleResroucesString and is then tried as a drawable name, an asset path and
	 * package data, in that order. Each reader uses RGB_565, which stores no alpha.
	 */
	public Bitmap getLocalBitmap(Context context,String localImagePath) {
		Bitmap bitmap = null;
		if (localImagePath == null || localImagePath.equals("")) {
			return bitmap;
		}
		try {
			localImagePath = UrlUtils.handleResroucesString(localImagePath);

			bitmap = readBitmap_Resource(context,localImagePath, Config.RGB_565);
			if (bitmap == null) {
				bitmap = readBitmap_Asset(context, localImagePath, Config.RGB_565);
			}
			
			if (bitmap == null) {
				bitmap = readBitmap_Package(context, localImagePath, Config.RGB_565);
			}
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * Looks up a drawable by name in the application context's package and returns 0 when no
	 * drawable has that name.
	 */
	public int getResource(String imageName) {
		Context ctx = BaseApplication.getInstance();
		return ctx.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
	}

	/**
	 * An unknown id makes getResourceName throw NotFoundException, which is not caught here.
	 */
	public String getResourceName(int resId) {
		Context ctx = BaseApplication.getInstance();
		return ctx.getResources().getResourceName(resId);
	}
	
	/**
	 * RGB_565 stores no alpha, so any transparency in src is lost in the copy. A null src gives
	 * null.
	 */
	public Bitmap createNewBitmap(Bitmap src) {
		Bitmap newb = null;

		if (null == src) {
			newb = null;
		} else {
			int w = src.getWidth();
			int h = src.getHeight();
			newb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

			Canvas cv = new Canvas(newb);

			cv.drawBitmap(src, 0, 0, null);
		}

		return newb;
	}

	/**
	 * Draws src into an ARGB_8888 copy, which keeps its alpha, then scales the whole logo into the
	 * square from (place, place) to (place+size, place+size). Example: place 40 and size 20 put
	 * the logo in (40,40)-(60,60), whatever its own size.
	 */
	public static Bitmap drawCenterLogo(Bitmap src, Bitmap logo, int place, int size) {
		Bitmap newb = null;
		Canvas cv;

		if (null == src) {
			newb = null;
		} else {
			int w = src.getWidth();
			int h = src.getHeight();
			newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

			cv = new Canvas(newb);

			cv.drawBitmap(src, 0, 0, null);

			if (logo != null) {

				Rect rectsrc = new Rect(place, place, place + size, place + size);
				Rect rectlogo = new Rect(0, 0, logo.getWidth(), logo.getHeight());				
				cv.drawBitmap(logo, rectlogo, rectsrc, null);
				
			}
		}
		return newb;
	}

	public static Bitmap createBitmap(Bitmap src, Bitmap watermark) {
		Bitmap newb = null;

		if (null == src) {
			newb = null;
		} else {
			int w = src.getWidth();
			int h = src.getHeight();
			newb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

			Canvas cv = new Canvas(newb);

			cv.drawBitmap(src, 0, 0, null);
			if (watermark != null) {
				int ww = watermark.getWidth();
				int wh = watermark.getHeight();
				// Places the watermark 5 px in from the bottom-right corner. Example: a 100x80 src
				// with a 20x10 watermark draws it at (75, 65).
				cv.drawBitmap(watermark, w - ww - 5, h - wh - 5, null);
			}

		}
		return newb;
	}


	/**
	 * Keeps the aspect ratio, and multiplying before dividing keeps integer precision. Example:
	 * 400x300 at width 200 gives 200*300/400 = 150. A zero-width picture makes this division throw
	 * ArithmeticException before getMatrix's zero check runs.
	 */
	public Bitmap getPictureByWidth(Bitmap picture, int new_width) {

		int old_width = picture.getWidth();
		int old_height = picture.getHeight();
		int new_height = new_width * old_height / old_width;
		return getMatrix(picture, new_width, new_height);
	}

	/**
	 * Scales x and y by separate factors with filtering on. A zero dimension, or any exception
	 * from createBitmap, returns the input unchanged, so the result alone does not show whether
	 * scaling happened.
	 */
	public Bitmap getMatrix(Bitmap bitmap, int new_width, int new_height) {

		try {
			Matrix matrix = new Matrix();
			int old_width = bitmap.getWidth();
			int old_height = bitmap.getHeight();

			if (old_width == 0 || old_height == 0 || new_width == 0 || new_height == 0) {
				return bitmap;
			}
			float w_magnification = (float) new_width / old_width;
			float h_magnification = (float) new_height / old_height;


			matrix.postScale(w_magnification, h_magnification);

			bitmap = Bitmap.createBitmap(bitmap, 0, 0, old_width, old_height, matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public  void simulation(Bitmap bitmap){
		int[] x =new int[]{0,0,0};
		int[] y = new int[]{0,0,0};
	}
	
	/**
	 * Crops the centered region. Example: a 500x400 source at 300x200 gives offsets (100, 100). A
	 * requested size larger than the source gives negative offsets, createBitmap throws, and the
	 * source comes back uncropped.
	 */
	public Bitmap getBackGroundBitmap(Bitmap source, int act_width, int act_height) {
		
		try {
			int x = (source.getWidth()-act_width)/2;
			int y = (source.getHeight()-act_height)/2;
			return Bitmap.createBitmap(source, x, y, act_width, act_height);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return source;
	}
	
	/**
	 * createBitmap sizes the result to the rotated bounds, so 90 degrees swaps width and height.
	 */
	public Bitmap getWhirl(Bitmap bitmap,int degrees){
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			 return  Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	/**
	 * Replaces, not scales, every pixel's alpha with number and keeps its RGB. Example: 128 sets
	 * alpha 0x80 everywhere, so fully transparent pixels become half visible, and 300 wraps to 44
	 * through the modulo. On failure the source is returned.
	 */
	public Bitmap getAlpha(Bitmap sourceImg, int number) {

		try {
			int[] argb = new int[sourceImg.getWidth()*sourceImg.getHeight()];
			sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(),sourceImg.getHeight());
            number = number%256;
            for (int i = 0; i < argb.length; i++) {
                 argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);
            }
            sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),sourceImg.getHeight(), Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sourceImg;
	}

	/**
	 * Fills a rounded rectangle first, then SRC_IN draws the bitmap only where that fill exists,
	 * so the corners stay transparent. Only the alpha of color matters. Any exception returns the
	 * input bitmap.
	 */
	public Bitmap getRoundedComerBitmap(Bitmap bitmap,float roundPx){
		Bitmap output =null;
		try{
			 
			output = Bitmap.createBitmap(bitmap.getWidth(),
	        		bitmap.getHeight(), Config.ARGB_8888);

	        Canvas canvas = new Canvas(output);
	        final int color = 0xff424242;
	        final Paint paint = new Paint();
	        // The mask and the destination rect are inset 1 px per side, so the bitmap is scaled
	        // slightly into them.
	        final Rect rect = new Rect(1, 1, bitmap.getWidth()-1,
	        		bitmap.getHeight()-1);

	        
	        final RectF rectF = new RectF(rect);

	        paint.setAntiAlias(true);
	        canvas.drawARGB(0, 0, 0, 0);
	        paint.setColor(color);
	        canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        canvas.drawBitmap(bitmap, null, rect, paint);
	        
		}catch(Exception e){
			output = bitmap;
		}
		return output;
	}
	
	
	public void TransformPictureForNightPNG(Bitmap picture) {
	}

	// Stretches the picture to the new size by splitting it at the given gaps into a 3x3 grid and scaling each cell separately
	public Bitmap TransformPictureForNightPNG(Bitmap picture, int newWidth, int newHeight, int[] x_gap, int[] y_gap) {
		// simulation appends to this shared field, so it must be emptied first or the j*3+i
		// lookups would read tiles from an earlier call.
		list.clear();
		// Only gaps [0] and [2] are read. The edge bands keep their pixel size and the middle band
		// takes the rest. Example: width 30 with gaps 10 and 10 and newWidth 100 gives x
		// {0,10,20,30} and x_active {0,10,90,100}, so the 10 px middle column stretches to 80 px.
		int x[] = new int[]{0,x_gap[0],picture.getWidth()-x_gap[2],picture.getWidth()};
		int y[] = new int[]{0,y_gap[0],picture.getHeight()-y_gap[2],picture.getHeight()};
		
		int x_active[]  = new int[]{0,x_gap[0],newWidth-x_gap[2],newWidth};
		int y_active[]  = new int[]{0,y_gap[0],newHeight-y_gap[2],newHeight};
		
		simulation(picture, newWidth, newHeight, x, y,  x_active, y_active);
		Bitmap temp = Bitmap.createBitmap(newWidth, newHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(temp);
		Paint paint = new Paint();
		for(int j = 0;j<y.length-1;j++){
			for(int i = 0;i<x.length-1;i++){
				// simulation adds three tiles per row, row by row, so j*3+i addresses column i of
				// row j.
				if (list.get(j*3+i) != null) {
					canvas.drawBitmap(list.get(j*3+i), x_active[i], y_active[j], paint);
				}
			}
		}
		
		return temp;
	}
	
	/**
	 * For each cell, takes the source and target sizes from adjacent cut points and adds one
	 * cropped, scaled tile.
	 */
	public void simulation(Bitmap bitmap,int newWidth, int newHeight, int[] x, int[] y, int[] x_active, int[] y_active){
		for(int j = 0;j<y.length-1;j++){
			for(int i = 0;i<x.length-1;i++){
				int width = x[i+1]-x[i];
				int height = y[j+1]-y[j];
				int width_active = x_active[i+1]-x_active[i];
				int height_active = y_active[j+1]-y_active[j];
				
				Matrix matrix = getMatrix(width, height,width_active,height_active);
				try {
					list.add( getPicture(bitmap, x[i], y[j], width, height, matrix));
				} catch (Exception e) {
					e.printStackTrace();
					// A zero-size cell has no tile; its place is kept so the later cells stay in line.
					list.add(null);
				}
			}
		}
		
	}
	/**
	 * Passes the nine tiles from simulation to the drawing loop.
	 */
	ArrayList<Bitmap> list = new ArrayList<Bitmap>();
	/**
	 * Float division keeps fractional factors, and a zero old size gives an infinite or NaN factor
	 * rather than an exception.
	 */
	public  Matrix getMatrix(int old_width, int old_height, int new_width,int new_height){

        Matrix matrix = new Matrix();

        float w_magnification = (float) new_width / old_width;

        float h_magnification = (float) new_height / old_height;

         matrix.postScale(w_magnification, h_magnification);

        return matrix;

 }
		/**
		 * Crops the region and applies the matrix with filtering off. A zero-size region, or one
		 * outside source, makes createBitmap throw IllegalArgumentException.
		 */
		public Bitmap getPicture(Bitmap source, int x, int y, int width,int height, Matrix matrix){
		return Bitmap.createBitmap(source,x,y,width, height, matrix,false);
		

	}

		

}
