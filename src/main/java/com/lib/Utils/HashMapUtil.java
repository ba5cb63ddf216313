/*
 * Returns a map value, or a caller-supplied fallback when the map is null, empty or lacks the key,
 * through a static get that needs no instance.
 */
package com.lib.Utils;

import java.util.Map;

public class HashMapUtil {

    private static HashMapUtil instance = null;

    public static HashMapUtil getInstance(){
        if(instance == null){
            instance = new HashMapUtil();
        }
        return instance;
    }

    public static Object get(Map<String, Object> map, String strKey, String strValue) {
        Object result;
        // A key that is present but mapped to null returns null, not the fallback.
        if (map == null || map.size() == 0 || !map.containsKey(strKey)) {
            result = strValue;
        }else{
            result = map.get(strKey);
        }
        return result;
    }

}
