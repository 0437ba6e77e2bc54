/*
 * Holds integer Android resource identifiers, grouped into nested classes by resource kind, plus
 * styleable arrays of attribute identifiers with matching runs of index values. The class contains
 * no logic; callers just read its static fields. Every field is public static and none is final,
 * so no value is a compile-time constant. None of them can be used as a switch case label, and any
 * assignment to one changes it for every reader. The comments below describe only how the numbers
 * group and where they repeat.
 */
package com.tiktok.open.sdk.share;

public final class ResourceIds {
    /**
     * Attribute identifiers. attrLowerF to attrLowerO sit in one close range, 2130969128 to
     * 2130969139, with one gap after attrLowerF and one after attrLowerL. Most of these values
     * reappear inside the Styleables arrays, so a value changed here no longer matches its array
     * entry.
     */
    public static final class AttrIds {
        /**
         * Declared apart from the lower-case names and numerically the largest value in this
         * group. The same number is the last entry of styleableLowerZ.
         */
        public static int attrA = 2130969986;

        public static int attrLowerA = 2130968634;

        public static int attrLowerB = 2130968762;

        public static int attrLowerC = 2130968821;

        public static int attrLowerD = 2130968892;

        public static int attrLowerE = 2130968943;

        public static int attrLowerF = 2130969128;

        public static int attrLowerG = 2130969130;

        public static int attrLowerH = 2130969131;

        public static int attrLowerI = 2130969132;

        public static int attrLowerJ = 2130969133;

        public static int attrLowerK = 2130969134;

        public static int attrLowerL = 2130969135;

        public static int attrLowerM = 2130969137;

        public static int attrLowerN = 2130969138;

        public static int attrLowerO = 2130969139;

        public static int attrLowerP = 2130969199;

        public static int attrLowerQ = 2130969200;

        public static int attrLowerR = 2130969253;

        public static int attrLowerS = 2130969266;

        public static int attrLowerT = 2130969267;

        public static int attrLowerU = 2130969268;

        public static int attrLowerV = 2130969318;

        public static int attrLowerW = 2130969331;

        public static int attrLowerX = 2130969332;

        public static int attrLowerY = 2130969690;

        public static int attrLowerZ = 2130969792;
    }
    /**
     * String identifiers in runs. stringLowerA to stringLowerD count up by one from 2131099718,
     * and stringLowerE to stringLowerO count up by one from 2131099768. stringLowerP onward sit
     * further apart.
     */
    public static final class StringIds {
        public static int stringLowerA = 2131099718;

        public static int stringLowerB = 2131099719;

        public static int stringLowerC = 2131099720;

        public static int stringLowerD = 2131099721;

        public static int stringLowerE = 2131099768;

        public static int stringLowerF = 2131099769;

        public static int stringLowerG = 2131099770;

        public static int stringLowerH = 2131099771;

        public static int stringLowerI = 2131099772;

        public static int stringLowerJ = 2131099773;

        public static int stringLowerK = 2131099774;

        public static int stringLowerL = 2131099775;

        public static int stringLowerM = 2131099776;

        public static int stringLowerN = 2131099777;

        public static int stringLowerO = 2131099778;

        public static int stringLowerP = 2131100528;

        public static int stringLowerQ = 2131100529;

        public static int stringLowerR = 2131100548;

        public static int stringLowerS = 2131100554;
    }
    /**
     * Dimension identifiers. dimenLowerA and dimenLowerB are adjacent, and dimenLowerC to
     * dimenLowerI count up by one from 2131165302. dimenLowerJ to dimenLowerX form an unbroken run
     * from 2131165877 to 2131165891.
     */
    public static final class DimenIds {
        public static int dimenLowerA = 2131165278;

        public static int dimenLowerB = 2131165279;

        public static int dimenLowerC = 2131165302;

        public static int dimenLowerD = 2131165303;

        public static int dimenLowerE = 2131165304;

        public static int dimenLowerF = 2131165305;

        public static int dimenLowerG = 2131165306;

        public static int dimenLowerH = 2131165307;

        public static int dimenLowerI = 2131165308;

        public static int dimenLowerJ = 2131165877;

        public static int dimenLowerK = 2131165878;

        public static int dimenLowerL = 2131165879;

        public static int dimenLowerM = 2131165880;

        public static int dimenLowerN = 2131165881;

        public static int dimenLowerO = 2131165882;

        public static int dimenLowerP = 2131165883;

        public static int dimenLowerQ = 2131165884;

        public static int dimenLowerR = 2131165885;

        public static int dimenLowerS = 2131165886;

        public static int dimenLowerT = 2131165887;

        public static int dimenLowerU = 2131165888;

