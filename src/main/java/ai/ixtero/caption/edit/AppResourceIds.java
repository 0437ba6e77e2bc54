/*
 * Holds named integer values and no logic: five nested classes group them under the labels
 * drawable, color, dimension, view and layout, and nothing here reads or changes them. Every field
 * is public, static and not final, so each value is set when its nested class is first initialized
 * and any other code can read or reassign it afterwards. Each group uses its own numeric range,
 * from the colors near 2131100000 up to the layouts near 2131558900, so a value from one group
 * never equals a value from another. Within the three large groups, plain names take the lowest
 * band and each digit suffix takes its own higher band, with lowercase-lettered names below
 * uppercase ones inside a band.
 */
package ai.ixtero.caption.edit;

/**
 * Outer holder with no fields or methods of its own. Final blocks subclassing, but with no
 * declared constructor Java still supplies a public no-argument one, so instances can be made,
 * though they carry no state. Callers reach values through the nested classes, as in
 * AppResourceIds.DrawableIds.drawableA. Loading this class does not initialize any nested class;
 * each nested class runs its own field initializers the first time one of its fields is touched.
 * Java guarantees that every thread sees those initial values, but it gives no such guarantee for
 * a later reassignment made without synchronization.
 */
public final class AppResourceIds {

    /**
     * Groups 297 values: 156 lowercase-lettered names, with a plain name and suffixes 0 to 4 for
     * every letter, and 141 uppercase names, where A to K run to suffix 4 but L to Z stop at 3.
     * The values split into six bands by suffix that do not overlap. The plain names are lowest,
     * from 2131230820 to 2131230999, and suffix 4 is highest, from 2131232001 to 2131232166. The
     * whole group sits above the dimensions and below the views.
     */
    public static final class DrawableIds {
        /**
         * Lowest uppercase plain name, exactly one above drawableLowerZ (2131230898), so no unused
         * number lies between the lowercase and uppercase runs of the plain band. Because the
         * field is not final, it is not a constant expression. Java therefore rejects it as a
         * switch case label or annotation element, and a comparison against it reads whatever the
         * field holds at that moment.
         */
        public static int drawableA = 2131230899;

        public static int drawableA0 = 2131231178;

        public static int drawableA1 = 2131231471;

        public static int drawableA2 = 2131231651;

        public static int drawableA3 = 2131231786;

        public static int drawableA4 = 2131232136;

        public static int drawableB = 2131230901;

        public static int drawableB0 = 2131231179;

        public static int drawableB1 = 2131231486;

        public static int drawableB2 = 2131231652;

        public static int drawableB3 = 2131231808;

        public static int drawableB4 = 2131232155;

        public static int drawableC = 2131230902;

        public static int drawableC0 = 2131231180;

        public static int drawableC1 = 2131231487;

        public static int drawableC2 = 2131231653;

        public static int drawableC3 = 2131231809;

        public static int drawableC4 = 2131232156;

        public static int drawableD = 2131230903;

        public static int drawableD0 = 2131231184;

        public static int drawableD1 = 2131231492;

        public static int drawableD2 = 2131231654;

        public static int drawableD3 = 2131231810;

        public static int drawableD4 = 2131232157;

        public static int drawableE = 2131230904;

        public static int drawableE0 = 2131231186;

        public static int drawableE1 = 2131231493;

        public static int drawableE2 = 2131231656;

        public static int drawableE3 = 2131231819;

        public static int drawableE4 = 2131232158;

        public static int drawableF = 2131230905;

        public static int drawableF0 = 2131231187;

        public static int drawableF1 = 2131231499;

        public static int drawableF2 = 2131231657;

        public static int drawableF3 = 2131231885;

        public static int drawableF4 = 2131232159;

        public static int drawableG = 2131230906;

        public static int drawableG0 = 2131231188;

        public static int drawableG1 = 2131231500;

        public static int drawableG2 = 2131231658;

        public static int drawableG3 = 2131231886;

        public static int drawableG4 = 2131232161;

        public static int drawableH = 2131230907;

        public static int drawableH0 = 2131231189;

        public static int drawableH1 = 2131231502;

        public static int drawableH2 = 2131231659;

        public static int drawableH3 = 2131231913;

        public static int drawableH4 = 2131232162;

        public static int drawableI = 2131230908;

        public static int drawableI0 = 2131231190;

        public static int drawableI1 = 2131231503;

        public static int drawableI2 = 2131231660;

        public static int drawableI3 = 2131231914;

        public static int drawableI4 = 2131232164;

        /**
         * Jumps seven, from drawableI (2131230908) to 2131230915. In other bands J stays close to
         * I, for example J0 at 2131231191 against I0 at 2131231190, and J4 at 2131232165 against
         * I4 at 2131232164. A gap in one band therefore says nothing about the next band.
         */
        public static int drawableJ = 2131230915;

        public static int drawableJ0 = 2131231191;

        public static int drawableJ1 = 2131231505;

        public static int drawableJ2 = 2131231661;

        public static int drawableJ3 = 2131231915;

        public static int drawableJ4 = 2131232165;

        public static int drawableK = 2131230916;

        public static int drawableK0 = 2131231192;

        public static int drawableK1 = 2131231506;

        public static int drawableK2 = 2131231662;

        public static int drawableK3 = 2131231916;

        public static int drawableK4 = 2131232166;

        public static int drawableL = 2131230917;

        public static int drawableL0 = 2131231193;

        /**
         * L1 is 2131231574, 68 above drawableK1 (2131231506), the widest step in the uppercase
         * suffix-1 band. Every entry from L1 to Z1 then lies between 2131231574 and 2131231592.
         */
        public static int drawableL1 = 2131231574;

        public static int drawableL2 = 2131231663;

        /**
         * Last suffix for L. From L on, uppercase letters have no suffix 4, so each has five
         * drawable entries instead of six. The suffix-4 band closes with drawableK4 = 2131232166,
         * the largest value in this group.
         */
        public static int drawableL3 = 2131231917;

        /**
         * M is 2131230919, two above drawableL (2131230917), one of two steps of two in the
         * uppercase plain run from A to M. The other is A to B.
         */
        public static int drawableM = 2131230919;

        public static int drawableM0 = 2131231194;

        public static int drawableM1 = 2131231575;

        public static int drawableM2 = 2131231665;

        public static int drawableM3 = 2131231918;

        /**
         * N is 2131230987, 68 above drawableM (2131230919), the widest step in the uppercase plain
         * run. From N the run rises by exactly one per letter up to drawableZ = 2131230999, the
         * top of the plain band.
         */
        public static int drawableN = 2131230987;

        public static int drawableN0 = 2131231195;

        public static int drawableN1 = 2131231576;

        public static int drawableN2 = 2131231666;

        public static int drawableN3 = 2131231922;

        public static int drawableO = 2131230988;

        public static int drawableO0 = 2131231196;

