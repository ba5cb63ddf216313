/*
 * A process-wide singleton whose getInstance replaces the stored Context on every call, so the
 * latest caller's context wins. getItemList returns null for any code.
 */
package com.fennetra.model;

import android.content.Context;

import java.util.List;

public class popupAdvService {
    static popupAdvService instance;
    Context mContext;
    public static popupAdvService getInstance(Context context){
        if(instance==null)
        {
            instance=new popupAdvService();
        }
        instance.mContext=context;
        return instance;
    }

    public List<popupAdv> getItemList(String code)
    {
        return  null;
    }
}
