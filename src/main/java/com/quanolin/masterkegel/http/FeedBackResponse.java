/*
 * Holds a response code string and a result of any type T, with getters and setters for both and
 * Parcelable support so the object can travel in an Intent or Bundle.
 */
package com.quanolin.masterkegel.http;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackResponse<T> implements Parcelable {

    private String code;
    private T result;


    public FeedBackResponse(){

    }

    public String getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the code string alone; the Parcel constructor reads exactly one string back, so
        // the two must change together.
        dest.writeString(this.code);
    }

    protected FeedBackResponse(Parcel in) {
        this.code = in.readString();
    }

    public static final Creator<FeedBackResponse> CREATOR = new Creator<FeedBackResponse>() {
        @Override
        public FeedBackResponse createFromParcel(Parcel source) {
            return new FeedBackResponse(source);
        }

        @Override
        public FeedBackResponse[] newArray(int size) {
            return new FeedBackResponse[size];
        }
    };
}
