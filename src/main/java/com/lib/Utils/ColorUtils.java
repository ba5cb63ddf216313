/*
 * Turns color strings into ARGB ints. A string can be a name from the mapping table, hex with an
 * 0x or # prefix, or a decimal number. build returns 0 for anything that fails to parse.
 */
package com.lib.Utils;

import android.graphics.Color;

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
    	mapping.put("BLACK", new Integer(Color.BLACK));
        mapping.put("FUCHSIA", new Integer(FUCHSIA));
        mapping.put("GRAY", new Integer(GRAY));
        mapping.put("GREEN", new Integer(Color.GREEN));
        mapping.put("LIME", new Integer(LIME));
        mapping.put("MAROON", new Integer(MAROON));
        mapping.put("NAVY", new Integer(NAVY));
        mapping.put("OLIVE", new Integer(OLIVE));
        mapping.put("PURPLE", new Integer(PURPLE));
        mapping.put("RED", new Integer(Color.RED));
        mapping.put("SILVER", new Integer(SILVER));
        mapping.put("TEAL", new Integer(TEAL));
        mapping.put("WHITE", new Integer(Color.WHITE));
        mapping.put("YELLOW", new Integer(Color.YELLOW));
        mapping.put("BLUE", new Integer(Color.BLUE));
        mapping.put("TRANSPARENT", new Integer(Color.TRANSPARENT));
        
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
            // The two digits after 0x are alpha, and multiplying by 256^3 wraps them into the top
            // byte of the int. Example: "0xFF112233" gives 255*16777216 = 0xFF000000 in int
            // arithmetic, plus 0x112233.
            color = Integer.parseInt(str, 16) * 256 * 256 * 256;

            color += Integer.parseInt(rgb, 16);

        } 
        else if (s.startsWith("#")) {
            String str = s.substring(1, s.length());
            // The # form always gets alpha FF, so "#112233" gives 0xFF112233. Eight hex digits
            // starting at 8 or above exceed parseInt's range, and build then returns 0.
            color = Integer.parseInt("ff", 16) * 256 * 256 * 256;

            color += Integer.parseInt(str, 16);
        } else {
            color = Integer.parseInt(s);
        }
        return color;
    }

}
