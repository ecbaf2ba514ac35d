/*
 * Empty subclass of Glide's AppGlideModule, leaving every Glide setting at its default.
 */
package com.quanolin.masterkegel.imagepicker;

public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

}
