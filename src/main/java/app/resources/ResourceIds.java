/*
 * Groups integer ids into nested static holders, one per kind: views, strings, layouts,
 * attributes, colors, dimensions, drawables, integers, styles and styleables. Nothing is computed.
 * Every value is a field initializer, and callers reach it directly, for example
 * ResourceIds.LayoutIds.layoutId03. Attribute values in AttrIds reappear inside the StyleableIds
 * arrays, and the StyleableIds index fields come in runs sized to those arrays, so edits in one
 * place need matching edits in the other.
 */
package app.resources;

/**
 * Numeric resource ids, grouped by kind.
 */
public final class ResourceIds {

    /**
     * With only a private constructor, no instance of the outer class can be made elsewhere. Each
     * nested holder repeats this, leaving them as pure containers of static fields.
     */
    private ResourceIds() {
    }

    /**
     * The 67 values never repeat, yet numbering does not track magnitude. Sorting or range checks
     * must use the values themselves, not the field suffixes.
     */
    public static final class ViewIds {
        private ViewIds() {
        }

        /**
         * Being non-final, these ints are not compile-time constants. A switch case label cannot
         * use them, and any assignment to one is seen by all code that reads it afterwards.
         */
        public static int viewId01 = 2131296318;
        public static int viewId02 = 2131296319;
        public static int viewId03 = 2131296320;
        public static int viewId04 = 2131296321;
        public static int viewId05 = 2131296322;
        public static int viewId06 = 2131296323;
        public static int viewId07 = 2131296324;
        /**
         * The first seven fields step by one, 2131296318 to 2131296324. This one leaps to
         * 2131296336, and the gaps afterwards vary in size.
         */
        public static int viewId08 = 2131296336;
        public static int viewId09 = 2131296338;
        public static int viewId10 = 2131296339;
        public static int viewId11 = 2131296345;
        public static int viewId12 = 2131296346;
        public static int viewId13 = 2131296374;
        public static int viewId14 = 2131296395;
        public static int viewId15 = 2131296462;
        public static int viewId16 = 2131296568;
        public static int viewId17 = 2131296637;
        public static int viewId18 = 2131296692;
        public static int viewId19 = 2131296693;
        public static int viewId20 = 2131296711;
        public static int viewId21 = 2131296715;
        public static int viewId22 = 2131296770;
        public static int viewId23 = 2131296771;
        public static int viewId24 = 2131296895;
        public static int viewId25 = 2131296897;
        public static int viewId26 = 2131296898;
        /**
         * This value, 2131296292, lies below viewId01. Odd fields 27 through 55, then every field
         * 57 through 67, climb by one to 2131296317, one short of viewId01. Even fields 28 through
         * 56 climb separately from 2131296899 to 2131297212.
         */
        public static int viewId27 = 2131296292;
        public static int viewId28 = 2131296899;
        public static int viewId29 = 2131296293;
        public static int viewId30 = 2131297040;
        public static int viewId31 = 2131296294;
        public static int viewId32 = 2131297041;
        public static int viewId33 = 2131296295;
        public static int viewId34 = 2131297170;
        public static int viewId35 = 2131296296;
        public static int viewId36 = 2131297171;
        public static int viewId37 = 2131296297;
        public static int viewId38 = 2131297172;
        public static int viewId39 = 2131296298;
        public static int viewId40 = 2131297173;
        public static int viewId41 = 2131296299;
        public static int viewId42 = 2131297177;
        public static int viewId43 = 2131296300;
        public static int viewId44 = 2131297179;
        public static int viewId45 = 2131296301;
        public static int viewId46 = 2131297180;
        public static int viewId47 = 2131296302;
        public static int viewId48 = 2131297181;
        public static int viewId49 = 2131296303;
        public static int viewId50 = 2131297186;
        public static int viewId51 = 2131296304;
        public static int viewId52 = 2131297187;
        public static int viewId53 = 2131296305;
        public static int viewId54 = 2131297208;
        public static int viewId55 = 2131296306;
        public static int viewId56 = 2131297212;
        public static int viewId57 = 2131296307;
        public static int viewId58 = 2131296308;
        public static int viewId59 = 2131296309;
        public static int viewId60 = 2131296310;
        public static int viewId61 = 2131296311;
        public static int viewId62 = 2131296312;
        public static int viewId63 = 2131296313;
        public static int viewId64 = 2131296314;
        public static int viewId65 = 2131296315;
        public static int viewId66 = 2131296316;
        public static int viewId67 = 2131296317;
    }

