/*
 * Holds groups of int IDs in nested holder classes, each with a private constructor so that none
 * is instantiated. Every field is public static but not final, so values can be reassigned at
 * runtime and cannot serve as switch case labels. StyleableIds pairs int[] arrays of such values
 * with small int fields.
 */
package app.resources2;

/**
 * 资源 ID 常量
 */
public final class AppResources {
    /**
     * 私有构造器，禁止外部实例化
     */
    private AppResources() {
        // 防止实例化
    }

    /**
     * Several of these values reappear as literals inside StyleableIds arrays: attrA in
     * styleableArrayA, attrC to attrH in styleableArrayG, and attrB and attrI to attrL in
     * styleableArrayO.
     */
    public static final class AttrIds {
        /**
         * Because the field is not final, assigning attrA at runtime changes it for every reader,
         * while the copy at styleableArrayA[3] keeps the value written there.
         */
        public static int attrA = 2130968623;
        public static int attrB = 2130969102;
        public static int attrC = 2130969104;
        public static int attrD = 2130969105;
        public static int attrE = 2130969106;
        public static int attrF = 2130969107;

        public static int attrG = 2130969108;
        public static int attrH = 2130969109;
        public static int attrI = 2130969111;
        public static int attrJ = 2130969112;
        public static int attrK = 2130969113;
        public static int attrL = 2130969883;

        private AttrIds() {
        }
    }

    public static final class ColorIds {
        public static int colorA = 2131100393;
        public static int colorB = 2131100394;
        public static int colorC = 2131100459;
        public static int colorD = 2131100462;

        private ColorIds () {
        }
    }

    public static final class DimenIds {
        public static int dimenA = 2131165270;
        public static int dimenB = 2131165271;
        public static int dimenC = 2131165272;
        public static int dimenD = 2131165273;
        public static int dimenE = 2131165274;
        public static int dimenF = 2131165275;
        public static int dimenG = 2131165276;

        /**
         * dimenA to dimenG and dimenH to dimenV each form a run of consecutive values that step by
         * one.
         */
        public static int dimenH = 2131165979;
        public static int dimenI = 2131165980;
        public static int dimenJ = 2131165981;
        public static int dimenK = 2131165982;
        public static int dimenL = 2131165983;
        public static int dimenM = 2131165984;
        public static int dimenN = 2131165985;
        public static int dimenO = 2131165986;
        public static int dimenP = 2131165987;
        public static int dimenQ = 2131165988;
        public static int dimenR = 2131165989;
        public static int dimenS = 2131165990;
        public static int dimenT = 2131165991;
        public static int dimenU = 2131165992;
        public static int dimenV = 2131165993;

        private DimenIds() {
        }
    }

    public static final class DrawableIds {
        public static int drawableA = 2131230983;
        public static int drawableB = 2131230984;
        public static int drawableC = 2131230985;
        public static int drawableD = 2131230986;
        public static int drawableE = 2131230987;
        public static int drawableF = 2131230988;

        public static int drawableG = 2131230989;
        public static int drawableH = 2131230990;
        public static int drawableI = 2131230992;
        public static int drawableJ = 2131230993;
        public static int drawableK = 2131230994;
        public static int drawableL = 2131230995;

        private DrawableIds() {
        }
    }

    /**
     * Source order is not numeric order: viewUpperA and viewUpperB hold the two largest values yet
     * sit first and in mid-list.
     */
    public static final class ViewIds {
        public static int viewUpperA = 2131297208;

        public static int viewA = 2131296336;
        public static int viewB = 2131296338;
        public static int viewC = 2131296339;
        public static int viewD = 2131296345;
        public static int viewE = 2131296346;
        public static int viewF = 2131296374;
        public static int viewG = 2131296395;
        public static int viewH = 2131296462;
        public static int viewI = 2131296637;
        public static int viewJ = 2131296692;
        public static int viewK = 2131296693;
        public static int viewL = 2131296711;
        public static int viewM = 2131296715;

        public static int viewN = 2131296770;
        public static int viewO = 2131296771;
        public static int viewP = 2131296895;
        public static int viewQ = 2131296897;
        public static int viewR = 2131296898;
        public static int viewS = 2131296899;
        public static int viewT = 2131297040;
        public static int viewU = 2131297041;
        public static int viewUpperB = 2131297212;