        public static int drawableO1 = 2131231577;

        public static int drawableO2 = 2131231667;

        public static int drawableO3 = 2131231925;

        public static int drawableP = 2131230989;

        /**
         * P0 is 2131231266, 70 above O0 at 2131231196, while in the plain band P sits just one
         * above O. Neighbouring letters therefore share no fixed step from band to band, and no
         * value here can be worked out from a letter's position.
         */
        public static int drawableP0 = 2131231266;

        public static int drawableP1 = 2131231578;

        public static int drawableP2 = 2131231668;

        public static int drawableP3 = 2131231932;

        public static int drawableQ = 2131230990;

        public static int drawableQ0 = 2131231355;

        public static int drawableQ1 = 2131231579;

        public static int drawableQ2 = 2131231669;

        public static int drawableQ3 = 2131231933;

        public static int drawableR = 2131230991;

        public static int drawableR0 = 2131231357;

        public static int drawableR1 = 2131231580;

        public static int drawableR2 = 2131231671;

        public static int drawableR3 = 2131231934;

        public static int drawableS = 2131230992;

        public static int drawableS0 = 2131231358;

        public static int drawableS1 = 2131231581;

        public static int drawableS2 = 2131231672;

        public static int drawableS3 = 2131231936;

        public static int drawableT = 2131230993;

        /**
         * T0 at 2131231417 is 59 above S0 (2131231358). U0 to Z0 then rise by one each to
         * 2131231423, the top of the suffix-0 band and one below drawableLowerA1 (2131231424).
         */
        public static int drawableT0 = 2131231417;

        public static int drawableT1 = 2131231582;

        public static int drawableT2 = 2131231673;

        public static int drawableT3 = 2131231987;

        public static int drawableU = 2131230994;

        public static int drawableU0 = 2131231418;

        public static int drawableU1 = 2131231583;

        public static int drawableU2 = 2131231676;

        public static int drawableU3 = 2131231988;

        public static int drawableV = 2131230995;

        public static int drawableV0 = 2131231419;

        public static int drawableV1 = 2131231584;

        public static int drawableV2 = 2131231683;

        public static int drawableV3 = 2131231994;

        public static int drawableW = 2131230996;

        public static int drawableW0 = 2131231420;

        public static int drawableW1 = 2131231587;

        public static int drawableW2 = 2131231684;

        public static int drawableW3 = 2131231995;

        public static int drawableX = 2131230997;

        public static int drawableX0 = 2131231421;

        public static int drawableX1 = 2131231590;

        public static int drawableX2 = 2131231685;

        public static int drawableX3 = 2131231996;

        public static int drawableY = 2131230998;

        public static int drawableY0 = 2131231422;

        public static int drawableY1 = 2131231591;

        public static int drawableY2 = 2131231686;

        public static int drawableY3 = 2131231997;

        public static int drawableZ = 2131230999;

        public static int drawableZ0 = 2131231423;

        public static int drawableZ1 = 2131231592;

        public static int drawableZ2 = 2131231687;

        /**
         * Top of the suffix-3 band and one below drawableLowerA4 (2131232001). The same one-step
         * seam joins the uppercase plain, suffix-0 and suffix-2 runs to the next lowercase run.
         */
        public static int drawableZ3 = 2131232000;

        /**
         * Lowest value in the drawable group, 2131230820. The lowercase plain run climbs unevenly
         * to drawableLowerZ = 2131230898, for example by 4 from LowerB (2131230821) to LowerC
         * (2131230825) and by 14 from LowerC to LowerD (2131230839).
         */
        public static int drawableLowerA = 2131230820;

        /**
         * One above drawableZ (2131230999), so suffix 0 starts right where the plain band ends.
         * The lowercase suffix-0 run then rises by exactly one per letter through drawableLowerP0
         * = 2131231015.
         */
        public static int drawableLowerA0 = 2131231000;

        /**
         * LowerA1 to LowerU1 rise by exactly one per letter, from 2131231424 to 2131231444.
         * LowerV1 then jumps to 2131231461, and the run ends at LowerZ1 = 2131231470, one below
         * drawableA1.
         */
        public static int drawableLowerA1 = 2131231424;

        /**
         * Two above drawableZ1 (2131231592). This is the only seam in the drawable group where an
         * uppercase run and the next lowercase run are not on consecutive numbers.
         */
        public static int drawableLowerA2 = 2131231594;

        /**
         * LowerA3 (2131231688) is one above drawableZ2 (2131231687). LowerA3 to LowerD3 are
         * consecutive, and then LowerE3 jumps to 2131231702.
         */
        public static int drawableLowerA3 = 2131231688;

        public static int drawableLowerA4 = 2131232001;

        public static int drawableLowerB = 2131230821;

        public static int drawableLowerB0 = 2131231001;

        public static int drawableLowerB1 = 2131231425;

        public static int drawableLowerB2 = 2131231595;

        public static int drawableLowerB3 = 2131231689;

        public static int drawableLowerB4 = 2131232002;

        public static int drawableLowerC = 2131230825;

        public static int drawableLowerC0 = 2131231002;

        public static int drawableLowerC1 = 2131231426;

        public static int drawableLowerC2 = 2131231596;

        public static int drawableLowerC3 = 2131231690;

        public static int drawableLowerC4 = 2131232014;

        public static int drawableLowerD = 2131230839;

        public static int drawableLowerD0 = 2131231003;

        public static int drawableLowerD1 = 2131231427;

        public static int drawableLowerD2 = 2131231597;

        public static int drawableLowerD3 = 2131231691;

        public static int drawableLowerD4 = 2131232015;

        public static int drawableLowerE = 2131230844;

        public static int drawableLowerE0 = 2131231004;

        public static int drawableLowerE1 = 2131231428;

        public static int drawableLowerE2 = 2131231598;

        public static int drawableLowerE3 = 2131231702;

        public static int drawableLowerE4 = 2131232043;

        public static int drawableLowerF = 2131230845;

        public static int drawableLowerF0 = 2131231005;

        public static int drawableLowerF1 = 2131231429;

        public static int drawableLowerF2 = 2131231599;

        public static int drawableLowerF3 = 2131231704;

        public static int drawableLowerF4 = 2131232049;

        public static int drawableLowerG = 2131230846;

        public static int drawableLowerG0 = 2131231006;

        public static int drawableLowerG1 = 2131231430;

        public static int drawableLowerG2 = 2131231600;

        public static int drawableLowerG3 = 2131231728;

        public static int drawableLowerG4 = 2131232050;

        public static int drawableLowerH = 2131230861;

        public static int drawableLowerH0 = 2131231007;

        public static int drawableLowerH1 = 2131231431;

        public static int drawableLowerH2 = 2131231601;

        public static int drawableLowerH3 = 2131231729;

        public static int drawableLowerH4 = 2131232051;

        public static int drawableLowerI = 2131230862;