        public static int dimenLowerV = 2131165889;

        public static int dimenLowerW = 2131165890;

        public static int dimenLowerX = 2131165891;
    }
    /**
     * Drawable identifiers. The upper-case names are numerically above all the lower-case ones:
     * drawableLowerV to drawableLowerZ run from 2131231744 to 2131231748, and drawableA continues
     * at 2131231749. The count skips 2131231752 before drawableD.
     */
    public static final class DrawableIds {
        public static int drawableA = 2131231749;

        public static int drawableB = 2131231750;

        public static int drawableC = 2131231751;

        public static int drawableD = 2131231753;

        public static int drawableE = 2131231754;

        public static int drawableF = 2131231755;

        public static int drawableG = 2131231756;

        /**
         * drawableLowerA to drawableLowerS count up by one from 2131230929 to 2131230947;
         * drawableLowerT and drawableLowerU form a separate adjacent pair.
         */
        public static int drawableLowerA = 2131230929;

        public static int drawableLowerB = 2131230930;

        public static int drawableLowerC = 2131230931;

        public static int drawableLowerD = 2131230932;

        public static int drawableLowerE = 2131230933;

        public static int drawableLowerF = 2131230934;

        public static int drawableLowerG = 2131230935;

        public static int drawableLowerH = 2131230936;

        public static int drawableLowerI = 2131230937;

        public static int drawableLowerJ = 2131230938;

        public static int drawableLowerK = 2131230939;

        public static int drawableLowerL = 2131230940;

        public static int drawableLowerM = 2131230941;

        public static int drawableLowerN = 2131230942;

        public static int drawableLowerO = 2131230943;

        public static int drawableLowerP = 2131230944;

        public static int drawableLowerQ = 2131230945;

        public static int drawableLowerR = 2131230946;

        public static int drawableLowerS = 2131230947;

        public static int drawableLowerT = 2131231316;

        public static int drawableLowerU = 2131231317;

        public static int drawableLowerV = 2131231744;

        public static int drawableLowerW = 2131231745;

        public static int drawableLowerX = 2131231746;

        public static int drawableLowerY = 2131231747;

        public static int drawableLowerZ = 2131231748;
    }
    /**
     * View identifiers. viewLowerA to viewLowerZ count up by one from 2131361815 to 2131361840,
     * and viewA to viewG continue that count up to 2131361847. Every name ending in 0 lies in a
     * higher range that starts at 2131362351 and has gaps.
     */
    public static final class ViewIds {
        public static int viewA = 2131361841;

        /**
         * Each name ending in 0 follows a name without the suffix but holds a number from a
         * different range, so viewA and viewA0 point at different views.
         */
        public static int viewA0 = 2131363412;

        public static int viewB = 2131361842;

        public static int viewB0 = 2131363413;

        public static int viewC = 2131361843;

        public static int viewC0 = 2131363414;

        public static int viewD = 2131361844;

        public static int viewD0 = 2131363422;

        public static int viewE = 2131361845;

        public static int viewE0 = 2131363423;

        public static int viewF = 2131361846;

        public static int viewF0 = 2131363446;

        public static int viewG = 2131361847;

        public static int viewG0 = 2131363453;

        public static int viewH = 2131361859;

        public static int viewH0 = 2131363469;

        public static int viewI = 2131361861;

        public static int viewI0 = 2131363907;

        public static int viewJ = 2131361862;

        public static int viewK = 2131361868;

        public static int viewL = 2131361869;

        public static int viewM = 2131361877;

        public static int viewN = 2131361878;

        public static int viewO = 2131361916;

        public static int viewP = 2131361926;

        public static int viewQ = 2131361959;

        public static int viewR = 2131361963;

        public static int viewS = 2131361986;

        public static int viewT = 2131361987;

        public static int viewU = 2131361988;

        public static int viewV = 2131361989;

        public static int viewW = 2131361990;

        public static int viewX = 2131362053;

        public static int viewY = 2131362271;

        public static int viewZ = 2131362294;

        public static int viewLowerA = 2131361815;

        public static int viewLowerA0 = 2131362351;

        public static int viewLowerB = 2131361816;

        public static int viewLowerB0 = 2131362537;

        public static int viewLowerC = 2131361817;

        public static int viewLowerC0 = 2131362639;

        public static int viewLowerD = 2131361818;

        public static int viewLowerD0 = 2131362640;

        public static int viewLowerE = 2131361819;

        public static int viewLowerE0 = 2131362641;

        public static int viewLowerF = 2131361820;

        public static int viewLowerF0 = 2131362656;

        public static int viewLowerG = 2131361821;

        public static int viewLowerG0 = 2131362663;

