package com.quanolin.masterkegel.http;

/**
 * Failure envelope of the servers: {"success":"false","errcode":"USER_NOT_AUTH"}. The errcode is
 * one of the ErrCode values.
 */
public class ErrResponse {

    private String success;
    private String errcode;

    public String getSuccess() {
        return success;
    }

    public String getErrcode() {
        return errcode;
    }
}
