/*
 * Builds byte packets for four output channels, numbered 0 to 3 as LED_0, MOTOR_0, LED_1 and
 * MOTOR_1. Level and fixed packets are made of 4-byte segments: 0x05, a channel byte, a value byte
 * and 0x00, followed by a trailing zero. Some level packets also carry a two-byte header whose
 * first byte is the packet length minus one. Loop packets use opcode 2 with a count, opcode 4 for
 * a timed step, and opcode 3 for the end. These are the same opcodes that DurationCalculator
 * parses. The remaining builders return fixed byte sequences.
 */
package com.quanolin.vtble.kvdb;

import androidx.annotation.IntRange;

import com.quanolin.vtble.ByteUtils;

public class LedMotorCommands {

    // 定义输出通道枚举
    private enum OutputChannel {
        LED_0(0),    // LED输出通道0
        MOTOR_0(1),  // 电机输出通道0
        LED_1(2),    // LED输出通道1
        MOTOR_1(3);  // 电机输出通道1

        /**
         * This number is written as the channel byte of each segment.
         */
        final int value;

        OutputChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 构建包含全部四个通道的数据包
     * @param targetLevel 目标等级
     * @return 构建好的数据包byte数组
     */
    public static byte[] buildAllChannelsPacket(@IntRange(from = 0) int targetLevel) {
        // Segments are written in the order of this array, which is channels 0, 2, 1 and 3.
        int[] channels = new int[]{
                OutputChannel.LED_0.getValue(),
                OutputChannel.LED_1.getValue(),
                OutputChannel.MOTOR_0.getValue(),
                OutputChannel.MOTOR_1.getValue()
        };
        // LED_0 and MOTOR_0 start from 0x60 (96), while LED_1 and MOTOR_1 start from 0x70 (112).
        int ledBrightness = Integer.parseInt("60", 16);
        int motorBrightness = Integer.parseInt("70", 16);
        // The packet is 2 header bytes plus 4 segments of 4 bytes plus a trailing zero, which is
        // 19 bytes; byte 0 holds 18, the length minus one.
        byte[] packet = new byte[19];
        packet[0] = (byte) 18;
        packet[1] = 2;
        for (int index = 0; index < 4; index++) {
            int channel = channels[index];
            byte[] segment = new byte[4];
            segment[0] = 0x05;
            segment[1] = (byte) channel;
            if (channel == OutputChannel.MOTOR_0.getValue() || channel == OutputChannel.LED_0.getValue()) {
                // The cast keeps only the low 8 bits, so level 10 gives 106 (0x6A) and level 160
                // wraps 256 to 0.
                segment[2] = (byte) (ledBrightness + targetLevel);
            } else if (channel == OutputChannel.MOTOR_1.getValue() || channel == OutputChannel.LED_1.getValue()) {
                segment[2] = (byte) (motorBrightness + targetLevel);
            }
            segment[3] = 0x00;
            // The offset index * 4 + 2 skips the header, placing segments at 2, 6, 10 and 14.
            System.arraycopy(segment, 0, packet, index * 4 + 2, 4);
        }
        packet[18] = 0x00;
        return packet;
    }

    /**
     * 构建完整的数据包：循环开始 + 时长步骤 + 循环结束
     * @param stepValue   时长步骤的第一个参数
     * @param loopCount   循环次数
     * @return            返回byte数组，代表数据包
     */
    public static byte[] buildCombinedPacket(int stepValue, int loopCount) {
        // loopCount becomes the loop count and stepValue becomes the time step's first field. The
        // result is 3 + 7 + 1 = 11 bytes: loop start, a time step from 0 to 60000, and loop end.
        byte[] valuePacket = buildValuePacket(loopCount);
        // stepValue is multiplied by 10 in buildTimePacket, and DurationCalculator divides by 10
        // again, so 5 is written as 50 and read back as 5.
        byte[] timePacket = buildTimePacket(stepValue, 0, 60000);
        byte[] loopEndPacket = buildLoopEndPacket();
        byte[] combinedPacket = new byte[valuePacket.length + timePacket.length + loopEndPacket.length];
        System.arraycopy(valuePacket, 0, combinedPacket, 0, valuePacket.length);
        System.arraycopy(timePacket, 0, combinedPacket, valuePacket.length, timePacket.length);
        System.arraycopy(loopEndPacket, 0, combinedPacket, valuePacket.length + timePacket.length, loopEndPacket.length);
        return combinedPacket;
    }

