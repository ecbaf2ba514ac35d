package com.quanolin.masterkegel.utils;

import com.quanolin.magickegel.ResourceIds;

/**
 * Text and icon resource pair for a type code.
 */
public class IconTextItem {
    public int textRes;
    public int iconRes;
    public int type;

    public IconTextItem(int type){
        this.type = type;
        // Any code other than 1, 3, 5 or 6 leaves both resource fields at 0.
        switch(type){
            case 1: setResources(ResourceIds.string.Pb, ResourceIds.mipmap.mipmapZ2); break;
            case 3: setResources(ResourceIds.string.Rb, ResourceIds.mipmap.mipmapLowerB3); break;
            case 5: setResources(ResourceIds.string.Ob, ResourceIds.mipmap.mipmapY2); break;
            case 6: setResources(ResourceIds.string.Qb, ResourceIds.mipmap.mipmapLowerA3); break;
        }

    }

    private void setResources(int textRes, int iconRes){
        this.textRes = textRes;
        this.iconRes = iconRes;
    }
}
