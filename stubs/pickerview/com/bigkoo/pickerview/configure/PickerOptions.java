// Stand-in for Android-PickerView PickerOptions: the settings a builder hands to its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public String label1, label2, label3;
    public int textSizeContent = 18;
    public boolean cyclic1, cyclic2, cyclic3;
    public int option1, option2, option3;
    public boolean isCenterLabel = true;
    public boolean isDialog;
    public boolean cancelable = true;
    public int outSideColor = 0x60000000;
}