    /**
     * 构造一个byte数组，代表数据包
     * @param param1 第一个参数(写入时乘以10)
     * @param param2 第二个参数
     * @param param3 第三个参数
     * @return 返回byte数组
     */
    public static byte[] buildTimePacket(int param1, int param2, int param3) {
        // The packet is 7 bytes: opcode 4 followed by three 2-byte fields, with param1 scaled
        // first, so 6 becomes 60.
        byte[] bytes1 = ByteUtils.toBytes(param1 * 10, 2);
        byte byte1 = bytes1[0];
        byte byte2 = bytes1[1];
        byte[] bytes2 = ByteUtils.toBytes(param2, 2);
        byte byte3 = bytes2[0];
        byte byte4 = bytes2[1];
        byte[] bytes3 = ByteUtils.toBytes(param3, 2);
        byte byte5 = bytes3[0];
        byte byte6 = bytes3[1];
        return new byte[]{4, byte1, byte2, byte3, byte4, byte5, byte6};
    }

    /**
     * 创建第一组通道（LED0、MOTOR0）的数据包
     * @param targetLevel          目标等级
     * @param shouldResetFirst     未使用
     * @return                     输出数据
     */
    public static byte[] buildPrimaryPacket(int targetLevel,boolean shouldResetFirst){
        int [] channels = new int[]{
                OutputChannel.LED_0.getValue(),        // LED0
                OutputChannel.MOTOR_0.getValue()       // MOTOR0
        };
        return buildChannelPacket(targetLevel, channels, shouldResetFirst);
    }

    /**
    * 构建包含LED和MOTOR通道的数据包
    * @param targetLevel 目标等级
    * @param channels 需要设置的通道数组
    * @param shouldResetFirst 未使用
    * @return 构建好的数据包byte数组
    */
    private static byte[] buildChannelPacket(@IntRange(from = 0) int targetLevel, int[] channels, boolean shouldResetFirst) {
        int ledBrightness = Integer.parseInt("60", 16);
        int motorBrightness = Integer.parseInt("70", 16);
        // There is no header here, so the packet is 1 + 4n bytes; for two channels it is 9 bytes.
        byte[] packet = new byte[1 + (4 * channels.length)];
        int index = 0;
        for (int channel : channels) {
            byte[] segment = new byte[4];
            segment[0] = 0x05;
            segment[1] = (byte)channel;
            // Channels 0 and 1 use the 0x60 base and any other number uses 0x70;
            // buildAllChannelsPacket instead leaves an unknown channel's value at 0.
            if (channel == OutputChannel.LED_0.getValue() || channel == OutputChannel.MOTOR_0.getValue()) {
                segment[2] = (byte)(ledBrightness + targetLevel);
            } else {
                segment[2] = (byte)(motorBrightness + targetLevel);
            }
            segment[3] = 0x00;
            System.arraycopy(segment, 0, packet, index, 4);
            index += 4;
        }

        // After the loop, index equals 4n, which is the final byte.
        packet[index] = 0x00;
        return packet;
    }

    /**
     * 构建固定值的数据包
     * @param channels 需要设置的通道数组
     * @return 构建好的数据包byte数组
     */
    private static byte[] buildFixedChannelPacket(int[] channels) {
        // The layout matches buildChannelPacket, but every value byte is 0x34 (52) whatever the
        // level.
        byte[] packet = new byte[1 + (4 * channels.length)];
        int index = 0;

        for (int channel : channels) {
            byte[] segment = new byte[]{
                    0x05,               // 命令码
                    (byte)channel,      // 通道号
                    0x34,              // 固定值
                    0x00
            };
            System.arraycopy(segment, 0, packet, index, 4);
            index += 4;
        }

        packet[index] = 0x00;
        return packet;
    }

    /**
     * 生成第一组通道的固定字节数组
     * @return 返回byte数组，代表数据包
     */
    public static byte[] buildResetPacket() {
        // The first 8 bytes equal buildDefaultChannelPacket's two segments for channels 0 and 1,
        // followed by 8, 0, 8, 1 and a trailing 0.
        return new byte[]{5, 0, 52, 0, 5, 1, 52, 0, 8, 0, 8, 1, 0};
    }

    /**
     * 构建第一组通道的数据包（带头部）
     * @param targetLevel 目标等级
     * @return 构建好的数据包byte数组
     */
    public static byte[] buildPartialLevelPacket(@IntRange(from = 0) int targetLevel) {
        int[] channels = new int[] {
                OutputChannel.LED_0.getValue(),
                OutputChannel.MOTOR_0.getValue()
        };

        // Unlike buildChannelPacket, channels 0 and 1 both use the 0x70 base here, so level 5
        // gives 117.
        int baseValue = Integer.parseInt("70", 16);
        // The packet is 2 header bytes plus 2 segments plus a trailing zero, which is 11 bytes;
        // byte 0 is 10, the length minus one, as in buildAllChannelsPacket.
        byte[] packet = new byte[11];
        packet[0] = (byte) 10;
        packet[1] = 2;
        int index = 2;

        int value = baseValue + targetLevel;
        for (int channel : channels) {
            byte[] segment = new byte[] {
                    0x05,
                    (byte)channel,
                    (byte)value,
                    0x00
            };
            System.arraycopy(segment, 0, packet, index, 4);
            index += 4;
        }

        packet[index] = 0x00;
        return packet;
    }