        public static int drawableLowerI0 = 2131231008;

        public static int drawableLowerI1 = 2131231432;

        public static int drawableLowerI2 = 2131231602;

        public static int drawableLowerI3 = 2131231734;

        public static int drawableLowerI4 = 2131232052;

        public static int drawableLowerJ = 2131230867;

        public static int drawableLowerJ0 = 2131231009;

        public static int drawableLowerJ1 = 2131231433;

        public static int drawableLowerJ2 = 2131231603;

        public static int drawableLowerJ3 = 2131231735;

        public static int drawableLowerJ4 = 2131232053;

        public static int drawableLowerK = 2131230870;

        public static int drawableLowerK0 = 2131231010;

        public static int drawableLowerK1 = 2131231434;

        public static int drawableLowerK2 = 2131231609;

        public static int drawableLowerK3 = 2131231736;

        public static int drawableLowerK4 = 2131232060;

        public static int drawableLowerL = 2131230872;

        public static int drawableLowerL0 = 2131231011;

        public static int drawableLowerL1 = 2131231435;

        public static int drawableLowerL2 = 2131231610;

        public static int drawableLowerL3 = 2131231737;

        public static int drawableLowerL4 = 2131232068;

        public static int drawableLowerM = 2131230873;

        public static int drawableLowerM0 = 2131231012;

        public static int drawableLowerM1 = 2131231436;

        public static int drawableLowerM2 = 2131231613;

        public static int drawableLowerM3 = 2131231738;

        public static int drawableLowerM4 = 2131232088;

        public static int drawableLowerN = 2131230874;

        public static int drawableLowerN0 = 2131231013;

        public static int drawableLowerN1 = 2131231437;

        public static int drawableLowerN2 = 2131231614;

        public static int drawableLowerN3 = 2131231739;

        public static int drawableLowerN4 = 2131232089;

        public static int drawableLowerO = 2131230875;

        public static int drawableLowerO0 = 2131231014;

        public static int drawableLowerO1 = 2131231438;

        public static int drawableLowerO2 = 2131231621;

        public static int drawableLowerO3 = 2131231740;

        public static int drawableLowerO4 = 2131232090;

        public static int drawableLowerP = 2131230876;

        public static int drawableLowerP0 = 2131231015;

        public static int drawableLowerP1 = 2131231439;

        public static int drawableLowerP2 = 2131231627;

        public static int drawableLowerP3 = 2131231741;

        public static int drawableLowerP4 = 2131232092;

        public static int drawableLowerQ = 2131230877;

        /**
         * Jumps to 2131231168, 153 above drawableLowerP0 (2131231015), the widest step in the
         * lowercase suffix-0 run. The run then resumes one per letter up to drawableLowerZ0 =
         * 2131231177, and drawableA0 follows at 2131231178.
         */
        public static int drawableLowerQ0 = 2131231168;

        public static int drawableLowerQ1 = 2131231440;

        public static int drawableLowerQ2 = 2131231628;

        public static int drawableLowerQ3 = 2131231742;

        public static int drawableLowerQ4 = 2131232100;

        public static int drawableLowerR = 2131230878;

        public static int drawableLowerR0 = 2131231169;

        public static int drawableLowerR1 = 2131231441;

        public static int drawableLowerR2 = 2131231629;

        public static int drawableLowerR3 = 2131231743;

        public static int drawableLowerR4 = 2131232101;

        public static int drawableLowerS = 2131230879;

        public static int drawableLowerS0 = 2131231170;

        public static int drawableLowerS1 = 2131231442;

        public static int drawableLowerS2 = 2131231631;

        public static int drawableLowerS3 = 2131231744;

        public static int drawableLowerS4 = 2131232107;

        public static int drawableLowerT = 2131230880;

        public static int drawableLowerT0 = 2131231171;

        public static int drawableLowerT1 = 2131231443;

        public static int drawableLowerT2 = 2131231632;

        public static int drawableLowerT3 = 2131231759;

        public static int drawableLowerT4 = 2131232113;

        public static int drawableLowerU = 2131230883;

        public static int drawableLowerU0 = 2131231172;

        public static int drawableLowerU1 = 2131231444;

        public static int drawableLowerU2 = 2131231635;

        public static int drawableLowerU3 = 2131231766;

        public static int drawableLowerU4 = 2131232122;

        public static int drawableLowerV = 2131230884;

        public static int drawableLowerV0 = 2131231173;

        public static int drawableLowerV1 = 2131231461;

        public static int drawableLowerV2 = 2131231636;

        public static int drawableLowerV3 = 2131231768;

        public static int drawableLowerV4 = 2131232123;

        public static int drawableLowerW = 2131230885;

        public static int drawableLowerW0 = 2131231174;

        public static int drawableLowerW1 = 2131231464;

        public static int drawableLowerW2 = 2131231637;

        public static int drawableLowerW3 = 2131231774;

        public static int drawableLowerW4 = 2131232124;

        public static int drawableLowerX = 2131230886;

        public static int drawableLowerX0 = 2131231175;

        public static int drawableLowerX1 = 2131231467;

        public static int drawableLowerX2 = 2131231638;

        public static int drawableLowerX3 = 2131231775;

        public static int drawableLowerX4 = 2131232125;

        public static int drawableLowerY = 2131230897;

        public static int drawableLowerY0 = 2131231176;

        public static int drawableLowerY1 = 2131231468;

        public static int drawableLowerY2 = 2131231639;

        public static int drawableLowerY3 = 2131231776;

        public static int drawableLowerY4 = 2131232133;

        public static int drawableLowerZ = 2131230898;

        public static int drawableLowerZ0 = 2131231177;

        public static int drawableLowerZ1 = 2131231470;

        public static int drawableLowerZ2 = 2131231640;

        public static int drawableLowerZ3 = 2131231777;

        /**
         * Last drawable field. At 2131232134 it sits two below drawableA4 (2131232136), which
         * opens the uppercase part of the suffix-4 band running up to drawableK4.
         */
        public static int drawableLowerZ4 = 2131232134;
    }

    /**
     * Two values, 2131100022 and 2131100046, the lowest numbers in the file. Both lie below every
     * dimension, drawable, view and layout value, so neither can equal a value from another group.
     */
    public static final class ColorIds {
        public static int colorA = 2131100022;

        /**
         * 24 above colorA (2131100046 − 2131100022). Its order follows the A-before-B naming, as
         * in the dimension pair.
         */
        public static int colorB = 2131100046;
    }

    /**
     * Two values on consecutive numbers, above both colors and below the lowest drawable
     * (2131230820), which keeps the group ranges apart.
     */
    public static final class DimenIds {
        /**
         * dimenA is 65399 above colorB (2131165445 − 2131100046). dimenB follows it directly.
         */
        public static int dimenA = 2131165445;

