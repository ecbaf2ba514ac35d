/*
 * Supplies a help category URL and a help post URL from a lazily created single instance. Each
 * getter checks the app context's locale on every call and returns the primary pair for a Chinese
 * locale and the secondary pair otherwise.
 */
package com.quanolin.masterkegel.utils;

import com.quanolin.masterkegel.app.AppContextUtil;

public class HelpLinks {


    private static final String categoryUrlPrimary = "https://blog.vendor.example/?cat=21";
    private static final String postUrlPrimary = "https://blog.vendor.example/?p=380";

    private static final String categoryUrlSecondary = "https://blog.vendor.example/?cat=22";
    private static final String postUrlSecondary = "https://blog.vendor.example/?p=660";


    private static HelpLinks instance;
    private HelpLinks(){

    }

    /**
     * The instance is created on first call, inside a lock on the class, so concurrent first
     * callers still share one object.
     */
    public static HelpLinks getInstance(){
        synchronized(HelpLinks.class){
            if(instance == null){
                instance = new HelpLinks();
            }
        }
        return instance;
    }

    /**
     * The locale is re-read on every call, so a locale change while the app runs switches the
     * returned URL.
     */
    public String getCategoryUrl(){
        return AppUtils.isChineseLocale(AppContextUtil.getContext()) ? categoryUrlPrimary : categoryUrlSecondary;
    }

    public String getPostUrl(){
        return AppUtils.isChineseLocale(AppContextUtil.getContext()) ? postUrlPrimary : postUrlSecondary;
    }




}
