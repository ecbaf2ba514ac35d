package core.hardware.ble.device;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.settings.DeviceDisplayUtils;

/**
 * The GIF animations (res/raw) the guide screens play at each step, in a regular and a spring-bud
 * (ball-shaped trainer) version, and the product title.
 */
public class GuideGifPaths {
    /** Sub-types of the ball-shaped trainers. */
    private static final int[] SPRING_BUD_SUB_TYPES = {2, 11};

    public static boolean isSpringBudType(int subType) {
        for (int t : SPRING_BUD_SUB_TYPES) {
            if (t == subType) {
                return true;
            }
        }
        return false;
    }

    /** Same test for screens that hold the code under another name. */
    public static boolean isSpringBudDevice(int deviceType) {
        return isSpringBudType(deviceType);
    }

    /** Step 0, first part: where to place the sensor. */
    public static int getZeroTipGif(int subType) {
        return isSpringBudType(subType) ? R.raw.guide_zero_tip_spring_bud : R.raw.guide_zero_tip;
    }

    /** Step 0, second part: pressing the zero button. */
    public static int getZeroStepGif(int subType) {
        return isSpringBudType(subType) ? R.raw.guide_zero_step_spring_bud : R.raw.guide_zero_step;
    }

    /** Step 2: inserting the trainer. */
    public static int getStepTwoGif(int subType) {
        return isSpringBudType(subType) ? R.raw.guide_step_two_spring_bud : R.raw.guide_step_two;
    }

    /** Step 3: the squeeze shown while the guide is paused. */
    public static int getGifResource(int deviceType) {
        return isSpringBudDevice(deviceType) ? R.raw.guide_squeeze_spring_bud : R.raw.guide_squeeze;
    }

    /** The product title: the name of the bound trainer. */
    public static String getTitle() {
        return DeviceDisplayUtils.getDeviceName();
    }
}
