/*
 * Gson-mapped message with an int command, a type string and a payload T under the keys cmd, type
 * and data; Gson needs the full generic type to build T.
 */
package com.quanolin.masterkegel.dtos;

import com.google.gson.annotations.SerializedName;

public class CommandMessage<T> {

    @SerializedName("cmd")
    private int cmd;
    @SerializedName("type")
    private String type;
    @SerializedName("data")
    private T data;

    public int getCmd() {
        return cmd;
    }

    public T getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}
