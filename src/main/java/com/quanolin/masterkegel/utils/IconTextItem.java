/*
 * Holds the label string and icon for one share channel, chosen from the channel constant passed
 * to the constructor.
 */
package com.quanolin.masterkegel.utils;

import com.quanolin.magickegel.R;
import com.quanolin.vtsocial.ShareManager;

public class IconTextItem {
    public int textRes;
    public int iconRes;
    public int type;

    public IconTextItem(int type){
        this.type = type;
        // A type that matches none of the four channels keeps textRes and iconRes at 0, so callers
        // get no usable resource for it.
        switch(type){
            case ShareManager.CHANNEL_QQ: setResources(R.string.Pb, R.mipmap.mipmapZ2); break;
            case ShareManager.CHANNEL_WECHAT: setResources(R.string.Rb, R.mipmap.mipmapLowerB3); break;
            case ShareManager.CHANNEL_SMS: setResources(R.string.Ob, R.mipmap.mipmapY2); break;
            case ShareManager.CHANNEL_EMAIL: setResources(R.string.Qb, R.mipmap.mipmapLowerA3); break;
        }

    }

    private void setResources(int textRes, int iconRes){
        this.textRes = textRes;
        this.iconRes = iconRes;
    }
}
