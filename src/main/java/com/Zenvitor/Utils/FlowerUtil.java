/*
 * Supplies one shared helper for building Android views from string layout descriptions and for
 * small bitmap, asset and app-launch tasks. Size, margin and padding strings are comma-separated;
 * sizeLayout splits them and hands each part to the mapping and parsing methods. Those methods
 * turn page-size expressions, percentages, fill/wrap keywords or plain numbers into pixel values,
 * which sizeLayout then writes to the view's layout parameters and padding. Other methods mask a
 * copy of a bitmap with rounded corners, read or copy files from the APK's assets, and test for or
 * launch another installed app. Apart from the lazily created instance, the methods keep no state
 * between calls.
 */
package com.Zenvitor.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lib.CommonData.MAPPHONE;
import com.fennetra.platfrom.rcpingan.RctdApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class FlowerUtil {
	/**
	 * Shared instance, created on the first getInstance call; sizeLayout reaches the parsers
	 * through it.
	 */
	private static FlowerUtil instance=null;
	public static  FlowerUtil getInstance(){
		if(instance==null){
			instance=new FlowerUtil();
		}
		return instance;
	}
	public FlowerUtil(){
		
	}
	
	public void setStateDrawable(View view,Drawable pressBitmap,Drawable normalBitmap){
	}

	public BitmapDrawable getLocalBitmapDrawable(Context mContext,
			String assertFileName) {
		return null;
	}

	public Bitmap getLocalBitmap(Context mContext, final String bitmapPath) {

		return null;
	}
	
	/**
	 * 根据margin得到四个边编的点
	 * @param margin
	 * @return
	 */
	public   synchronized Integer[] marginParser(String margin){
		int margin_left=0,margin_top=0,margin_right=0,margin_bottom=0;
		Integer[] integers=null;
		try {
			if (margin!=null&&margin.length()>0) {
				// The string must hold exactly four comma-separated entries in left, top, right,
				// bottom order; any other count returns four zeros.
				String[] array_margin=margin.split(",");
				if(array_margin!=null&&array_margin.length==4){
					try {
						// Entries are lowercased so the page-size keyword checks below match
						// regardless of case.
						array_margin[0]=array_margin[0].toLowerCase();
						array_margin[1]=array_margin[1].toLowerCase();
						array_margin[2]=array_margin[2].toLowerCase();
						array_margin[3]=array_margin[3].toLowerCase();
						// Page-size expressions go to handlePageSize; anything else is converted
						// as a horizontal size for left and right, or a vertical size for top and
						// bottom.
						if(array_margin[0].contains("pagewidth")||array_margin[0].toLowerCase().contains("pageheight")){
						    margin_left=StringUtil.handlePageSize(array_margin[0]);
						}else{
							margin_left=Integer.parseInt(StringUtil.toSizevalueOnHorizonal(array_margin[0]));
						}
						if(array_margin[1].contains("pagewidth") || array_margin[1].contains("pageheight")){
							margin_top=StringUtil.handlePageSize(array_margin[1]);
						}else{
							margin_top=Integer.parseInt(StringUtil.toSizevalueOnVertical(array_margin[1]));
						}
						if(array_margin[2].contains("pagewidth") || array_margin[2].contains("pageheight")){
							margin_right=StringUtil.handlePageSize(array_margin[2]);
						}else{
							margin_right=Integer.parseInt(StringUtil.toSizevalueOnHorizonal(array_margin[2]));
						}
						if(array_margin[3].contains("pagewidth") || array_margin[3].contains("pageheight")){
							margin_bottom=StringUtil.handlePageSize(array_margin[3]);
						}else{
							margin_bottom=Integer.parseInt(StringUtil.toSizevalueOnVertical(array_margin[3]));
						}
					} catch (Exception e) {
						// If a conversion throws, entries converted before it keep their values
						// and the remaining ones stay 0, so "10,x,10,10" yields a non-zero left
						// and zeros after it.
						e.printStackTrace();
					}
				}
			}
			integers=new Integer[]{margin_left,margin_top,margin_right,margin_bottom};
			return integers;
		} catch (Exception e) {
			return integers;
		}
	}
	
	/**
	 * parse paddings
	 * @param padding
	 * @return
	 */
	public   synchronized Integer[] paddingParser(String padding){
		int padding_left=0,padding_top=0,padding_right=0,padding_bottom=0;
		Integer[] integers=null;
		try {
			if (padding!=null&&padding.length()>0) {
				// Same four-entry format as marginParser; an empty, null or wrong-length string
				// yields four zeros.
				String[] array_padding=padding.split(",");
				if(array_padding!=null&&array_padding.length==4){
					try {
						array_padding[0]=array_padding[0].toLowerCase();
						array_padding[1]=array_padding[1].toLowerCase();
						array_padding[2]=array_padding[2].toLowerCase();
						array_padding[3]=array_padding[3].toLowerCase();
						if(array_padding[0].contains("pagewidth")||array_padding[0].contains("pageheight")){
							padding_left=StringUtil.handlePageSize(array_padding[0]);
						}else{
						    padding_left=Integer.parseInt(StringUtil.toSizevalueOnHorizonal(array_padding[0]));
						}
						if(array_padding[1].contains("pagewidth") || array_padding[1].contains("pageheight")){
							padding_top=StringUtil.handlePageSize(array_padding[1]);
						}else{
							padding_top=Integer.parseInt(StringUtil.toSizevalueOnVertical(array_padding[1]));
						}
						if(array_padding[2].contains("pagewidth") || array_padding[2].contains("pageheight")){
							padding_right=StringUtil.handlePageSize(array_padding[2]);
						}else{
							padding_right=Integer.parseInt(StringUtil.toSizevalueOnHorizonal(array_padding[2]));
						}
						if(array_padding[3].contains("pagewidth") || array_padding[3].contains("pageheight")){
							padding_bottom=StringUtil.handlePageSize(array_padding[3]);
						}else{
							padding_bottom=Integer.parseInt(StringUtil.toSizevalueOnVertical(array_padding[3]));
						}
					} catch (Exception e) {
						// Unlike marginParser, any failed entry marks all four sides as -1, so
						// callers can tell a bad string from an explicit zero.
						padding_left=-1;
						padding_top=-1;
						padding_right=-1;
						padding_bottom=-1;
					}
				}
			}
			integers=new Integer[]{padding_left,padding_top,padding_right,padding_bottom};
		} catch (Exception e) {
		}
		return integers;
	}
	/**
	 * 获取真实尺寸的size值
	 * @param height_string
	 * @param height_refvalue
	 * @return
	 */
	public int getMapSizeHeight(String height_string, int height_refvalue) {
		//fill_parent=-1,wrap_content=-2
		int result=ViewGroup.LayoutParams.WRAP_CONTENT;
		String tempValue=height_string;
		try {	 
			// Page-size keywords are checked before '%', so a string holding both is treated as a
			// page-size expression.
			if (tempValue.toLowerCase().contains("pagewidth") || tempValue.toLowerCase().contains("pageheight")) {
				result=StringUtil.handlePageSize(tempValue);
			} else if(tempValue.indexOf("%")!=-1){
				  // Percent is taken of the reference with integer division, e.g. "50%" of 800
				  // gives 400 and "33%" of 100 gives 33.
				  result=Integer.parseInt(tempValue.replace("%", ""))*height_refvalue/100;
			}else{
				if (tempValue.indexOf("*")!=-1||tempValue.length()==0){
					 result=ViewGroup.LayoutParams.WRAP_CONTENT;
				}else if (tempValue.equalsIgnoreCase("fill_parent")||tempValue.equalsIgnoreCase("fill")){
					 result=ViewGroup.LayoutParams.FILL_PARENT;
				}else if (tempValue.equalsIgnoreCase("wrap_content")) {
					 result=ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				else {
					 // A non-numeric value throws before the assignment, so the result stays
					 // WRAP_CONTENT; a null string throws on toLowerCase and also returns
					 // WRAP_CONTENT.
					 result=Integer.parseInt(tempValue);
				}		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * this method is used to convert the size value which configured  in  base size to convert to real pixel size
	 * @param width_string
	 * @param width_refvalue
	 * @return
	 */
	public int getMapSizeWidth(String width_string,int width_refvalue){
		//fill_parent=-1,wrap_content=-2
				int result=ViewGroup.LayoutParams.WRAP_CONTENT;
				String tempValue=width_string;
				try {	 
					if (tempValue.toLowerCase().contains("pagewidth") || tempValue.toLowerCase().contains("pageheight")) {
						result=StringUtil.handlePageSize(tempValue);
					} 
					else if(tempValue.indexOf("%")!=-1){
						// Same rules as getMapSizeHeight, e.g. "25%" of a 720 reference gives 180;
						// only the reference value differs between the two methods.
						result=Integer.parseInt(tempValue.replace("%", ""))*width_refvalue/100;
					}else{
						if (tempValue.indexOf("*")!=-1||tempValue.length()==0){
							result=ViewGroup.LayoutParams.WRAP_CONTENT;
						}else if (tempValue.equalsIgnoreCase("fill_parent")||tempValue.equalsIgnoreCase("fill")){
							result=ViewGroup.LayoutParams.FILL_PARENT;
						}
						else if (tempValue.equalsIgnoreCase("wrap_content")) {
							result=ViewGroup.LayoutParams.WRAP_CONTENT;
						}
						else {
							result=Integer.parseInt(tempValue);
						}		
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
	
	}
	/**
	 * 正线性布局填充其父容器的剩余空间(或是weight增大)
	 * @param view
	 */
	public void setLinearLayoutToFill(View view){
		if (view!=null) {
			// The cast assumes the parent is a LinearLayout; other layout parameter types throw
			// here, since nothing in this method catches it.
			LinearLayout.LayoutParams layoutparams=(LinearLayout.LayoutParams) view.getLayoutParams();
			if (layoutparams==null) {
				layoutparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			}
	     // The weight is 1 dp converted to pixels, so on a density-2 screen it becomes 2; weights
	     // only matter relative to siblings in the same LinearLayout.
	     layoutparams.weight=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, RctdApp.getInstance().getApplicationContext().getResources().getDisplayMetrics());
		 view.setLayoutParams(layoutparams);
		}
	}
	
	public void setKeyBoradHidden(Context context,View v){
		if (context==null) {
			return;
		}
		try {
			// A null view leaves the keyboard as it is.
			Object inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if ((inputMethodManager != null) && (v != null))
				 ((InputMethodManager)inputMethodManager).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 按给定的size、margin、padding设置view的布局参数
	 * @param view
	 * @param size
	 * @param margin
	 * @param padding
	 */
	public void sizeLayout(View view,String size,String margin,String padding){
		try {
			// Layout parameters are changed in place and set back on the view at the end so the
			// view requests a new layout.
			ViewGroup.LayoutParams layoutparams,tempLayoutparams=view.getLayoutParams();
			if (tempLayoutparams==null) {
				// A view with no parameters gets LinearLayout ones, so its margins take the
				// LinearLayout branch below.
				tempLayoutparams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Only RelativeLayout and LinearLayout parameters receive margins; neither type
			// extends the other, so at most one of these two branches runs.
			if (tempLayoutparams instanceof RelativeLayout.LayoutParams) {
				Integer[] array_margin=getInstance().marginParser(margin);
				if (array_margin!=null&&array_margin.length==4) {
					((RelativeLayout.LayoutParams)tempLayoutparams).leftMargin=array_margin[0];
					((RelativeLayout.LayoutParams)tempLayoutparams).topMargin=array_margin[1];
					((RelativeLayout.LayoutParams)tempLayoutparams).rightMargin=array_margin[2];
					((RelativeLayout.LayoutParams)tempLayoutparams).bottomMargin=array_margin[3];
				}
			}
			if (tempLayoutparams instanceof LinearLayout.LayoutParams) {
				Integer[] array_margin=getInstance().marginParser(margin);
				if (array_margin!=null&&array_margin.length==4) {
					((LinearLayout.LayoutParams)tempLayoutparams).leftMargin=array_margin[0];
					((LinearLayout.LayoutParams)tempLayoutparams).topMargin=array_margin[1];
					((LinearLayout.LayoutParams)tempLayoutparams).rightMargin=array_margin[2];
					((LinearLayout.LayoutParams)tempLayoutparams).bottomMargin=array_margin[3];
				}
			}
			layoutparams=tempLayoutparams;
			if (!StringUtil.isEmpty(size)) {
				String[] tempSize=size.split(",");
				// Size must be "width,height"; width is measured against MAPPHONE.Activity_width
				// and height against MAPPHONE.Activity_height.
				if (tempSize.length==2) {
					int mapWidth=getInstance().getMapSizeWidth(tempSize[0],MAPPHONE.Activity_width);
					// The height goes through getMapSizeWidth, whose body matches
					// getMapSizeHeight, so only the Activity_height reference decides the result.
					int mapHeight=getInstance().getMapSizeWidth(tempSize[1],MAPPHONE.Activity_height);
					layoutparams.width=mapWidth;
					layoutparams.height=mapHeight;
				}
			}//10,10,10,10
			// Padding is parsed with marginParser, which returns four zeros for an empty or
			// malformed string, so such a string resets any existing padding to 0.
			Integer[] array_padding=getInstance().marginParser(padding);
			if (array_padding!=null&&array_padding.length==4) {
			int padding_left=	array_padding[0];
			int padding_top=	array_padding[1];
			int padding_right=	array_padding[2];
			int padding_bottom=	array_padding[3];
			view.setPadding(padding_left, padding_top, padding_right, padding_bottom);
			}
			view.setLayoutParams(layoutparams);
		} catch (Exception e) {
			// A null view or other failure is printed and leaves the view unchanged from the point
			// of the exception.
			e.printStackTrace();
		}
	}
	 /**
     * 返回圆角 位图对象
     * @param bitmap
     * @param roundPx
     * @return
     */
	public Bitmap getRoundedComerBitmap(Bitmap bitmap,float roundPx){
	 Bitmap output=null;
	try {
		// The output is a blank ARGB_8888 bitmap of the same size, drawn in two passes: an opaque
		// rounded-rectangle mask, then the source clipped to it.
		output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		// The target rectangle is inset by 1 pixel on every side, so the outer 1-pixel border of
		// the output stays transparent and the source is scaled slightly down.
		final Rect rect = new Rect(1, 1, bitmap.getWidth()-1, bitmap.getHeight()-1);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the mask is already opaque, which cuts the
		// corners; the mask colour itself never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, paint);
	} catch (Exception e) {
		// On failure, such as a null bitmap, the input bitmap is returned unchanged (null stays
		// null).
		return bitmap;
	}
	return output;
	}
	/**
	 * 获取四个边圆角的位图
	 * @param bitmap
	 * @param roundPx 四个边圆角的大小，依次从左上角开始顺时针，比如[10,10,10,10]
	 * @return
	 */
	public Bitmap getRoundedComerBitmap(Bitmap bitmap,float[] roundPx){
		 Bitmap output=null;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// Each corner radius is repeated as an x,y pair in Path order: top-left, top-right,
			// bottom-right, bottom-left, e.g. [10,0,0,10] rounds only the two left corners.
			float[] array_rounndpx=new float[]{roundPx[0],roundPx[0],roundPx[1],roundPx[1],roundPx[2],roundPx[2],roundPx[3],roundPx[3]};
			Path p=new Path();
			p.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),array_rounndpx,Path.Direction.CW);
			canvas.drawPath(p, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, null, rect, paint);
		} catch (Exception e) {
			// An array shorter than four entries or a null bitmap ends here and returns the input
			// bitmap.
			return bitmap;
		}
		return output;
	
	}
	
	/**
	 *判断应用是否存在
	 * @param context
	 * @param packname
	 * @return
	 */
	public boolean checkApkExist(Context context,String packname){ 
		if (packname != null && !"".equals(packname))
			try {
				// GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their
				// data, so those count as existing.
				context.getPackageManager().getApplicationInfo(packname,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		// A null or empty package name returns false without querying the package manager.
		return false;
	}
	public void run(Context ctx,String appPackageName,String activityName,String params) {
	}
	void openApp(Context context, String appPackageName) {

        PackageInfo pi = null;
        try {
            // If the package is not installed, pi stays null and nothing is launched.
            pi = context.getPackageManager().getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }

        if( pi != null ){
        	Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		    resolveIntent.setPackage(pi.packageName);
		      
		    // Finds ACTION_MAIN activities within that package and takes the first one returned;
		    // with none, nothing is started.
		    List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
		    ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
	        if (ri != null ) {
	        	String packageName = ri.activityInfo.packageName;
	        	String className = ri.activityInfo.name;
	        	
	        	// The component is set explicitly, so the intent goes to exactly the activity
	        	// found above.
	        	Intent intent = new Intent(Intent.ACTION_MAIN);
	        	intent.addCategory(Intent.CATEGORY_LAUNCHER);
	                
	        	Bundle bundle = new Bundle();
	        	bundle.putString("PackageName", ri.activityInfo.packageName);
	        	
	                // The caller's package name is embedded as the invoker scheme; the target's own
	                // package goes under the "PackageName" key.
	                String jsonStr = "{protocolVersion:'1.0',parameters:{invoker:{scheme:'"
	                        + context.getPackageName()
	                        + "',name:'App'},user:{id:'20140000'},options:{displayProductLogo:1}}}";
	        		
	        	// The target receives two string extras: "PackageName" and the JSON-like
	        	// "Parameter" text built above.
	        	bundle.putString("Parameter", jsonStr);
	
	    		intent.putExtras( bundle );
		        ComponentName cn = new ComponentName(packageName, className);
		        intent.setComponent(cn);
		        context.startActivity(intent);
	        }
        }
        
    }
	public void updatesoftware(Context ctx,Object[] object) {
	}
	
	public void downLoad(String name, String url) {
	}
	
	
	public byte[] readAssertFile(Context context,String assertName) {
		InputStream in=null;                  
		 ByteArrayOutputStream baos = null;   
		byte[] buffer=null;
		try {
			// Reads the whole asset into memory in 1024-byte chunks; an empty asset gives an empty
			// array.
			in=context.getAssets().open(assertName);
			baos = new ByteArrayOutputStream();
		    byte[]b = new byte[1024];   
		             int len = 0;   
		             while ((len = in.read(b, 0, b.length)) != -1) {
		                 baos.write(b, 0, len);   
		             }   
		             // If opening or reading throws IOException, the error is swallowed and null
		             // is returned, so callers must check for null.
		             buffer=baos.toByteArray();   
		             
		} catch (IOException e) {
		}finally {   
	        // Both streams are closed in finally, whether or not reading succeeded.
	        if (in != null) {   
	             try {   
	                 in.close();   
	             } catch (IOException ex) {   
	                 ex.printStackTrace();   
	            }   
	         }   
	         if (baos != null) {
	             try {   
	                 baos.close();   
	             } catch (IOException e) {   
	                 e.printStackTrace();   
	            }   
	        }   
	    } 
		return buffer;
	}
	/**
	 * handler align msg in relativelayout
	 * @param params
	 * @param align
	 */
	public void hanlerAlignInRelativeLayout(RelativeLayout.LayoutParams params,String align){
		if (!StringUtil.isEmpty(align)) {
			// Expects "horizontal,vertical"; a string with any other number of parts adds no
			// rules.
			String[] alignArray=align.split(",");
			if (alignArray.length==2) {
				//left
				if (alignArray[0].equalsIgnoreCase("left")) {
					// Rules are only added, never cleared, so rules already on params remain
					// alongside the new ones.
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}else if (alignArray[0].equalsIgnoreCase("right")) {
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else {
					//center_horizontal
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}
				
				if (alignArray[1].equalsIgnoreCase("top")) {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}else if (alignArray[1].equalsIgnoreCase("bottom")) {
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				}else {
					//center_vertical
					params.addRule(RelativeLayout.CENTER_VERTICAL);
				}
				
			}
		}
		
	}
	public void CopyLocalFileToPackage(Context context,String localAssertPath,String savePackageDirectory, String savefileName) throws IOException{
		  File file=new File(savePackageDirectory);
		  //如果文件夹不存在，则先创建文件夹
		  if(!file.exists()){
			  file.mkdirs();
		  }
		// The asset is opened before the try; if this throws, no stream exists to close and the
		// IOException reaches the caller.
		InputStream is=context.getAssets().open(localAssertPath);
	    FileOutputStream fileOutput=null;
	    try {
	    // An existing file of the same name is overwritten; the caller must pass a directory path
	    // without a trailing separator to avoid a doubled '/'.
	    fileOutput=new FileOutputStream(savePackageDirectory+"/"+savefileName);
	    
	    byte[] buffer=new byte[1024];
	    int bytesRead=0;
	    //从文件流中读取数据至缓冲区
	    while ((bytesRead=is.read(buffer))!=-1) {
	        fileOutput.write(buffer,0,bytesRead);
	    }
	    } finally {
	     //关闭流
	    if (fileOutput!=null) fileOutput.close();
	    // The input stream is closed even if creating or writing the output file fails; the
	    // IOException still propagates.
	    is.close();
	    }
	}
	
	
	public void hanldeFlowerScript(Context context,String tempOnclick) {
		
	}
	public void handleUpdate(Context context,String versionCode,String url) {
		
	}
	//得到map中的键值对中的value值
	public String getHashMapVale(Map<String,String> map,String key,String defaultValue ){
		// Falls back to defaultValue when the map is null, the key is absent or its value is null.
		if (map!=null&&map.containsKey(key)&&map.get(key)!=null) {
			return map.get(key).toString();
		}else {
			return defaultValue;
		}
	    
	}
	
	public void destroyBitmapExceptSharepic(Bitmap bitmap,String sharefileApth) {
		
	}
}
