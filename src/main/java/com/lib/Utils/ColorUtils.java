package com.lib.Utils;

import java.util.Hashtable;

public class ColorUtils {	
	public static Hashtable<String, Object> mapping = new Hashtable<String, Object>();
    
	public static final int SILVER = 0xFFCCCCCC;
    public static final int GRAY = 0xFF888888;
    public static final int FUCHSIA = 0xFFFF00FF;
    public static final int PURPLE = 0xFF660066;
    public static final int MAROON = 0xFF990000;
    public static final int OLIVE = 0xFF999933;
    public static final int LIME = 0xFF66FF66;
    public static final int TEAL = 0xFF336666;
    public static final int NAVY = 0xFF000099;
    static{
    	mapping.put("BLACK", new Integer(0xFF000000));
        mapping.put("FUCHSIA", new Integer(0xFFFF00FF));
        mapping.put("GRAY", new Integer(0xFF888888));
        mapping.put("GREEN", new Integer(0xFF00FF00));
        mapping.put("LIME", new Integer(0xFF66FF66));
        mapping.put("MAROON", new Integer(0xFF990000));
        mapping.put("NAVY", new Integer(0xFF000099));
        mapping.put("OLIVE", new Integer(0xFF999933));
        mapping.put("PURPLE", new Integer(0xFF660066));
        mapping.put("RED", new Integer(0xFFFF0000));
        mapping.put("SILVER", new Integer(0xFFCCCCCC));
        mapping.put("TEAL", new Integer(0xFF336666));
        mapping.put("WHITE", new Integer(0xFFFFFFFF));
        mapping.put("YELLOW", new Integer(0xFFFFFF00));
        mapping.put("BLUE", new Integer(0xFF0000FF));
        mapping.put("TRANSPARENT", new Integer(0x0));
        
    }
    
    public static int build(String key){

    	try{
    		return get(key);
    	}catch(Exception e){
    		return 0;
    	}
    }

    // Accepts a color name, "0xAARRGGBB", "#RRGGBB" or a decimal value
    protected static int get(String s) {
    	if (s == null || "".equals(s)) {
            return 0;
        }
    	int color;
    	if(mapping.get(s.toUpperCase())!=null){
    		color = ((Integer)mapping.get(s.toUpperCase())).intValue();	    			
    	}else if(s.startsWith("0x")) {
            String str = s.substring(2, 4);
            String rgb = s.substring(4, s.length());
            color = Integer.parseInt(str, 16) * 256 * 256 * 256;

            color += Integer.parseInt(rgb, 16);

        } 
        else if (s.startsWith("#")) {
            String str = s.substring(1, s.length());
            color = Integer.parseInt("ff", 16) * 256 * 256 * 256;

            color += Integer.parseInt(str, 16);
        } else {
            color = Integer.parseInt(s);
        }
        return color;
    }

}