        /**
         * Largest number below the drawable group. The next value upward in the file is
         * drawableLowerA at 2131230820, 65374 higher.
         */
        public static int dimenB = 2131165446;
    }

    /**
     * Largest group, 564 values: 286 lowercase names, with a plain name and suffixes 0 to 9 for
     * every letter, and 278 uppercase names, where A to R reach suffix 9 but S to Z stop at 8. The
     * values fall into eleven non-overlapping bands by suffix. Plain names are lowest, from
     * 2131361876 to 2131362043, and suffix 9 is highest, from 2131364005 to 2131364132. Lowercase
     * names lie below uppercase ones in each band.
     */
    public static final class ViewIds {
        /**
         * Two above idLowerZ (2131361959), where the lowercase plain run hands over to the
         * uppercase one. The uppercase plain run climbs from here to idZ = 2131362043, one below
         * idLowerA0.
         */
        public static int idA = 2131361961;

        /**
         * idA0 (2131362136) is one above idLowerZ0 (2131362135), but idB0 is 2131362284, 148
         * higher. That is the widest step in the uppercase suffix-0 run.
         */
        public static int idA0 = 2131362136;

        /**
         * Two above idLowerZ1 (2131362553). The uppercase suffix-1 run then climbs to idZ1 =
         * 2131362610.
         */
        public static int idA1 = 2131362555;

        public static int idA2 = 2131362698;

        public static int idA3 = 2131362860;

        public static int idA4 = 2131362956;

        public static int idA5 = 2131363284;

        public static int idA6 = 2131363445;

        public static int idA7 = 2131363690;

        public static int idA8 = 2131363947;

        /**
         * Suffix 9 exists only for uppercase A to R. idA9 opens that part of the top band at
         * 2131364082, three above idLowerZ9 (2131364079).
         */
        public static int idA9 = 2131364082;

        public static int idB = 2131361962;

        public static int idB0 = 2131362284;

        public static int idB1 = 2131362556;

        public static int idB2 = 2131362702;

        public static int idB3 = 2131362866;

        public static int idB4 = 2131362963;

        public static int idB5 = 2131363285;

        public static int idB6 = 2131363446;

        public static int idB7 = 2131363691;

        public static int idB8 = 2131363948;

        public static int idB9 = 2131364086;

        public static int idC = 2131361963;

        public static int idC0 = 2131362286;

        public static int idC1 = 2131362557;

        public static int idC2 = 2131362703;

        public static int idC3 = 2131362867;

        public static int idC4 = 2131362966;

        public static int idC5 = 2131363286;

        public static int idC6 = 2131363447;

        public static int idC7 = 2131363692;

        public static int idC8 = 2131363949;

        public static int idC9 = 2131364088;

        public static int idD = 2131361968;

        public static int idD0 = 2131362289;

        public static int idD1 = 2131362559;

        public static int idD2 = 2131362717;

        public static int idD3 = 2131362868;

        public static int idD4 = 2131362984;

        public static int idD5 = 2131363288;

        public static int idD6 = 2131363455;

        public static int idD7 = 2131363693;

        public static int idD8 = 2131363950;

        public static int idD9 = 2131364089;

        public static int idE = 2131361978;

        public static int idE0 = 2131362291;

        public static int idE1 = 2131362561;

        public static int idE2 = 2131362718;

        public static int idE3 = 2131362869;

        public static int idE4 = 2131362987;

        public static int idE5 = 2131363291;

        public static int idE6 = 2131363463;

        public static int idE7 = 2131363694;

        public static int idE8 = 2131363951;

        public static int idE9 = 2131364096;

        public static int idF = 2131361979;

        public static int idF0 = 2131362292;

        public static int idF1 = 2131362562;

        public static int idF2 = 2131362720;

        public static int idF3 = 2131362871;

        public static int idF4 = 2131362988;

        public static int idF5 = 2131363302;

        public static int idF6 = 2131363466;

        public static int idF7 = 2131363700;

        public static int idF8 = 2131363952;

        public static int idF9 = 2131364107;

        public static int idG = 2131361985;

        public static int idG0 = 2131362295;

        public static int idG1 = 2131362563;

        public static int idG2 = 2131362721;

        public static int idG3 = 2131362872;

        public static int idG4 = 2131362996;

        public static int idG5 = 2131363305;

        public static int idG6 = 2131363473;

        public static int idG7 = 2131363719;

        public static int idG8 = 2131363953;

        public static int idG9 = 2131364108;

        public static int idH = 2131361988;

        public static int idH0 = 2131362304;

        public static int idH1 = 2131362564;

        public static int idH2 = 2131362726;

        public static int idH3 = 2131362873;

        public static int idH4 = 2131363012;

        public static int idH5 = 2131363306;

        public static int idH6 = 2131363474;

        public static int idH7 = 2131363720;

        public static int idH8 = 2131363954;

        public static int idH9 = 2131364110;

        public static int idI = 2131361989;

        public static int idI0 = 2131362311;

        public static int idI1 = 2131362565;

        public static int idI2 = 2131362744;

        public static int idI3 = 2131362874;

        public static int idI4 = 2131363020;

        public static int idI5 = 2131363309;

        public static int idI6 = 2131363475;

        public static int idI7 = 2131363728;

        public static int idI8 = 2131363955;

        public static int idI9 = 2131364111;

        public static int idJ = 2131361990;

        public static int idJ0 = 2131362317;

        public static int idJ1 = 2131362566;

        public static int idJ2 = 2131362747;

        public static int idJ3 = 2131362875;

        public static int idJ4 = 2131363027;

        public static int idJ5 = 2131363319;

        public static int idJ6 = 2131363488;

        public static int idJ7 = 2131363735;

        public static int idJ8 = 2131363962;

        public static int idJ9 = 2131364120;

        public static int idK = 2131361991;

        public static int idK0 = 2131362331;

        public static int idK1 = 2131362569;

        public static int idK2 = 2131362750;

        public static int idK3 = 2131362876;

        public static int idK4 = 2131363037;

        public static int idK5 = 2131363340;

        public static int idK6 = 2131363489;

        public static int idK7 = 2131363737;

        public static int idK8 = 2131363964;

        public static int idK9 = 2131364121;

        public static int idL = 2131361997;

        public static int idL0 = 2131362332;

        public static int idL1 = 2131362576;

        public static int idL2 = 2131362751;

        public static int idL3 = 2131362877;

        public static int idL4 = 2131363038;

        public static int idL5 = 2131363341;

        public static int idL6 = 2131363500;

        public static int idL7 = 2131363748;

        public static int idL8 = 2131363965;

        public static int idL9 = 2131364122;

        public static int idM = 2131362015;

        public static int idM0 = 2131362333;

        public static int idM1 = 2131362577;

        public static int idM2 = 2131362752;

        public static int idM3 = 2131362878;

        public static int idM4 = 2131363039;

        public static int idM5 = 2131363344;