    /**
     * 创建第二组通道（LED1、MOTOR1）的数据包
     * @param targetLevel          目标等级
     * @param shouldResetFirst     未使用
     * @return                     输出数据
     */
    public static byte[] buildSecondaryPacket(int targetLevel,boolean shouldResetFirst){
        // Channels 2 and 3 fall into buildChannelPacket's 0x70 branch.
        int [] channels = new int[]{
                OutputChannel.LED_1.getValue(),        // LED
                OutputChannel.MOTOR_1.getValue()       // MOTOR
        };
        return buildChannelPacket(targetLevel, channels, shouldResetFirst);
    }

    /**
     * 生成第二组通道的固定字节数组
     * @return 返回byte数组，代表数据包
     */
    public static byte[] buildSecondaryResetPacket() {
        // This has the same shape as buildResetPacket, using channel bytes 2 and 3.
        return new byte[]{5, 2, 52, 0, 5, 3, 52, 0, 8, 2, 8, 3, 0};
    }

    /**
     * 构建循环开始数据包
     * @param loopCount 循环次数（最大65535）
     * @return 返回byte数组，代表数据包
     */
    public static byte[] buildValuePacket(int loopCount){
        // Only the upper bound is clamped so the count fits two bytes, e.g. 70000 becomes 65535; a
        // count of 0 makes DurationCalculator return 0.
        int minValue = Math.min(loopCount, 65535);
        byte[] bytes1 = ByteUtils.toBytes(minValue, 2);
        byte byte1 = bytes1[0];
        byte byte2 = bytes1[1];
        return new byte[]{2, byte1, byte2};
    }

    /**
     * 生成第一个配置的字节数组
     * @return 返回byte数组，代表数据包
     */
    public static byte[] buildProgramPacket() {
        return new byte[]{7, 0, 7, 1, 9, 5, 19, 5, 0, 52, 0, 5, 1, 52, 0, 0};
    }
    /**
     * 生成第二个配置的字节数组
     * @return 返回byte数组，代表数据包
     */
    public static byte[] buildProgramPacketB(){
        // This matches buildProgramPacket except for channel bytes 2 and 3 in place of 0 and 1 and
        // different values at indices 5 and 6.
        return new byte[]{7, 2, 7, 3, 9, 9, 22, 5, 2, 52, 0, 5, 3, 52, 0, 0};
    }

    /**
     * 构建第一组通道的固定值字节数组
     * @return 返回byte数组，代表数据包
     */
    public static byte[] buildDefaultChannelPacket() {
        return buildFixedChannelPacket(new int[] {
                OutputChannel.LED_0.getValue(),
                OutputChannel.MOTOR_0.getValue()
        });
    }

    /**
     * 生成第二组通道的固定值数据包
     * @return 返回byte数组，代表数据包
     */
    public static byte[] buildAltChannelPacket() {
        return buildFixedChannelPacket(new int[] {
                OutputChannel.LED_1.getValue(),
                OutputChannel.MOTOR_1.getValue()
        });
    }

    /**
     * 生成固定字节数组
     * @return 返回byte数组，代表数据包
     */
    public static byte[] buildEndPacket() {
        // Java bytes are signed, so -1 and -2 go out as 0xFF and 0xFE.
        return new byte[]{5, -1, -2, 0, 0};
    }

    /**
     * 生成固定程序字节数组
     * @return 返回byte数组，代表数据包
     */
    public static byte[] buildEndProgramPacket(){
        // A fixed 11-byte sequence whose negative entries are signed forms of bytes 0xFF and above
        // 0x7F.
        return new byte[]{15, 5, 21, 4, -1, 16, 21, 5, -1, 17, 0};
    }

    /**
     * 生成固定程序字节数组
     * @return 返回byte数组，代表数据包
     */
    public static byte[] buildLoopProgramPacket() {
        // Signed literals such as -108 and -109 are sent as 0x94 and 0x93.
        return new byte[]{15, 5, 20, 5, 0, 0, 0, 0, 5, -1, -108, 0, 21, 5, -1, 16, 20, 5, 1, 0, 0, 0, 5, -1, -109, 0, 21, 4, -1, 17, 0};
    }
    /**
     * 构建循环结束
     * @return 返回结尾的byte数组，代表数据包
     */
    public static byte[] buildLoopEndPacket(){
        // Opcode 3 closes the loop opened by buildValuePacket, and DurationCalculator reads it as
        // ENDLOOP.
        return new byte[]{3};
    }
}
