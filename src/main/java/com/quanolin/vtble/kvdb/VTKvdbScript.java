package com.quanolin.vtble.kvdb;

/**
 * A script stored in the toy's key-value store: its key and the program bytes (the step codes
 * DurationCalculator reads and LedMotorCommands builds).
 */
public class VTKvdbScript {
    private final int key;
    private final byte[] script;

    public VTKvdbScript(int key, byte[] script) {
        this.key = key;
        this.script = script;
    }

    public int getKey() {
        return key;
    }

    public byte[] getScript() {
        return script;
    }
}
