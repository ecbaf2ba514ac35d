/*
 * Holds a text string together with start and end integers.
 */
package com.quanolin.masterkegel.widget;

public class PickerValue {

    public String text;

    public int start;

    public int end;
}
