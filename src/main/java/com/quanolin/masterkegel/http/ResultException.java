/*
 * Unchecked exception carrying a server error code that also serves as its message, so getMessage
 * and getErrCode return the same string.
 */
package com.quanolin.masterkegel.http;

public class ResultException extends RuntimeException {

    private String errCode;

    public ResultException(String errCode) {
        super(errCode);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
