package com.quanolin.vtble;

/**
 * What a toy tells about itself in its advertisement: vendor, type, sub-type and model code, one
 * byte each. getType/getSubType give the bytes as unsigned numbers; the *Code getters give the raw
 * bytes.
 */
public class BleDeviceInfo {
    private final byte vendor;
    private final byte typeCode;
    private final byte subTypeCode;
    private final byte code;

    public BleDeviceInfo(byte vendor, byte typeCode, byte subTypeCode, byte code) {
        this.vendor = vendor;
        this.typeCode = typeCode;
        this.subTypeCode = subTypeCode;
        this.code = code;
    }

    /** Reads [vendor, type, sub-type, code] from manufacturer data; null when it is shorter. */
    public static BleDeviceInfo parse(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        return new BleDeviceInfo(data[0], data[1], data[2], data[3]);
    }

    public int getVendor() {
        return vendor & 0xff;
    }

    public int getType() {
        return typeCode & 0xff;
    }

    public int getSubType() {
        return subTypeCode & 0xff;
    }

    public byte getTypeCode() {
        return typeCode;
    }

    public byte getSubTypeCode() {
        return subTypeCode;
    }

    /** Model letter, e.g. 'q'; 0xFF when the toy gives none. */
    public char getCode() {
        return (char) (code & 0xff);
    }

    @Override
    public String toString() {
        return "BleDeviceInfo{vendor=" + getVendor() + ", type=" + getType() + ", subType=" + getSubType()
                + ", code=" + getCode() + '}';
    }
}