        public static int idM6 = 2131363502;

        public static int idM7 = 2131363758;

        public static int idM8 = 2131363966;

        public static int idM9 = 2131364123;

        public static int idN = 2131362016;

        public static int idN0 = 2131362343;

        public static int idN1 = 2131362578;

        public static int idN2 = 2131362753;

        public static int idN3 = 2131362879;

        public static int idN4 = 2131363040;

        public static int idN5 = 2131363347;

        public static int idN6 = 2131363503;

        public static int idN7 = 2131363759;

        public static int idN8 = 2131363970;

        public static int idN9 = 2131364124;

        public static int idO = 2131362029;

        public static int idO0 = 2131362344;

        public static int idO1 = 2131362582;

        public static int idO2 = 2131362754;

        public static int idO3 = 2131362880;

        public static int idO4 = 2131363052;

        public static int idO5 = 2131363348;

        public static int idO6 = 2131363517;

        public static int idO7 = 2131363779;

        public static int idO8 = 2131363974;

        public static int idO9 = 2131364125;

        public static int idP = 2131362030;

        public static int idP0 = 2131362353;

        public static int idP1 = 2131362584;

        public static int idP2 = 2131362755;

        public static int idP3 = 2131362885;

        public static int idP4 = 2131363053;

        public static int idP5 = 2131363349;

        public static int idP6 = 2131363524;

        public static int idP7 = 2131363804;

        public static int idP8 = 2131363975;

        public static int idP9 = 2131364126;

        public static int idQ = 2131362032;

        public static int idQ0 = 2131362356;

        public static int idQ1 = 2131362587;

        public static int idQ2 = 2131362756;

        public static int idQ3 = 2131362888;

        public static int idQ4 = 2131363054;

        public static int idQ5 = 2131363355;

        public static int idQ6 = 2131363526;

        public static int idQ7 = 2131363808;

        public static int idQ8 = 2131363978;

        public static int idQ9 = 2131364127;

        public static int idR = 2131362033;

        public static int idR0 = 2131362359;

        public static int idR1 = 2131362588;

        public static int idR2 = 2131362757;

        public static int idR3 = 2131362889;

        public static int idR4 = 2131363055;

        public static int idR5 = 2131363359;

        public static int idR6 = 2131363555;

        public static int idR7 = 2131363809;

        public static int idR8 = 2131363979;

        /**
         * Largest value in the view group. No idS9 to idZ9 exist, so from S on each uppercase
         * letter has ten view entries instead of eleven.
         */
        public static int idR9 = 2131364132;

        /**
         * One above idR (2131362033). S to Y rise by exactly one per letter in the plain band up
         * to idY = 2131362040, and idZ then sits three higher.
         */
        public static int idS = 2131362034;

        public static int idS0 = 2131362361;

        public static int idS1 = 2131362589;

        public static int idS2 = 2131362758;

        public static int idS3 = 2131362890;

        public static int idS4 = 2131363056;

        public static int idS5 = 2131363360;

        public static int idS6 = 2131363570;

        public static int idS7 = 2131363812;

        /**
         * Last entry for S. The uppercase suffix-8 run spans idA8 = 2131363947 to idZ8 =
         * 2131364001 and ends four below idLowerA9 (2131364005).
         */
        public static int idS8 = 2131363980;

        public static int idT = 2131362035;

        public static int idT0 = 2131362362;

        public static int idT1 = 2131362590;

        public static int idT2 = 2131362759;

        public static int idT3 = 2131362891;

        public static int idT4 = 2131363059;

        public static int idT5 = 2131363361;

        public static int idT6 = 2131363585;

        public static int idT7 = 2131363815;

        public static int idT8 = 2131363982;

        public static int idU = 2131362036;

        public static int idU0 = 2131362367;

        public static int idU1 = 2131362591;

        public static int idU2 = 2131362764;

        public static int idU3 = 2131362892;

        public static int idU4 = 2131363062;

        public static int idU5 = 2131363363;

        public static int idU6 = 2131363598;

        public static int idU7 = 2131363824;

        public static int idU8 = 2131363990;

        public static int idV = 2131362037;

        public static int idV0 = 2131362368;

        public static int idV1 = 2131362606;

        public static int idV2 = 2131362767;

        public static int idV3 = 2131362895;

        public static int idV4 = 2131363063;

        public static int idV5 = 2131363364;

        public static int idV6 = 2131363600;

        public static int idV7 = 2131363850;

        public static int idV8 = 2131363992;

        public static int idW = 2131362038;

        public static int idW0 = 2131362369;

        public static int idW1 = 2131362607;

        public static int idW2 = 2131362773;

        public static int idW3 = 2131362897;

        public static int idW4 = 2131363066;

        public static int idW5 = 2131363367;

        public static int idW6 = 2131363601;

        public static int idW7 = 2131363857;

        public static int idW8 = 2131363995;

        public static int idX = 2131362039;

        public static int idX0 = 2131362370;

        public static int idX1 = 2131362608;

        public static int idX2 = 2131362774;

        public static int idX3 = 2131362898;

        public static int idX4 = 2131363067;

        public static int idX5 = 2131363369;

        public static int idX6 = 2131363602;

        public static int idX7 = 2131363863;

        public static int idX8 = 2131363996;

        public static int idY = 2131362040;

        public static int idY0 = 2131362375;

        public static int idY1 = 2131362609;

        public static int idY2 = 2131362777;

        public static int idY3 = 2131362902;

        public static int idY4 = 2131363069;

        public static int idY5 = 2131363373;

        public static int idY6 = 2131363603;

        public static int idY7 = 2131363864;

        public static int idY8 = 2131364000;

        public static int idZ = 2131362043;

        public static int idZ0 = 2131362378;

        public static int idZ1 = 2131362610;

        public static int idZ2 = 2131362779;

        public static int idZ3 = 2131362904;

        public static int idZ4 = 2131363070;

        public static int idZ5 = 2131363374;

        public static int idZ6 = 2131363605;

        public static int idZ7 = 2131363873;

        public static int idZ8 = 2131364001;

        /**
         * Lowest value in the view group, 2131361876. The lowercase plain run climbs unevenly to
         * idLowerZ = 2131361959, for example by 4 from LowerB (2131361877) to LowerC (2131361881)
         * and by 22 from LowerK (2131361894) to LowerL (2131361916).
         */
        public static int idLowerA = 2131361876;

        public static int idLowerA0 = 2131362044;

        public static int idLowerA1 = 2131362380;

        public static int idLowerA2 = 2131362641;

        public static int idLowerA3 = 2131362781;

        public static int idLowerA4 = 2131362905;

        public static int idLowerA5 = 2131363071;

        public static int idLowerA6 = 2131363376;

        public static int idLowerA7 = 2131363607;

        public static int idLowerA8 = 2131363874;

        public static int idLowerA9 = 2131364005;

        public static int idLowerB = 2131361877;

