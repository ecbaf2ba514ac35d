/*
 * Carries one set of sensor readings: the combined, left and right values, raw left and right, the
 * two zero points and an adjusted combined value. Gson maps it to JSON through the @SerializedName
 * keys. As a Parcelable it can be passed between Android components through writeToParcel and the
 * protected Parcel constructor, which handle the same eight values in one fixed order.
 */
package com.quanolin.masterkegel.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KegelDtosSensorValueBean implements Parcelable {

    /**
     * Here and for the zero points the JSON key differs from the field name, and the zero
     * accessors also drop the p prefix.
     */
    @SerializedName("adjustedBoth")
    float adjustedValueBoth = 0;

    @SerializedName("both")
    int both = 0;

    @SerializedName("rawLeft")
    int rawLeft = 0;

    @SerializedName("left")
    int left = 0;

    @SerializedName("rawRight")
    int rawRight = 0;

    @SerializedName("right")
    int right = 0;

    @SerializedName("pZeroLeft")
    float pZeroLeft = 0;
    @SerializedName("pZeroRight")
    float pZeroRight = 0;

    public KegelDtosSensorValueBean() {
    }

    public float getAdjustedValueBoth() {
        return adjustedValueBoth;
    }

    public int getBoth() {
        return both;
    }

    public int getLeft() {
        return left;
    }

    public int getRawLeft() {
        return rawLeft;
    }

    public int getRawRight() {
        return rawRight;
    }

    public int getRight() {
        return right;
    }

    public float getZeroLeft() {
        return pZeroLeft;
    }

    public float getZeroRight() {
        return pZeroRight;
    }

    public void setAdjustedValueBoth(float adjustedValueBoth) {
        this.adjustedValueBoth = adjustedValueBoth;
    }

    public void setBoth(int both) {
        this.both = both;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRawLeft(int rawLeft) {
        this.rawLeft = rawLeft;
    }

    public void setRawRight(int rawRight) {
        this.rawRight = rawRight;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setZeroLeft(float pZeroLeft) {
        this.pZeroLeft = pZeroLeft;
    }

    public void setZeroRight(float pZeroRight) {
        this.pZeroRight = pZeroRight;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight values are written. The order must match the reads in the Parcel constructor
        // exactly, or every later field is misread.
        dest.writeFloat(this.adjustedValueBoth);
        dest.writeInt(this.both);
        dest.writeInt(this.rawLeft);
        dest.writeInt(this.left);
        dest.writeInt(this.rawRight);
        dest.writeInt(this.right);
        dest.writeFloat(this.pZeroLeft);
        dest.writeFloat(this.pZeroRight);
    }

    /**
     * Called by CREATOR; it reads floats and ints in the same positions where writeToParcel wrote
     * them, so a new field needs a matching read and write at the same place.
     */
    protected KegelDtosSensorValueBean(Parcel in) {
        this.adjustedValueBoth = in.readFloat();
        this.both = in.readInt();
        this.rawLeft = in.readInt();
        this.left = in.readInt();
        this.rawRight = in.readInt();
        this.right = in.readInt();
        this.pZeroLeft = in.readFloat();
        this.pZeroRight = in.readFloat();
    }

    /**
     * Android looks this field up by the exact name CREATOR to rebuild instances and typed arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<KegelDtosSensorValueBean> CREATOR = new Parcelable.Creator<KegelDtosSensorValueBean>() {
        @Override
        public KegelDtosSensorValueBean createFromParcel(Parcel source) {
            return new KegelDtosSensorValueBean(source);
        }

        @Override
        public KegelDtosSensorValueBean[] newArray(int size) {
            return new KegelDtosSensorValueBean[size];
        }
    };
}