        public static int viewLowerH = 2131361822;

        public static int viewLowerH0 = 2131362874;

        public static int viewLowerI = 2131361823;

        public static int viewLowerI0 = 2131362878;

        public static int viewLowerJ = 2131361824;

        public static int viewLowerJ0 = 2131362880;

        public static int viewLowerK = 2131361825;

        public static int viewLowerK0 = 2131362881;

        public static int viewLowerL = 2131361826;

        public static int viewLowerL0 = 2131363102;

        public static int viewLowerM = 2131361827;

        public static int viewLowerM0 = 2131363103;

        public static int viewLowerN = 2131361828;

        public static int viewLowerN0 = 2131363105;

        public static int viewLowerO = 2131361829;

        public static int viewLowerO0 = 2131363106;

        public static int viewLowerP = 2131361830;

        public static int viewLowerP0 = 2131363107;

        public static int viewLowerQ = 2131361831;

        public static int viewLowerQ0 = 2131363187;

        public static int viewLowerR = 2131361832;

        public static int viewLowerR0 = 2131363189;

        public static int viewLowerS = 2131361833;

        public static int viewLowerS0 = 2131363190;

        public static int viewLowerT = 2131361834;

        public static int viewLowerT0 = 2131363368;

        public static int viewLowerU = 2131361835;

        public static int viewLowerU0 = 2131363369;

        public static int viewLowerV = 2131361836;

        public static int viewLowerV0 = 2131363403;

        public static int viewLowerW = 2131361837;

        public static int viewLowerW0 = 2131363404;

        public static int viewLowerX = 2131361838;

        public static int viewLowerX0 = 2131363405;

        public static int viewLowerY = 2131361839;

        public static int viewLowerY0 = 2131363406;

        public static int viewLowerZ = 2131361840;

        public static int viewLowerZ0 = 2131363410;
    }
    public static final class LayoutIds {
        public static int layoutLowerA = 2131427339;

        public static int layoutLowerB = 2131427384;
    }
    /**
     * Colour identifiers in adjacent pairs: colorLowerA and B, colorLowerD and E, colorLowerF and
     * G, and colorLowerH and I, with colorLowerC standing alone.
     */
    public static final class ColorIds {
        public static int colorLowerA = 2131558474;

        public static int colorLowerB = 2131558475;

        public static int colorLowerC = 2131558518;

        public static int colorLowerD = 2131558777;

        public static int colorLowerE = 2131558778;

        public static int colorLowerF = 2131558785;

        public static int colorLowerG = 2131558786;

        public static int colorLowerH = 2131558790;

        public static int colorLowerI = 2131558791;
    }
    /**
     * Style identifiers. styleLowerA to styleLowerR count up by one from 2131820782 to 2131820799.
     * After that, styleLowerS, the run styleLowerT to styleLowerV and styleLowerW each stand
     * apart.
     */
    public static final class StyleIds {
        public static int styleLowerA = 2131820782;

        public static int styleLowerB = 2131820783;

        public static int styleLowerC = 2131820784;

        public static int styleLowerD = 2131820785;

        public static int styleLowerE = 2131820786;

        public static int styleLowerF = 2131820787;

        public static int styleLowerG = 2131820788;

        public static int styleLowerH = 2131820789;

        public static int styleLowerI = 2131820790;

        public static int styleLowerJ = 2131820791;

        public static int styleLowerK = 2131820792;

        public static int styleLowerL = 2131820793;

        public static int styleLowerM = 2131820794;

        public static int styleLowerN = 2131820795;

        public static int styleLowerO = 2131820796;

        public static int styleLowerP = 2131820797;

        public static int styleLowerQ = 2131820798;

        public static int styleLowerR = 2131820799;

        public static int styleLowerS = 2131820816;

        public static int styleLowerT = 2131821123;

        public static int styleLowerU = 2131821124;

        public static int styleLowerV = 2131821125;

        public static int styleLowerW = 2131821759;
    }
    /**
     * Theme identifiers, ascending in declaration order but not contiguous.
     */
    public static final class ThemeIds {
        public static int themeLowerA = 2131886610;

        public static int themeLowerB = 2131886611;

        public static int themeLowerC = 2131886613;

        public static int themeLowerD = 2131886616;

        public static int themeLowerE = 2131886618;

        public static int themeLowerF = 2131886966;

        public static int themeLowerG = 2131886967;

        public static int themeLowerH = 2131887240;
    }
    public static final class BoolIds {
        public static int boolLowerA = 2132017157;
    }
    /**
     * Int fields with no initializer are 0 by Java default, and each one starts a run that counts
     * up by one in letter order. For example, styleableA to styleableJ count 0 to 9, styleableL to
     * styleableW count 0 to 11, and styleableY to styleableZ count 0 to 1. The run lengths are 10,
     * 12, 2, 5, 3, 3, 2, 7 and 7, exactly the lengths of the nine arrays declared below.
     */
    public static final class Styleables {
        public static int styleableA;