        public static int idLowerB0 = 2131362046;

        public static int idLowerB1 = 2131362387;

        public static int idLowerB2 = 2131362647;

        public static int idLowerB3 = 2131362784;

        public static int idLowerB4 = 2131362906;

        public static int idLowerB5 = 2131363073;

        public static int idLowerB6 = 2131363377;

        public static int idLowerB7 = 2131363613;

        public static int idLowerB8 = 2131363875;

        public static int idLowerB9 = 2131364011;

        public static int idLowerC = 2131361881;

        public static int idLowerC0 = 2131362047;

        public static int idLowerC1 = 2131362391;

        public static int idLowerC2 = 2131362648;

        public static int idLowerC3 = 2131362785;

        public static int idLowerC4 = 2131362907;

        public static int idLowerC5 = 2131363074;

        public static int idLowerC6 = 2131363379;

        public static int idLowerC7 = 2131363621;

        public static int idLowerC8 = 2131363876;

        public static int idLowerC9 = 2131364015;

        public static int idLowerD = 2131361885;

        public static int idLowerD0 = 2131362048;

        public static int idLowerD1 = 2131362397;

        public static int idLowerD2 = 2131362649;

        public static int idLowerD3 = 2131362786;

        public static int idLowerD4 = 2131362908;

        public static int idLowerD5 = 2131363075;

        public static int idLowerD6 = 2131363380;

        public static int idLowerD7 = 2131363622;

        public static int idLowerD8 = 2131363877;

        public static int idLowerD9 = 2131364017;

        public static int idLowerE = 2131361886;

        public static int idLowerE0 = 2131362049;

        /**
         * 55 above idLowerD1 (2131362397). The next step, to idLowerF1 at 2131362458, is six, and
         * LowerF1 to LowerG1 (2131362495) jumps 37. The run ends at idLowerZ1 = 2131362553.
         */
        public static int idLowerE1 = 2131362452;

        public static int idLowerE2 = 2131362650;

        public static int idLowerE3 = 2131362787;

        public static int idLowerE4 = 2131362909;

        public static int idLowerE5 = 2131363078;

        public static int idLowerE6 = 2131363382;

        public static int idLowerE7 = 2131363623;

        public static int idLowerE8 = 2131363878;

        public static int idLowerE9 = 2131364018;

        public static int idLowerF = 2131361887;

        public static int idLowerF0 = 2131362058;

        public static int idLowerF1 = 2131362458;

        public static int idLowerF2 = 2131362651;

        public static int idLowerF3 = 2131362789;

        public static int idLowerF4 = 2131362910;

        public static int idLowerF5 = 2131363079;

        public static int idLowerF6 = 2131363383;

        public static int idLowerF7 = 2131363627;

        public static int idLowerF8 = 2131363883;

        public static int idLowerF9 = 2131364042;

        public static int idLowerG = 2131361888;

        public static int idLowerG0 = 2131362070;

        public static int idLowerG1 = 2131362495;

        public static int idLowerG2 = 2131362652;

        public static int idLowerG3 = 2131362791;

        public static int idLowerG4 = 2131362916;

        public static int idLowerG5 = 2131363081;

        public static int idLowerG6 = 2131363384;

        public static int idLowerG7 = 2131363628;

        public static int idLowerG8 = 2131363889;

        public static int idLowerG9 = 2131364043;

        public static int idLowerH = 2131361889;

        public static int idLowerH0 = 2131362071;

        public static int idLowerH1 = 2131362500;

        public static int idLowerH2 = 2131362653;

        public static int idLowerH3 = 2131362792;

        public static int idLowerH4 = 2131362917;

        public static int idLowerH5 = 2131363083;

        public static int idLowerH6 = 2131363385;

        public static int idLowerH7 = 2131363629;

        public static int idLowerH8 = 2131363891;

        public static int idLowerH9 = 2131364045;

        public static int idLowerI = 2131361892;

        public static int idLowerI0 = 2131362077;

        public static int idLowerI1 = 2131362501;

        public static int idLowerI2 = 2131362655;

        public static int idLowerI3 = 2131362793;

        public static int idLowerI4 = 2131362918;

        public static int idLowerI5 = 2131363084;

        public static int idLowerI6 = 2131363386;

        public static int idLowerI7 = 2131363630;

        public static int idLowerI8 = 2131363896;

        public static int idLowerI9 = 2131364047;

        public static int idLowerJ = 2131361893;

        public static int idLowerJ0 = 2131362078;

        public static int idLowerJ1 = 2131362502;

        public static int idLowerJ2 = 2131362656;

        public static int idLowerJ3 = 2131362795;

        public static int idLowerJ4 = 2131362919;

        public static int idLowerJ5 = 2131363085;

        public static int idLowerJ6 = 2131363387;

        public static int idLowerJ7 = 2131363631;

        public static int idLowerJ8 = 2131363899;

        public static int idLowerJ9 = 2131364049;

        public static int idLowerK = 2131361894;

        public static int idLowerK0 = 2131362079;

        public static int idLowerK1 = 2131362503;

        public static int idLowerK2 = 2131362657;

        public static int idLowerK3 = 2131362803;

        public static int idLowerK4 = 2131362920;

        public static int idLowerK5 = 2131363091;

        public static int idLowerK6 = 2131363391;

        public static int idLowerK7 = 2131363632;

        public static int idLowerK8 = 2131363903;

        public static int idLowerK9 = 2131364050;

        public static int idLowerL = 2131361916;

        public static int idLowerL0 = 2131362080;

        public static int idLowerL1 = 2131362504;

        public static int idLowerL2 = 2131362658;

        public static int idLowerL3 = 2131362809;

        public static int idLowerL4 = 2131362921;

        public static int idLowerL5 = 2131363093;

        public static int idLowerL6 = 2131363393;

        public static int idLowerL7 = 2131363633;

        public static int idLowerL8 = 2131363904;

        public static int idLowerL9 = 2131364052;

        public static int idLowerM = 2131361917;

        public static int idLowerM0 = 2131362081;

        public static int idLowerM1 = 2131362506;

        public static int idLowerM2 = 2131362659;

        public static int idLowerM3 = 2131362810;

        public static int idLowerM4 = 2131362922;

        public static int idLowerM5 = 2131363117;

        public static int idLowerM6 = 2131363397;

        public static int idLowerM7 = 2131363634;

        public static int idLowerM8 = 2131363910;

        public static int idLowerM9 = 2131364057;

        public static int idLowerN = 2131361921;

        public static int idLowerN0 = 2131362082;

        public static int idLowerN1 = 2131362507;

        public static int idLowerN2 = 2131362660;

        public static int idLowerN3 = 2131362811;

        public static int idLowerN4 = 2131362923;

        public static int idLowerN5 = 2131363118;

        public static int idLowerN6 = 2131363398;

        public static int idLowerN7 = 2131363636;

