package com.quanolin.vtble.kvdb;

import com.quanolin.vtble.ByteUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Lays scripts out as the toy's key-value store image and reads such an image back. Layout: a
 * count byte, then per script 7 bytes (key, 4-byte address, 2-byte length, little-endian), then
 * the script bytes. Addresses are absolute: the store's start address plus the offset in the image.
 */
public class KvdbScriptCodec {
    private static final int ENTRY_SIZE = 7;

    public static byte[] buildScriptBytes(List<VTKvdbScript> scripts, int startAddress) {
        int size = 1 + ENTRY_SIZE * scripts.size();
        for (VTKvdbScript s : scripts) {
            size += s.getScript().length;
        }
        byte[] image = new byte[size];
        image[0] = (byte) scripts.size();
        int offset = 1 + ENTRY_SIZE * scripts.size();
        for (int i = 0; i < scripts.size(); i++) {
            byte[] script = scripts.get(i).getScript();
            int entry = 1 + ENTRY_SIZE * i;
            image[entry] = (byte) scripts.get(i).getKey();
            System.arraycopy(ByteUtils.toBytes(startAddress + offset, 4), 0, image, entry + 1, 4);
            System.arraycopy(ByteUtils.toBytes(script.length, 2), 0, image, entry + 5, 2);
            System.arraycopy(script, 0, image, offset, script.length);
            offset += script.length;
        }
        return image;
    }

    /**
     * {"key": {"script": hex, "duration": seconds}} per stored script; empty when the image does
     * not hold the layout above.
     */
    public static JSONObject parseScriptToJson(byte[] image, int startAddress) {
        JSONObject json = new JSONObject();
        if (image == null || image.length == 0) {
            return json;
        }
        int count = image[0] & 0xff;
        try {
            for (int i = 0; i < count; i++) {
                int entry = 1 + ENTRY_SIZE * i;
                if (entry + ENTRY_SIZE > image.length) {
                    return new JSONObject();
                }
                int address = (image[entry + 1] & 0xff) | (image[entry + 2] & 0xff) << 8
                        | (image[entry + 3] & 0xff) << 16 | (image[entry + 4] & 0xff) << 24;
                int length = (image[entry + 5] & 0xff) | (image[entry + 6] & 0xff) << 8;
                int offset = address - startAddress;
                if (offset < 0 || offset + length > image.length) {
                    return new JSONObject();
                }
                byte[] script = new byte[length];
                System.arraycopy(image, offset, script, 0, length);
                String hex = ByteUtils.bytesToHex(script);
                JSONObject item = new JSONObject();
                item.put("script", hex);
                item.put("duration", DurationCalculator.calculateDuration(hex));
                json.put(String.valueOf(image[entry] & 0xff), item);
            }
        } catch (JSONException e) {
            return new JSONObject();
        }
        return json;
    }
}
