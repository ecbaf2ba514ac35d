/*
 * Feeds raw byte arrays to ToyDevice as notifications of the sensor characteristic and checks what
 * its listener hears. Device type 6 gives one float per packet, scaled by sub-type, and type 18
 * gives a JSON object for its two sides. Each device() call builds a fresh ToyDevice on a fixed
 * Robolectric Bluetooth address. All of their listeners append to the shared heard list, so the
 * assertions index it in send order.
 */
package com.quanolin.vtble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** How the trainer's sensor notifications are read, by device type. */
@RunWith(RobolectricTestRunner.class)
public class SensorPacketTest {
    /**
     * Both callbacks append here; a dropped packet adds nothing, which the size check of 3 relies
     * on.
     */
    private final List<Object> heard = new ArrayList<>();

    private ToyDevice device(int type, int subType) {
        ToyDevice d = new ToyDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:02"), RuntimeEnvironment.getApplication());
        d.setDeviceInfo(new BleDeviceInfo((byte) 0, (byte) type, (byte) subType, (byte) 0));
        d.setListener(new ToyDevice.ToyListener() {
            @Override
            public void onSensorValue(String address, float value) { heard.add(value); }

            @Override
            public void onJsonData(String address, String json) { heard.add(json); }
        });
        return d;
    }

    private void send(ToyDevice d, int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
        d.dataChangedNotify(BleConstants.SENSOR_SERVICE, BleConstants.SENSOR_CHAR, data);
    }

    @Test
    public void sensorValuesAreLittleEndianAndScaledByDeviceKind() throws Exception {
        send(device(6, 1), 0x10, 0x02);                       // one unsigned value: 0x0210
        send(device(6, 14), 0xd2, 0x04);                      // expanded range: tenths, 1234 -> 123.4
        send(device(6, 1), 0x10, 0x02, 0x00);                 // a wrong length is dropped
        send(device(6, 4), 100, 0, 200, 0, 44, 1);            // three values: 511 * 100 / (200 + 300)
        assertEquals(528f, (Float) heard.get(0), 0f);
        assertEquals(123.4f, (Float) heard.get(1), 0.001f);
        // The third value is 44 + 1 x 256 = 300, read little-endian like the first two.
        assertEquals(102.2f, (Float) heard.get(2), 0.001f);
        assertEquals(3, heard.size());

        send(device(18, 1), 0x10, 0x02, 0x20, 0x01);          // two sides: right from bytes 0-1, left from 2-3
        JSONObject sides = new JSONObject((String) heard.get(3));
        assertEquals("double_sensor", sides.getString("type"));
        // Right is 0x0210 = 528 and left is 0x0120 = 288.
        assertEquals(528.0, sides.getJSONObject("data").getDouble("rawRight"), 0);
        assertEquals(288.0, sides.getJSONObject("data").getDouble("rawLeft"), 0);
        assertTrue(sides.getJSONObject("data").getInt("both") >= sides.getJSONObject("data").getInt("left"));
    }
}