        public static int idLowerN8 = 2131363911;

        public static int idLowerN9 = 2131364058;

        public static int idLowerO = 2131361924;

        public static int idLowerO0 = 2131362083;

        public static int idLowerO1 = 2131362508;

        public static int idLowerO2 = 2131362667;

        public static int idLowerO3 = 2131362818;

        public static int idLowerO4 = 2131362925;

        public static int idLowerO5 = 2131363120;

        public static int idLowerO6 = 2131363399;

        public static int idLowerO7 = 2131363637;

        public static int idLowerO8 = 2131363927;

        public static int idLowerO9 = 2131364059;

        public static int idLowerP = 2131361925;

        public static int idLowerP0 = 2131362084;

        public static int idLowerP1 = 2131362513;

        public static int idLowerP2 = 2131362668;

        public static int idLowerP3 = 2131362829;

        public static int idLowerP4 = 2131362926;

        /**
         * 87 above idLowerO5 (2131363120), the widest step in the lowercase suffix-5 run. That run
         * still ends at idLowerZ5 = 2131363279, below idA5 = 2131363284.
         */
        public static int idLowerP5 = 2131363207;

        public static int idLowerP6 = 2131363402;

        public static int idLowerP7 = 2131363638;

        public static int idLowerP8 = 2131363928;

        public static int idLowerP9 = 2131364060;

        public static int idLowerQ = 2131361927;

        public static int idLowerQ0 = 2131362086;

        public static int idLowerQ1 = 2131362514;

        public static int idLowerQ2 = 2131362669;

        public static int idLowerQ3 = 2131362833;

        public static int idLowerQ4 = 2131362928;

        public static int idLowerQ5 = 2131363223;

        public static int idLowerQ6 = 2131363403;

        public static int idLowerQ7 = 2131363639;

        public static int idLowerQ8 = 2131363933;

        public static int idLowerQ9 = 2131364065;

        public static int idLowerR = 2131361928;

        public static int idLowerR0 = 2131362087;

        public static int idLowerR1 = 2131362515;

        public static int idLowerR2 = 2131362682;

        public static int idLowerR3 = 2131362839;

        public static int idLowerR4 = 2131362929;

        public static int idLowerR5 = 2131363227;

        public static int idLowerR6 = 2131363405;

        public static int idLowerR7 = 2131363640;

        public static int idLowerR8 = 2131363934;

        public static int idLowerR9 = 2131364066;

        public static int idLowerS = 2131361936;

        public static int idLowerS0 = 2131362089;

        public static int idLowerS1 = 2131362516;

        public static int idLowerS2 = 2131362683;

        public static int idLowerS3 = 2131362841;

        public static int idLowerS4 = 2131362930;

        public static int idLowerS5 = 2131363246;

        public static int idLowerS6 = 2131363408;

        public static int idLowerS7 = 2131363641;

        public static int idLowerS8 = 2131363937;

        public static int idLowerS9 = 2131364067;

        public static int idLowerT = 2131361937;

        public static int idLowerT0 = 2131362099;

        public static int idLowerT1 = 2131362524;

        public static int idLowerT2 = 2131362685;

        public static int idLowerT3 = 2131362842;

        public static int idLowerT4 = 2131362934;

        public static int idLowerT5 = 2131363262;

        public static int idLowerT6 = 2131363409;

        public static int idLowerT7 = 2131363651;

        public static int idLowerT8 = 2131363938;

        public static int idLowerT9 = 2131364068;

        public static int idLowerU = 2131361938;

        public static int idLowerU0 = 2131362102;

        public static int idLowerU1 = 2131362532;

        public static int idLowerU2 = 2131362686;

        public static int idLowerU3 = 2131362843;

        public static int idLowerU4 = 2131362935;

        public static int idLowerU5 = 2131363266;

        public static int idLowerU6 = 2131363414;

        public static int idLowerU7 = 2131363661;

        public static int idLowerU8 = 2131363939;

        public static int idLowerU9 = 2131364069;

        public static int idLowerV = 2131361950;

        public static int idLowerV0 = 2131362105;

        public static int idLowerV1 = 2131362537;

        public static int idLowerV2 = 2131362687;

        public static int idLowerV3 = 2131362846;

        public static int idLowerV4 = 2131362936;

        public static int idLowerV5 = 2131363272;

        public static int idLowerV6 = 2131363415;

        public static int idLowerV7 = 2131363665;

        public static int idLowerV8 = 2131363940;

        public static int idLowerV9 = 2131364070;

        public static int idLowerW = 2131361953;

        public static int idLowerW0 = 2131362120;

        public static int idLowerW1 = 2131362538;

        public static int idLowerW2 = 2131362688;

        public static int idLowerW3 = 2131362847;

        public static int idLowerW4 = 2131362937;

        public static int idLowerW5 = 2131363273;

        public static int idLowerW6 = 2131363419;

        public static int idLowerW7 = 2131363678;

        public static int idLowerW8 = 2131363941;

        public static int idLowerW9 = 2131364071;

        public static int idLowerX = 2131361957;

        public static int idLowerX0 = 2131362126;

        public static int idLowerX1 = 2131362540;

        public static int idLowerX2 = 2131362689;

        public static int idLowerX3 = 2131362848;

        public static int idLowerX4 = 2131362938;

        public static int idLowerX5 = 2131363274;

        public static int idLowerX6 = 2131363421;

        public static int idLowerX7 = 2131363679;

        public static int idLowerX8 = 2131363942;

        public static int idLowerX9 = 2131364072;

        public static int idLowerY = 2131361958;

        public static int idLowerY0 = 2131362128;

        public static int idLowerY1 = 2131362552;

        public static int idLowerY2 = 2131362692;

        public static int idLowerY3 = 2131362849;

        public static int idLowerY4 = 2131362939;

        public static int idLowerY5 = 2131363276;

        public static int idLowerY6 = 2131363442;

        public static int idLowerY7 = 2131363683;

        public static int idLowerY8 = 2131363945;

        public static int idLowerY9 = 2131364073;

        public static int idLowerZ = 2131361959;

        public static int idLowerZ0 = 2131362135;

        public static int idLowerZ1 = 2131362553;

        public static int idLowerZ2 = 2131362693;

        public static int idLowerZ3 = 2131362854;

        public static int idLowerZ4 = 2131362953;

        public static int idLowerZ5 = 2131363279;

        public static int idLowerZ6 = 2131363444;

        public static int idLowerZ7 = 2131363688;

        public static int idLowerZ8 = 2131363946;

        /**
         * Last view field. idLowerA9 to idLowerZ9 cover 2131364005 to 2131364079, so the lowercase
         * part of suffix 9 ends three below idA9.
         */
        public static int idLowerZ9 = 2131364079;
    }