    /**
     * Two consecutive runs: stringId01 to stringId05 span 2131952088 to 2131952092, and stringId06
     * to stringId07 span 2131952454 to 2131952455.
     */
    public static final class StringIds {
        private StringIds() {
        }

        public static int stringId01 = 2131952088;
        public static int stringId02 = 2131952089;
        public static int stringId03 = 2131952090;
        public static int stringId04 = 2131952091;
        public static int stringId05 = 2131952092;
        public static int stringId06 = 2131952454;
        public static int stringId07 = 2131952455;
    }

    /**
     * Only layoutId01 (2131492917) sits apart. The other six step by one from 2131493034 to
     * 2131493039.
     */
    public static final class LayoutIds {
        private LayoutIds() {
        }

        public static int layoutId01 = 2131492917;
        public static int layoutId02 = 2131493034;
        public static int layoutId03 = 2131493035;
        public static int layoutId04 = 2131493036;
        public static int layoutId05 = 2131493037;
        public static int layoutId06 = 2131493038;
        public static int layoutId07 = 2131493039;
    }

    /**
     * Values here repeat in StyleableIds. attrId01 sits in styleableAttrs01, and attrId03 through
     * attrId08 open styleableAttrs02. attrId02 plus attrId09 through attrId12 close
     * styleableAttrs03.
     */
    public static final class AttrIds {
        private AttrIds() {
        }

        public static int attrId01 = 2130968623;
        public static int attrId02 = 2130969102;
        public static int attrId03 = 2130969104;
        public static int attrId04 = 2130969105;
        public static int attrId05 = 2130969106;
        public static int attrId06 = 2130969107;
        public static int attrId07 = 2130969108;
        public static int attrId08 = 2130969109;
        /**
         * 2130969110 falls between attrId08 and this field but has no field of its own. It is kept
         * only at the end of styleableAttrs02.
         */
        public static int attrId09 = 2130969111;
        public static int attrId10 = 2130969112;
        public static int attrId11 = 2130969113;
        public static int attrId12 = 2130969883;
    }

    /**
     * The first two values are adjacent, and the last two are three apart, 2131100459 and
     * 2131100462.
     */
    public static final class ColorIds {
        private ColorIds() {
        }

        public static int colorId01 = 2131100393;
        public static int colorId02 = 2131100394;
        public static int colorId03 = 2131100459;
        public static int colorId04 = 2131100462;
    }

    /**
     * dimenId01 through dimenId07 step by one from 2131165270 to 2131165276. dimenId08 through
     * dimenId22 step by one from 2131165979 to 2131165993.
     */
    public static final class DimenIds {
        private DimenIds() {
        }

        public static int dimenId01 = 2131165270;
        public static int dimenId02 = 2131165271;
        public static int dimenId03 = 2131165272;
        public static int dimenId04 = 2131165273;
        public static int dimenId05 = 2131165274;
        public static int dimenId06 = 2131165275;
        public static int dimenId07 = 2131165276;
        public static int dimenId08 = 2131165979;
        public static int dimenId09 = 2131165980;
        public static int dimenId10 = 2131165981;
        public static int dimenId11 = 2131165982;
        public static int dimenId12 = 2131165983;
        public static int dimenId13 = 2131165984;
        public static int dimenId14 = 2131165985;
        public static int dimenId15 = 2131165986;
        public static int dimenId16 = 2131165987;
        public static int dimenId17 = 2131165988;
        public static int dimenId18 = 2131165989;
        public static int dimenId19 = 2131165990;
        public static int dimenId20 = 2131165991;
        public static int dimenId21 = 2131165992;
        public static int dimenId22 = 2131165993;
    }