        public static int viewV = 2131297179;
        public static int viewW = 2131297180;
        public static int viewX = 2131297181;
        public static int viewY = 2131297186;
        public static int viewZ = 2131297187;

        private ViewIds() {
        }
    }

    public static final class IntegerIds {
        public static int integerA = 2131361861;

        private IntegerIds() {
        }
    }

    public static final class LayoutIds {
        public static int layoutA = 2131493034;
        public static int layoutB = 2131493035;
        public static int layoutC = 2131493036;

        public static int layoutD = 2131493037;
        public static int layoutE = 2131493038;
        public static int layoutF = 2131493039;

        private LayoutIds() {
        }
    }

    public static final class StyleIds {
        public static int styleA = 2131886752;
        private StyleIds() {
            // 防止实例化
        }
    }

    public static final class StringIds {
        public static int stringA = 2131952088;
        public static int stringB = 2131952089;
        public static int stringC = 2131952090;

        public static int stringD = 2131952091;
        public static int stringE = 2131952092;
        public static int stringF = 2131952454;
        public static int stringG = 2131952455;

        private StringIds() {
        }
    }

    /**
     * Two kinds of members: small int fields that count up from 0 in runs, and int[] arrays of
     * large values, several of them copied from AttrIds.
     */
    public static final class StyleableIds {
        /**
         * Has no initializer, so it is 0, like styleableUpperN, styleableLowerB, styleableLowerH
         * and styleableLowerP.
         */
        public static int styleableUpperA;
        public static int styleableUpperO = 1;
        public static int styleableUpperN;

        /**
         * styleableUpperB to styleableUpperL count 1 to 11 in steps of one; styleableUpperO
         * repeats the value 1.
         */
        public static int styleableUpperB = 1;
        public static int styleableUpperC = 2;
        public static int styleableUpperD = 3;

        public static int styleableUpperE = 4;
        public static int styleableUpperF = 5;
        public static int styleableUpperG = 6;
        public static int styleableUpperH = 7;
        public static int styleableUpperI = 8;
        public static int styleableUpperJ = 9;
        public static int styleableUpperK = 10;
        public static int styleableUpperL = 11;

        /**
         * Three runs each restart at 0: lower B to F give 0 to 4, lower H to N give 0 to 6, and
         * lower P to Y give 0 to 9.
         */
        public static int styleableLowerB;
        public static int styleableLowerC = 1;
        public static int styleableLowerD = 2;
        public static int styleableLowerE = 3;
        public static int styleableLowerF = 4;
        public static int styleableLowerH;
        public static int styleableLowerI = 1;
        public static int styleableLowerJ = 2;
        public static int styleableLowerK = 3;
        public static int styleableLowerL = 4;
        public static int styleableLowerM = 5;
        public static int styleableLowerN = 6;
        public static int styleableLowerP;
        public static int styleableLowerQ = 1;
        public static int styleableLowerR = 2;
        public static int styleableLowerS = 3;
        public static int styleableLowerT = 4;
        public static int styleableLowerU = 5;
        public static int styleableLowerV = 6;
        public static int styleableLowerW = 7;
        public static int styleableLowerX = 8;
        public static int styleableLowerY = 9;

        // 属性数组
        public static int[] styleableArrayA = {16843173, 16843551, 16844359, 2130968623, 2130969216};
        /**
         * Entries 0 to 5 equal attrC to attrH; entry 6, 2130969110, matches no AttrIds field.
         */
        public static int[] styleableArrayG = {2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
                2130969109, 2130969110};
        /**
         * Five smaller values come first, then attrB, attrI, attrJ, attrK and attrL in that order.
         */
        public static int[] styleableArrayO = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969102,
                2130969111, 2130969112, 2130969113, 2130969883};
        public static int[] styleableUpperArrayM = {16843173, 16844052};
        /**
         * Like every array here, the entries ascend numerically; a new value keeps that order only
         * if it is inserted at its sorted place.
         */
        public static int[] styleableArrayZ = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        private StyleableIds() {
        }
    }
}