    /**
     * Holds 111 values: 52 uppercase names, with a plain name and suffix 0 for every letter, and
     * 59 lowercase names, where A to G also carry suffix 1 and H to Z stop at suffix 0. The values
     * form three bands: plain names from 2131558443 to 2131558882, suffix 0 from 2131558883 to
     * 2131558970, and suffix 1 from 2131558971 to 2131558980. All lie above every view value.
     */
    public static final class LayoutIds {
        /**
         * Seven above layoutLowerZ (2131558732). The uppercase plain run reaches layoutZ =
         * 2131558882, one below layoutLowerA0 (2131558883).
         */
        public static int layoutA = 2131558739;

        public static int layoutA0 = 2131558930;

        public static int layoutB = 2131558743;

        public static int layoutB0 = 2131558931;

        public static int layoutC = 2131558744;

        public static int layoutC0 = 2131558932;

        public static int layoutD = 2131558745;

        public static int layoutD0 = 2131558933;

        public static int layoutE = 2131558746;

        public static int layoutE0 = 2131558934;

        public static int layoutF = 2131558755;

        public static int layoutF0 = 2131558935;

        public static int layoutG = 2131558756;

        public static int layoutG0 = 2131558936;

        public static int layoutH = 2131558757;

        public static int layoutH0 = 2131558937;

        public static int layoutI = 2131558758;

        public static int layoutI0 = 2131558938;

        public static int layoutJ = 2131558763;

        public static int layoutJ0 = 2131558940;

        public static int layoutK = 2131558764;

        public static int layoutK0 = 2131558942;

        public static int layoutL = 2131558767;

        public static int layoutL0 = 2131558952;

        public static int layoutM = 2131558768;

        public static int layoutM0 = 2131558954;

        public static int layoutN = 2131558770;

        public static int layoutN0 = 2131558955;

        public static int layoutO = 2131558772;

        public static int layoutO0 = 2131558956;

        public static int layoutP = 2131558773;

        public static int layoutP0 = 2131558957;

        public static int layoutQ = 2131558774;

        public static int layoutQ0 = 2131558958;

        public static int layoutR = 2131558775;

        public static int layoutR0 = 2131558959;

        /**
         * 83 above layoutR (2131558775), the widest step in the uppercase plain run. T follows at
         * 2131558875, and T to Z then move by one or two per letter.
         */
        public static int layoutS = 2131558858;

        public static int layoutS0 = 2131558960;

        public static int layoutT = 2131558875;

        public static int layoutT0 = 2131558961;

        public static int layoutU = 2131558876;

        public static int layoutU0 = 2131558963;

        public static int layoutV = 2131558878;

        public static int layoutV0 = 2131558964;

        public static int layoutW = 2131558879;

        public static int layoutW0 = 2131558965;

        public static int layoutX = 2131558880;

        public static int layoutX0 = 2131558966;

        public static int layoutY = 2131558881;

        public static int layoutY0 = 2131558968;

        public static int layoutZ = 2131558882;

        /**
         * Top of the suffix-0 band, one below layoutLowerA1 (2131558971).
         */
        public static int layoutZ0 = 2131558970;

        /**
         * Lowest layout value, 2131558443. The lowercase plain run steps unevenly up to
         * layoutLowerZ = 2131558732, including a jump of 86 from layoutLowerF (2131558482) to
         * layoutLowerG (2131558568).
         */
        public static int layoutLowerA = 2131558443;

        public static int layoutLowerA0 = 2131558883;

        /**
         * Suffix 1 exists only for lowercase A to G. Their values, 2131558971 to 2131558980, form
         * the top band, which closes with layoutLowerG1, three above layoutLowerF1.
         */
        public static int layoutLowerA1 = 2131558971;

        public static int layoutLowerB = 2131558447;

        public static int layoutLowerB0 = 2131558884;

        public static int layoutLowerB1 = 2131558973;

        public static int layoutLowerC = 2131558450;

        public static int layoutLowerC0 = 2131558887;

        public static int layoutLowerC1 = 2131558974;

        public static int layoutLowerD = 2131558471;

        public static int layoutLowerD0 = 2131558888;

        public static int layoutLowerD1 = 2131558975;

        public static int layoutLowerE = 2131558477;

        public static int layoutLowerE0 = 2131558906;

        public static int layoutLowerE1 = 2131558976;

        public static int layoutLowerF = 2131558482;

        public static int layoutLowerF0 = 2131558907;

        public static int layoutLowerF1 = 2131558977;

        public static int layoutLowerG = 2131558568;

        public static int layoutLowerG0 = 2131558908;

        public static int layoutLowerG1 = 2131558980;

        /**
         * From H on, lowercase letters have only a plain name and suffix 0, so no layoutLowerH1
         * exists. layoutLowerH is one above layoutLowerG (2131558568).
         */
        public static int layoutLowerH = 2131558569;

        public static int layoutLowerH0 = 2131558909;

        public static int layoutLowerI = 2131558570;

        public static int layoutLowerI0 = 2131558910;

        public static int layoutLowerJ = 2131558575;

        public static int layoutLowerJ0 = 2131558912;

        public static int layoutLowerK = 2131558631;

        public static int layoutLowerK0 = 2131558914;

        public static int layoutLowerL = 2131558632;

        public static int layoutLowerL0 = 2131558915;

        public static int layoutLowerM = 2131558668;

        public static int layoutLowerM0 = 2131558916;

        public static int layoutLowerN = 2131558670;

        public static int layoutLowerN0 = 2131558917;

        public static int layoutLowerO = 2131558674;

        public static int layoutLowerO0 = 2131558918;

        public static int layoutLowerP = 2131558675;

        public static int layoutLowerP0 = 2131558919;

        public static int layoutLowerQ = 2131558676;

        public static int layoutLowerQ0 = 2131558920;

        public static int layoutLowerR = 2131558697;

        public static int layoutLowerR0 = 2131558921;

        public static int layoutLowerS = 2131558723;

        public static int layoutLowerS0 = 2131558922;

        public static int layoutLowerT = 2131558725;

        public static int layoutLowerT0 = 2131558923;

        public static int layoutLowerU = 2131558726;

        public static int layoutLowerU0 = 2131558924;

        public static int layoutLowerV = 2131558727;

        public static int layoutLowerV0 = 2131558925;

        public static int layoutLowerW = 2131558728;

        public static int layoutLowerW0 = 2131558926;

        public static int layoutLowerX = 2131558730;

        public static int layoutLowerX0 = 2131558927;

        public static int layoutLowerY = 2131558731;

        public static int layoutLowerY0 = 2131558928;

        public static int layoutLowerZ = 2131558732;

        /**
         * Last field in the file. 2131558929 tops the lowercase suffix-0 run and sits one below
         * layoutA0 (2131558930), the same one-step seam between the lowercase and uppercase runs
         * seen in the drawable group's plain and suffix-0 bands.
         */
        public static int layoutLowerZ0 = 2131558929;
    }
}
