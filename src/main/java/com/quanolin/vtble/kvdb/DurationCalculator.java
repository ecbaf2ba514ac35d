/*
 * Parses a hex-encoded step script and returns the sum of its step durations, or 0 as soon as a
 * loop step with a repeat count of zero is reached. calculateDuration turns the text into bytes
 * with hexToBytes, and parseScript then walks opcodes 0 to 4 into step objects. While parsing, the
 * static loopRepeats map holds the repeat count of each open loop, and loopMultiplier multiplies
 * those counts into each delay and timed step so the steps carry their enclosing repetition. The
 * map is shared static state, so it is cleared at the start of every call.
 */
package com.quanolin.vtble.kvdb;

import script.DelayStep;
import script.LoopStep;
import script.ScriptStep;
import script.StepType;
import script.TimedStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DurationCalculator {
    private static Map<Integer, Integer> loopRepeats = new HashMap<>();
    
    /**
     * 计算程序执行总时长
     * @param script 十六进制程序字符串
     * @return 执行时长
     */
    public static int calculateDuration(String script) {
        // The map must be emptied here because parseScript adds to it and ENDLOOP handling removes
        // only the current loop's key.
        loopRepeats.clear();
        byte[] data = hexToBytes(script);
        int totalDuration = 0;
        
        List<ScriptStep> steps = parseScript(data);
        for (ScriptStep step : steps) {
            if (step instanceof LoopStep) {
                LoopStep loopStep = (LoopStep) step;
                // Steps are checked in order, so durations already added before a zero-count loop
                // are thrown away.
                if (loopStep.getRepeatCount() == 0) {  // 无限循环时返回0
                    return 0;
                }
            }
            totalDuration += step.getDuration();
        }
        
        return totalDuration;
    }

    /**
     * Byte 0 is the least significant, so {0x10, 0x27} gives 0x2710 = 10000; each byte is masked
     * with 0xFF so negative Java bytes do not sign-extend.
     */
    private static int readLittleEndianInt(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result |= (bytes[i] & 0xFF) << (8 * i);
        }
        return result;
    }

    private static List<ScriptStep> parseScript(byte[] data) {
        List<ScriptStep> steps = new ArrayList<>();
        int i = 0;
        final int NO_LOOP_ID = 0;
        // Key 0 is the base multiplier of 1 for steps outside any loop.
        loopRepeats.put(NO_LOOP_ID, 1);
        int currentLoopId = NO_LOOP_ID + 1;
        
        while (i < data.length) {
            int cmd = data[i] & 0xFF;
            switch (cmd) {
                case 0:
                    steps.add(new ScriptStep(StepType.END));
                    i++;
                    break;
                    
                case 1:
                    // Opcode 1 takes 3 bytes, with a 2-byte duration; copyOfRange zero-pads if the
                    // script ends early.
                    int duration = readLittleEndianInt(Arrays.copyOfRange(data, i + 1, i + 3));
                    int durationRepeat = loopMultiplier();
                    steps.add(new DelayStep(duration, durationRepeat));
                    i += 3;
                    break;
                    
                case 2:
                    int repeat = readLittleEndianInt(Arrays.copyOfRange(data, i + 1, i + 3));
                    steps.add(new LoopStep(repeat));
                    // A loop at offset 0 overwrites the base entry, and any later loop gets a new
                    // key starting at 2, so key 1 is never stored.
                    if (i == 0) {
                        loopRepeats.put(NO_LOOP_ID, repeat);
                    }else {
                        currentLoopId = currentLoopId + 1;
                        loopRepeats.put(currentLoopId, repeat);
                    }
                    i += 3;
                    break;
                    
                case 3:
                    steps.add(new ScriptStep(StepType.ENDLOOP));
                    // With currentLoopId at 1 nothing is removed and the base is reset to 1;
                    // otherwise the loop's key is dropped and the id steps back, e.g. 2 becomes 1.
                    loopRepeats.remove(currentLoopId);
                    if (currentLoopId == NO_LOOP_ID + 1) {
                        loopRepeats.put(NO_LOOP_ID, 1);
                    } else {
                        currentLoopId = currentLoopId -1;
                    }
                    i++;
                    break;
                    
                case 4:
                    byte[] timeBytes = Arrays.copyOfRange(data, i + 1, i + 3);
                    // Math.min keeps the start index inside the array so copyOfRange does not
                    // throw, and missing bytes read as zero.
                    byte[] startValueBytes = Arrays.copyOfRange(data, Math.min(i + 3, data.length), i + 5);
                    byte[] endValueBytes = Arrays.copyOfRange(data, Math.min(i + 5, data.length), i + 7);
                    
                    // The raw time is divided by 10 and truncated, so 125 becomes 12.
                    int time = (int)(readLittleEndianInt(timeBytes) / 10.0f);
                    int startValue = readLittleEndianInt(startValueBytes);
                    int endValue = readLittleEndianInt(endValueBytes);
                    int specialDurationRepeat = loopMultiplier();
                    
                    steps.add(new TimedStep(time, startValue, endValue, specialDurationRepeat));
                    i += 7;
                    break;
                    
                default:
                    i = data.length; // 无效指令结束解析
                    break;
            }
        }
        return steps;
    }
    
    /**
     * Spaces are removed first; an odd number of remaining hex digits makes charAt throw on the
     * last pair.
     */
    private static byte[] hexToBytes(String hex) {
        hex = hex.replace(" ", "");
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // 将两个十六进制字符转换为一个字节
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                                 + Character.digit(hex.charAt(i+1), 16));
        }
        return data;
    }

    // 计算循环次数
    private static int loopMultiplier() {
        int repeats = 0;
        // The key 0 entry sets the running value and each other entry multiplies it, so key 0 = 2
        // and key 2 = 3 give 6 when key 0 is visited first.
        for (Map.Entry<Integer, Integer> entry : loopRepeats.entrySet()) {
            if (entry.getKey() == 0){
                repeats = entry.getValue();
            }else {
                repeats = repeats * entry.getValue();
            }
        }
        return repeats;
    }
}
