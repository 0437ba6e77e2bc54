/*
 * Maps letter-named fields to drawable resource integers in three runs, which together cover the
 * continuous range 2131231197 to 2131231265. The fields are static but not final, so they are not
 * compile-time constants: readers get the current value at run time, and any class may reassign
 * it.
 */
package resources;

public final class ResourceIds {
    public static final class DrawableIds{

        /**
         * A to Z run consecutively from 2131231223 to 2131231248, one value per letter.
         */
        public static int drawableIdA = 2131231223;
        public static int drawableIdB = 2131231224;
        public static int drawableIdC = 2131231225;
        public static int drawableIdD = 2131231226;
        public static int drawableIdE = 2131231227;
        public static int drawableIdF = 2131231228;
        public static int drawableIdG = 2131231229;
        public static int drawableIdH = 2131231230;
        public static int drawableIdI = 2131231231;
        public static int drawableIdJ = 2131231232;
        public static int drawableIdK = 2131231233;
        public static int drawableIdL = 2131231234;
        public static int drawableIdM = 2131231235;
        public static int drawableIdN = 2131231236;
        public static int drawableIdO = 2131231237;
        public static int drawableIdP = 2131231238;
        public static int drawableIdQ = 2131231239;
        public static int drawableIdR = 2131231240;
        public static int drawableIdS = 2131231241;
        public static int drawableIdT = 2131231242;
        public static int drawableIdU = 2131231243;
        public static int drawableIdV = 2131231244;
        public static int drawableIdW = 2131231245;
        public static int drawableIdX = 2131231246;
        public static int drawableIdY = 2131231247;
        public static int drawableIdZ = 2131231248;


        /**
         * Each Small value sits 26 below its letter and each Tail value 26 above it. For example,
         * Q is 2131231239, SmallQ is 2131231213 and TailQ0 is 2131231265.
         */
        public static int drawableIdSmallA = 2131231197;
        public static int drawableIdTailA0 = 2131231249;

        public static int drawableIdSmallB = 2131231198;
        public static int drawableIdTailB0 = 2131231250;

        public static int drawableIdSmallC = 2131231199;
        public static int drawableIdTailC0 = 2131231251;

        public static int drawableIdSmallD = 2131231200;
        public static int drawableIdTailD0 = 2131231252;

        public static int drawableIdSmallE = 2131231201;
        public static int drawableIdTailE0 = 2131231253;

        public static int drawableIdSmallF = 2131231202;
        public static int drawableIdTailF0 = 2131231254;

        public static int drawableIdSmallG = 2131231203;
        public static int drawableIdTailG0 = 2131231255;

        public static int drawableIdSmallH = 2131231204;
        public static int drawableIdTailH0 = 2131231256;

        public static int drawableIdSmallI = 2131231205;
        public static int drawableIdTailI0 = 2131231257;

        public static int drawableIdSmallJ = 2131231206;
        public static int drawableIdTailJ0 = 2131231258;

        public static int drawableIdSmallK = 2131231207;
        public static int drawableIdTailK0 = 2131231259;

        public static int drawableIdSmallL = 2131231208;
        public static int drawableIdTailL0 = 2131231260;

        public static int drawableIdSmallM = 2131231209;
        public static int drawableIdTailM0 = 2131231261;

        public static int drawableIdSmallN = 2131231210;
        public static int drawableIdTailN0 = 2131231262;

        public static int drawableIdSmallO = 2131231211;
        public static int drawableIdTailO0 = 2131231263;

        public static int drawableIdSmallP = 2131231212;
        public static int drawableIdTailP0 = 2131231264;

        public static int drawableIdSmallQ = 2131231213;
        public static int drawableIdTailQ0 = 2131231265;

        /**
         * Tail values exist only for A through Q, so R through Z have only their Small value, and
         * SmallZ at 2131231222 ends one below A.
         */
        public static int drawableIdSmallR = 2131231214;

        public static int drawableIdSmallS = 2131231215;
        public static int drawableIdSmallT = 2131231216;
        public static int drawableIdSmallU = 2131231217;
        public static int drawableIdSmallV = 2131231218;
        public static int drawableIdSmallW = 2131231219;
        public static int drawableIdSmallX = 2131231220;
        public static int drawableIdSmallY = 2131231221;
        public static int drawableIdSmallZ = 2131231222;
    }
}
