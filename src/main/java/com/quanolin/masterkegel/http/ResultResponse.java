/*
 * Response envelope read by Gson, holding a success string and a typed result.
 * ResponseBodyConverter compares success with "true".
 */
package com.quanolin.masterkegel.http;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultResponse<T> implements Parcelable {

    private String success;
    private T result;

    /**
     * Only success crosses a Parcel, here and in writeToParcel. The result is never written, so it
     * is null after unparcelling.
     */
    protected ResultResponse(Parcel in) {
        success = in.readString();
    }

    public T getResult() {
        return result;
    }

    public  String getSuccess() {
        return success;
    }

    public  void setResult(T result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(success);
    }

    /**
     * Required by Parcelable. It rebuilds instances through the Parcel constructor and sizes
     * arrays on request.
     */
    public static final Creator<ResultResponse> CREATOR = new Creator<ResultResponse>() {
        @Override
        public ResultResponse createFromParcel(Parcel in) {
            return new ResultResponse(in);
        }

        @Override
        public ResultResponse[] newArray(int size) {
            return new ResultResponse[size];
        }
    };
}
