package com.quanolin.masterkegel.bean;

/**
 * Envelope of the calls whose answer is only success or failure: {"success":"true","result":…}.
 * result is kept as Gson reads it (text, number, map or list).
 */
public class Repo {

    private String success;
    private Object result;

    public String getSuccess() {
        return success;
    }

    public Object getResult() {
        return result;
    }
}
