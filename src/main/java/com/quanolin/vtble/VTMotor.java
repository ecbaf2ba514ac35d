/*
 * Holds one motor step; each setter returns this so that calls can chain, and toJson writes the
 * three values under "time", "freq" and "strength".
 */
package com.quanolin.vtble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of a motor pattern read back from the toy: time, frequency and strength.
 */
public class VTMotor {
    private int time;
    private int freq;
    private int strength;

    public VTMotor setTime(int time) {
        this.time = time;
        return this;
    }

    public VTMotor setFreq(int freq) {
        this.freq = freq;
        return this;
    }

    public VTMotor setStrength(int strength) {
        this.strength = strength;
        return this;
    }

    /**
     * Fields never set are written as 0.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("time", time);
            json.put("freq", freq);
            json.put("strength", strength);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