        public static int styleableB = 1;

        public static int styleableC = 2;

        public static int styleableD = 3;

        public static int styleableE = 4;

        public static int styleableF = 5;

        public static int styleableG = 6;

        public static int styleableH = 7;

        public static int styleableI = 8;

        public static int styleableJ = 9;

        public static int styleableL;

        public static int styleableM = 1;

        public static int styleableN = 2;

        public static int styleableO = 3;

        public static int styleableP = 4;

        public static int styleableQ = 5;

        public static int styleableR = 6;

        public static int styleableS = 7;

        public static int styleableT = 8;

        public static int styleableU = 9;

        public static int styleableV = 10;

        public static int styleableW = 11;

        public static int styleableY;

        public static int styleableZ = 1;

        /**
         * styleableLowerB and styleableLowerB0 are both 0 but start different interleaved runs.
         * LowerB, C, D, E and F count 0 to 4, while LowerB0, C0 and D0 count 0 to 2.
         */
        public static int styleableLowerB;

        public static int styleableLowerB0;

        public static int styleableLowerC = 1;

        public static int styleableLowerC0 = 1;

        public static int styleableLowerD = 2;

        public static int styleableLowerD0 = 2;

        public static int styleableLowerE = 3;

        public static int styleableLowerF = 4;

        /**
         * Starts a third run, LowerF0, G0 and H0 at 0 to 2, which crosses the two-value run of
         * styleableLowerH (0) and styleableLowerI (1).
         */
        public static int styleableLowerF0;

        public static int styleableLowerG0 = 1;

        public static int styleableLowerH;

        public static int styleableLowerH0 = 2;

        public static int styleableLowerI = 1;

        /**
         * styleableLowerK to styleableLowerQ count 0 to 6.
         */
        public static int styleableLowerK;

        public static int styleableLowerL = 1;

        public static int styleableLowerM = 2;

        public static int styleableLowerN = 3;

        public static int styleableLowerO = 4;

        public static int styleableLowerP = 5;

        public static int styleableLowerQ = 6;

        /**
         * styleableLowerS to styleableLowerY count 0 to 6.
         */
        public static int styleableLowerS;

        public static int styleableLowerT = 1;

        public static int styleableLowerU = 2;

        public static int styleableLowerV = 3;

        public static int styleableLowerW = 4;

        public static int styleableLowerX = 5;

        public static int styleableLowerY = 6;

        /**
         * Five entries in ascending order, like every array here, so inserting an entry moves
         * every later entry to a new position. The fourth entry is attrLowerA, and the last,
         * 2130969254, has no AttrIds field.
         */
        public static int[] styleableLowerA = new int[] { 16843173, 16843551, 16844359, 2130968634, 2130969254 };

        /**
         * Both entries are AttrIds values: attrLowerR and attrLowerZ.
         */
        public static int[] styleableLowerG = new int[] { 2130969253, 2130969792 };

        /**
         * After the first entry come attrLowerS, attrLowerT, attrLowerU, attrLowerV, attrLowerW
         * and attrLowerX, in that order.
         */
        public static int[] styleableLowerJ = new int[] { 16842931, 2130969266, 2130969267, 2130969268, 2130969318, 2130969331, 2130969332 };

        /**
         * The first six entries are attrLowerG to attrLowerL. The seventh, 2130969136, falls in
         * the gap between attrLowerL and attrLowerM and has no AttrIds field.
         */
        public static int[] styleableLowerR = new int[] { 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136 };

        /**
         * Ten entries; the last five are attrLowerF, attrLowerM, attrLowerN, attrLowerO and attrA.
         */
        public static int[] styleableLowerZ = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969128, 2130969137, 2130969138, 2130969139, 2130969986 };

        /**
         * Twelve entries, none of which matches an AttrIds value.
         */
        public static int[] styleableK = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

        /**
         * Its first entry, 16843173, is also the first entry of styleableLowerA.
         */
        public static int[] styleableX = new int[] { 16843173, 16844052 };

        /**
         * Entries are attrLowerC, attrLowerP and attrLowerQ.
         */
        public static int[] styleableLowerA0 = new int[] { 2130968821, 2130969199, 2130969200 };

        /**
         * Entries are attrLowerB, attrLowerD and attrLowerY.
         */
        public static int[] styleableLowerE0 = new int[] { 2130968762, 2130968892, 2130969690 };
    }
}
