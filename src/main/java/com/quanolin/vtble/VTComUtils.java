package com.quanolin.vtble;

import androidx.annotation.Keep;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Conversion helpers between kilograms, jin, pounds and stones; several pound conversions pick a
 * rounding scheme by unitId.
 */
@Keep
public class VTComUtils {
    /**
     * 1公斤 = 2.204622622磅
     */
    public static final double k = 2.204622622d;

    /**
     * 将斤转化出公斤
     *
     * @param val   斤
     * @param scale 精度数位（未使用）
     * @return 公斤
     */
    public static double jin2Kg(double val, int scale) {
        // One jin is half a kilogram, so 3 jin gives 1.5 kg.
        return val / 2.0;
    }

    /**
     * 将公斤转化出斤
     *
     * @param val   公斤
     * @param scale 精度数位（未使用）
     * @return 斤
     */
    public static double kg2Jin(double val, int scale) {
        return val * 2.0;
    }

    /**
     * 将公斤转化出斤
     *
     * @param val   公斤
     * @param scale 精度数位
     * @return 斤
     */
    public static double kg2Jin(double val, int scale, int unitId) {
        // Building the BigDecimal from the double's decimal text rounds the printed value, not its
        // binary expansion, so 1.25 kg gives 2.5 jin before scaling.
        String s = val * 2.0 + "";
        return new BigDecimal(s).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 将公斤转化出磅，结果的最后一位取偶数
     *
     * @param val 公斤
     * @return 磅
     */
    private static double kg2Lb3(double val) {
        val = val * 2.204;
        // Odd tenths are bumped to the next even tenth: 10.5 kg is 23.142 lb, tenths 231, result
        // 23.2.
        int tmp = (int) (val * 10);
        if (tmp % 2 != 0) {
            tmp = tmp + 1;
        }
        String s = tmp / 10.0 + "";
        return new BigDecimal(s).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 将公斤转化出磅
     *
     * @param val   公斤
     * @param scale 精度数位
     * @return 磅
     */
    private static double kg2Lb4(double val, int scale) {
        // Hundredths of a pound plus 5, divided by 10, rounds half up to tenths: 10 kg gives
        // 2204.6, then 220, so 22.0 lb.
        int lb = (int) ((val * 100 * 22046 / 10000 + 5) / 10);
        double lbd = lb / 10.0 * 1.00d;
        String s = lbd + "";
        return new BigDecimal(s).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 将公斤转化出磅
     *
     * @param val   公斤
     * @param scale 精度数位
     * @return 磅
     */
    public static double kg2Lb(double val, int scale, int unitId) {
        if (unitId == 0x0E || unitId == 0x06 || unitId == 0x10 || unitId == 0x1E) {
            return kg2Lb3(val);
        } else if (unitId == 40 || unitId == 41 || unitId == 42) {
            return kg2Lb4(val, scale);
        } else {
            BigDecimal b = new BigDecimal(val + "");
            b = b.multiply(new BigDecimal("100"));
            // 144480/65536 is about 2.2046 and each integer step truncates: 10 kg is 1000
            // hundredths, giving 2204, so 22.04 lb.
            val = b.longValue() * (144480L) / 65536;
            val = (val / 100.00d) * 1.00;
            return val;
        }
    }

    /**
     * 将公斤转化出st:lb，格式如 1022:7
     *
     * @param kg 公斤
     * @return st:lb
     */
    public static String kg2Stlb(double kg, int unitId) {
        String re = "";
        if (unitId == 40 || unitId == 41 || unitId == 42) {
            re = kg2Stlb2(kg);
        } else {
            // The long literal keeps the product from overflowing int above about 148 kg. 70 kg
            // gives 15432 hundredths of a pound, so 11 st 32, shown as 11:0.3.
            long lbHundredths = (int) (kg * 100) * 144480L / 65536L;//公斤*100后按 144480/65536 换算，得到磅值的100倍
            int st = (int) (lbHundredths / 1400);
            int lb = (int) ((lbHundredths % 1400) / 10);
            re = String.format("%d:%d.%d", st, lb / 10, lb % 10);
        }
        return re;
    }

    /**
     * 将公斤转化出st：lb
     *
     * @param val 公斤
     * @return st:lb
     */
    private static String kg2Stlb2(double val) {
        String re;
        // This value is tenths of a pound and 140 is one stone in tenths: 70 kg gives 1543, so 11
        // st with 3 left, shown as 11:0.3.
        int lbTenths = (int) ((val * 100 * 22046 / 10000 + 5) / 10);
        int st = lbTenths / 140;
        int lb = lbTenths - st * 10 * 14;
        // Because st * 140 ends in 0, this equals lb % 10.
        int tenths = lbTenths % 10;
        if (lb % 10 == 0) {
            re = String.format("%d:%d", st, lb / 10);//如果余数为0的话，则不需要小数点
        } else {
            re = String.format("%d:%d.%d", st, lb / 10, tenths);
        }

        return re;
    }

    /**
     * 以前的转磅 只有2位小数 不准确
     *
     * @param val
     * @return
     */
    private static double kg2Lbs(double val) {
        //1kg='2.2046lb,因为精度只到千位，所以也只算到千位
        int lbTenths = (int) (val * 10 * 22046 / 1000 + 5) / 10;
        int lb = lbTenths & 0xfffe;/*结果是为10的磅值，为了对应显示的类似88.0，实际值还是8.8,这里也是精度为百位的精度，所以还是要除以10*/
        return lb / 10.0;
    }

    /**
     * 将磅转化出公斤
     *
     * @param val   磅
     * @param scale 精度数位
     * @return 公斤
     */
    public static double lb2Kg(double val, int scale) {
        return val / k;
    }

    /**
     * 将公斤转化出英石
     *
     * @param val   公斤
     * @param scale 精度数位
     * @return 英石
     */
    public static double kg2St(double val, int scale) {
        return k * val / 14;
    }

    /**
     * @param val   英石
     * @param scale 精度数位
     * @return 公斤
     */
    public static double st2Kg(double val, int scale) {
        return val * 14 / k;
    }

    public static double st2Lb(double val, int scale) {
        return val * 14;
    }

    /**
     * @param val   磅
     * @param scale 精度数位
     * @return 英石
     */
    public static double lb2St(double val, int scale) {
        return val / 14;
    }

    /**
     * @param val   st:lb
     * @param scale 精度数位
     * @return 公斤
     */
    public static double stlb2Kg(String val, int scale) {
        double re = 0;
        // Input needs a colon with a number on each side, otherwise the index or valueOf throws.
        String[] stlb = val.split(":");
        double st = Double.valueOf(stlb[0]);
        double lb = Double.valueOf(stlb[1]);
        // Pounds take the sign of the stones, so -1:7 is -21 lb before dividing by k.
        if (st >= 0) {
            re = st * 14 + lb;
        } else {
            re = st * 14 - lb;
        }
        re = re / k;
        return re;
    }
}