    /**
     * Eight values step by one from 2131230983 to 2131230990. After 2131230991 is passed over,
     * four more step from 2131230992 to 2131230995.
     */
    public static final class DrawableIds {
        private DrawableIds() {
        }

        public static int drawableId01 = 2131230983;
        public static int drawableId02 = 2131230984;
        public static int drawableId03 = 2131230985;
        public static int drawableId04 = 2131230986;
        public static int drawableId05 = 2131230987;
        public static int drawableId06 = 2131230988;
        public static int drawableId07 = 2131230989;
        public static int drawableId08 = 2131230990;
        public static int drawableId09 = 2131230992;
        public static int drawableId10 = 2131230993;
        public static int drawableId11 = 2131230994;
        public static int drawableId12 = 2131230995;
    }

    /**
     * Like StyleIds below, this holder has a single field, accessed in the same static way.
     */
    public static final class IntegerIds {
        private IntegerIds() {
        }

        public static int integerId01 = 2131361861;
    }

    public static final class StyleIds {
        private StyleIds() {
        }

        public static int styleId01 = 2131886752;
    }

    /**
     * Pairs five ascending int arrays with 36 index fields. Every array field points at one array
     * object shared by all readers, so assigning to an element alters it globally.
     */
    public static final class StyleableIds {
        private StyleableIds() {
        }

        /**
         * The first twelve index fields count 0 through 11, as many as styleableAttrs04 has
         * entries.
         */
        public static int styleableIndex01 = 0;
        public static int styleableIndex02 = 1;
        public static int styleableIndex03 = 2;
        public static int styleableIndex04 = 3;
        public static int styleableIndex05 = 4;
        public static int styleableIndex06 = 5;
        public static int styleableIndex07 = 6;
        public static int styleableIndex08 = 7;
        public static int styleableIndex09 = 8;
        public static int styleableIndex10 = 9;
        public static int styleableIndex11 = 10;
        public static int styleableIndex12 = 11;
        /**
         * Counting restarts at 0 here and at styleableIndex15, 20 and 27. The run lengths 12, 2,
         * 5, 7 and 10 match styleableAttrs04, 05, 01, 02 and 03 in turn. Applying an index from a
         * longer run to a shorter array fails with ArrayIndexOutOfBoundsException; for example,
         * styleableIndex36 (9) against the five-entry styleableAttrs01.
         */
        public static int styleableIndex13 = 0;
        public static int styleableIndex14 = 1;
        public static int styleableIndex15 = 0;
        public static int styleableIndex16 = 1;
        public static int styleableIndex17 = 2;
        public static int styleableIndex18 = 3;
        public static int styleableIndex19 = 4;
        public static int styleableIndex20 = 0;
        public static int styleableIndex21 = 1;
        public static int styleableIndex22 = 2;
        public static int styleableIndex23 = 3;
        public static int styleableIndex24 = 4;
        public static int styleableIndex25 = 5;
        public static int styleableIndex26 = 6;
        public static int styleableIndex27 = 0;
        public static int styleableIndex28 = 1;
        public static int styleableIndex29 = 2;
        public static int styleableIndex30 = 3;
        public static int styleableIndex31 = 4;
        public static int styleableIndex32 = 5;
        public static int styleableIndex33 = 6;
        public static int styleableIndex34 = 7;
        public static int styleableIndex35 = 8;
        public static int styleableIndex36 = 9;
        /**
         * No AttrIds field holds the final entry, 2130969216.
         */
        public static int[] styleableAttrs01 = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969216};
        public static int[] styleableAttrs02 = new int[]{2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110};
        public static int[] styleableAttrs03 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969102, 2130969111, 2130969112, 2130969113, 2130969883};
        public static int[] styleableAttrs04 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Its first entry, 16843173, also opens styleableAttrs01.
         */
        public static int[] styleableAttrs05 = new int[]{16843173, 16844052};
    }
}
