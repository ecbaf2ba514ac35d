/*
 * Points the picker's layout and view ids at the app's generated R class, so picker screens look
 * them up through the nested LayoutRes and IdRes holders rather than through R directly.
 */
package tech.norvifen.imagepicker;

import com.quanolin.magickegel.R;

/**
 * The app resources the picker's screens use.
 */
public final class ImagePickerRes {

    public static final class LayoutRes {
        public static final int activity_capture_confirm = R.layout.activity_capture_confirm;
    }

    public static final class IdRes {
        public static final int preview_container = R.id.preview_container;
        public static final int iv_cancel = R.id.iv_cancel;
        public static final int iv_confirm = R.id.iv_confirm;
        public static final int iv_retake = R.id.iv_retake;
        public static final int bottom_bar = R.id.bottom_bar;
    }
}
