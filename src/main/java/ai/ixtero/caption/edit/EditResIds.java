/*
 * Gathers Android resource ints into static holder classes, one for each resource kind and naming
 * scheme, so callers read a layout, view id, drawable, string or integer resource value through a
 * field here. Nothing here runs on its own. The JVM initializes each holder class the first time
 * one of its fields is read, and only then does that holder copy its R values, separately from
 * every other holder. Every field is a public static int without final, so any code can reassign
 * one and all later readers see the new value. None is a constant expression, so none can serve as
 * a switch case label.
 */
package ai.ixtero.caption.edit;

import cn.norvofen.caption.R;

/**
 * Each nested class keeps its values in one numeric band, and the bands do not overlap. Drawables
 * run from 2131100020 to 2131100044, Integers from 2131165445 to 2131165446, Ids from 2131230819
 * to 2131232023, Layouts from 2131361875 to 2131363922, and Strings from 2131558437 to 2131558914.
 * So a value taken from this table can be traced back to its group by range alone, and a new entry
 * should stay inside its group's band to keep that true. The class declares no constructor, so
 * Java gives it an implicit public no-argument one. Creating an instance gives access to nothing
 * extra, since every member is static. The bands hold for the lettered entries only; the named
 * entries (and the Edit*Res, id, layout and drawable classes) read the generated R.
 */
public final class EditResIds {
    /**
     * Holds two lettered literals and no R lookups, so these values do not change when R is
     * regenerated, and the compiler never compares them with R. They are 24 apart (2131100044
     * minus 2131100020) and take both ends of the Drawables band. Any further drawable entry would
     * have to fall strictly between them to stay in band.
     */
    public static final class Drawables {
        /**
         * Lowest drawable value here. As an int literal it is fixed when this class is compiled,
         * and the compiler cannot flag it if it matches no drawable in the app.
         */
        public static int DRAWABLE_A = 2131100020;
        /**
         * As a plain int, DRAWABLE_B is larger than DRAWABLE_A, matching the letter order. The A
         * and B entries of Ids, Layouts, Strings and Integers follow the same order.
         */
        public static int DRAWABLE_B = 2131100044;
    }

    /**
     * Mixes two kinds of entry: named ones that take R.id values when Ids is initialized, and
     * lettered ones that are literals. Across the lettered entries the values climb through one
     * fixed order of columns: bare lower-case letters, then bare upper-case letters, then
     * lower-case before upper-case for each suffix digit, ending with the lower-case 4 column,
     * which has no upper-case partner. For example, ID_LOWER_Z is 2131230862 and ID_A is the next
     * int, 2131230863; ID_Z is 2131230961 and ID_LOWER_A0 is 2131230962.
     */
    public static final class Ids {
        // The names the edit screens' bindings use, pointed at the generated R.
        public static int BREAK = R.id.BREAK;
        /**
         * Each named entry copies its R.id field once, when Ids is first initialized, into a field
         * of its own. Assigning Ids.COMPLETE later leaves R.id.COMPLETE unchanged, and the reverse
         * also holds. If the resource behind R.id.COMPLETE is renamed or removed, this line no
         * longer compiles, and that is what ties these names to R at build time.
         */
        public static int COMPLETE = R.id.COMPLETE;
        /**
         * CONTAINER and CONTAINER_VIEW read two different R.id fields, so they hold distinct view
         * ids and one cannot stand in for the other, even though the names overlap.
         */
        public static int CONTAINER = R.id.CONTAINER;
        public static int CONTAINER_VIEW = R.id.CONTAINER_VIEW;
        public static int CONTENT = R.id.CONTENT;
        public static int EDIT_TEXT = R.id.EDIT_TEXT;
        /**
         * Ids.EXPORT_VIEW and Layouts.EXPORT_VIEW share a name but read R.id.EXPORT_VIEW and
         * R.layout.export_view, a view id and a layout. Both are plain ints, so the compiler does
         * not catch one passed where the other is expected.
         */
        public static int EXPORT_VIEW = R.id.EXPORT_VIEW;
        public static int HIGHLIGHT = R.id.HIGHLIGHT;
        public static int ICON = R.id.ICON;
        /**
         * ICON and ICON_VOICE read separate R.id fields. ICON_VOICE is also unrelated to
         * Layouts.VOICE_ICON, which holds a layout int even though the two names use the same
         * words.
         */
        public static int ICON_VOICE = R.id.ICON_VOICE;
        public static int RECYCLER = R.id.RECYCLER;
        public static int SELECT = R.id.SELECT;
        public static int SUPER_SIZE = R.id.SUPER_SIZE;
        public static int TAB_LAYOUT = R.id.TAB_LAYOUT;
        public static int TEXT = R.id.TEXT;
        public static int TITLE_BAR = R.id.TITLE_BAR;
        public static int VIEW_PAGER = R.id.VIEW_PAGER;
        public static int VOICE_DESC = R.id.VOICE_DESC;

        /**
         * The lettered literals start here and compile no matter what R holds. Upper-case letters
         * carry suffixes 0 to 3 and lower-case letters 0 to 4. Within a letter the value grows
         * with the suffix: ID_A is 2131230863, ID_A0 2131231135, ID_A1 2131231434, ID_A2
         * 2131231561 and ID_A3 2131231789.
         */
        public static int ID_A = 2131230863;
        public static int ID_A0 = 2131231135;
        public static int ID_A1 = 2131231434;
        public static int ID_A2 = 2131231561;
        public static int ID_A3 = 2131231789;
        public static int ID_B = 2131230865;
        public static int ID_B0 = 2131231136;
        public static int ID_B1 = 2131231435;
        public static int ID_B2 = 2131231562;
        public static int ID_B3 = 2131231790;
        public static int ID_C = 2131230866;
        public static int ID_C0 = 2131231137;
        public static int ID_C1 = 2131231440;
        public static int ID_C2 = 2131231563;
        public static int ID_C3 = 2131231791;
        public static int ID_D = 2131230867;
        public static int ID_D0 = 2131231139;
        public static int ID_D1 = 2131231441;
        public static int ID_D2 = 2131231564;
        public static int ID_D3 = 2131231792;
        public static int ID_E = 2131230868;
        public static int ID_E0 = 2131231141;
        public static int ID_E1 = 2131231447;
        public static int ID_E2 = 2131231565;
        public static int ID_E3 = 2131231795;
        public static int ID_F = 2131230869;
        public static int ID_F0 = 2131231142;
        public static int ID_F1 = 2131231448;
        public static int ID_F2 = 2131231566;
        public static int ID_F3 = 2131231798;
        public static int ID_G = 2131230870;
        public static int ID_G0 = 2131231143;
        public static int ID_G1 = 2131231449;
        public static int ID_G2 = 2131231567;
        public static int ID_G3 = 2131231805;
        public static int ID_H = 2131230871;
        public static int ID_H0 = 2131231144;
        public static int ID_H1 = 2131231450;
        public static int ID_H2 = 2131231568;
        public static int ID_H3 = 2131231806;
        public static int ID_I = 2131230872;
        public static int ID_I0 = 2131231145;
        public static int ID_I1 = 2131231451;
        public static int ID_I2 = 2131231569;
        public static int ID_I3 = 2131231807;
        public static int ID_J = 2131230879;
        public static int ID_J0 = 2131231146;
        public static int ID_J1 = 2131231452;
        public static int ID_J2 = 2131231570;
        public static int ID_J3 = 2131231809;
        public static int ID_K = 2131230880;
        public static int ID_K0 = 2131231147;
        public static int ID_K1 = 2131231497;
        public static int ID_K2 = 2131231571;
        public static int ID_K3 = 2131231854;
        public static int ID_L = 2131230881;
        public static int ID_L0 = 2131231148;
        public static int ID_L1 = 2131231498;
        public static int ID_L2 = 2131231572;
        public static int ID_L3 = 2131231855;
        public static int ID_M = 2131230883;
        public static int ID_M0 = 2131231149;
        public static int ID_M1 = 2131231499;
        public static int ID_M2 = 2131231573;
        public static int ID_M3 = 2131231861;
        /**
         * The bare upper-case column steps from ID_M at 2131230883 to ID_N at 2131230949, a gap of
         * 66. Ints inside the Ids band therefore need not match any entry; values keep their
         * column order without being adjacent.
         */
        public static int ID_N = 2131230949;
        public static int ID_N0 = 2131231150;
        public static int ID_N1 = 2131231500;
        public static int ID_N2 = 2131231575;
        public static int ID_N3 = 2131231862;
        public static int ID_O = 2131230950;
        public static int ID_O0 = 2131231151;
        public static int ID_O1 = 2131231501;
        public static int ID_O2 = 2131231576;
        public static int ID_O3 = 2131231863;
        public static int ID_P = 2131230951;
        public static int ID_P0 = 2131231221;
        public static int ID_P1 = 2131231502;
        public static int ID_P2 = 2131231579;
        public static int ID_P3 = 2131231864;
        public static int ID_Q = 2131230952;
        public static int ID_Q0 = 2131231310;
        public static int ID_Q1 = 2131231503;
        public static int ID_Q2 = 2131231583;
        public static int ID_Q3 = 2131231866;
        public static int ID_R = 2131230953;
        public static int ID_R0 = 2131231312;
        public static int ID_R1 = 2131231504;
        public static int ID_R2 = 2131231584;
        public static int ID_R3 = 2131231867;
        public static int ID_S = 2131230954;
        public static int ID_S0 = 2131231313;
        public static int ID_S1 = 2131231505;
        public static int ID_S2 = 2131231585;
        public static int ID_S3 = 2131231868;
        public static int ID_T = 2131230955;
        public static int ID_T0 = 2131231366;
        public static int ID_T1 = 2131231508;
        public static int ID_T2 = 2131231586;
        public static int ID_T3 = 2131231880;
        public static int ID_U = 2131230956;
        public static int ID_U0 = 2131231367;
        public static int ID_U1 = 2131231511;
        public static int ID_U2 = 2131231587;
        public static int ID_U3 = 2131231881;
        public static int ID_V = 2131230957;
        public static int ID_V0 = 2131231368;
        public static int ID_V1 = 2131231512;
        public static int ID_V2 = 2131231588;
        public static int ID_V3 = 2131231908;
        public static int ID_W = 2131230958;
        public static int ID_W0 = 2131231369;
        public static int ID_W1 = 2131231513;
        public static int ID_W2 = 2131231589;
        public static int ID_W3 = 2131231914;
        public static int ID_X = 2131230959;
        public static int ID_X0 = 2131231370;
        public static int ID_X1 = 2131231515;
        public static int ID_X2 = 2131231590;
        public static int ID_X3 = 2131231915;
        public static int ID_Y = 2131230960;
        public static int ID_Y0 = 2131231371;
        public static int ID_Y1 = 2131231516;
        public static int ID_Y2 = 2131231591;
        public static int ID_Y3 = 2131231916;
        public static int ID_Z = 2131230961;
        public static int ID_Z0 = 2131231372;
        public static int ID_Z1 = 2131231517;
        public static int ID_Z2 = 2131231599;
        public static int ID_Z3 = 2131231917;
        /**
         * The lowest value in Ids and the start of the bare lower-case column, which runs up to
         * ID_LOWER_Z at 2131230862 and sits below every upper-case entry. It is declared after
         * ID_Z3, so declaration order in this class does not follow value order.
         */
        public static int ID_LOWER_A = 2131230819;

        public static int ID_LOWER_A0 = 2131230962;
        /**
         * ID_LOWER_A1, 2131231373, is one above ID_Z0 at 2131231372. The lower-1 column thus
         * continues straight on from the upper-0 column with no gap, as the column order predicts.
         */
        public static int ID_LOWER_A1 = 2131231373;
        public static int ID_LOWER_A2 = 2131231518;
        public static int ID_LOWER_A3 = 2131231601;
        /**
         * Lower-case letters have a 4 suffix that upper-case letters lack. The lower-4 column,
         * from 2131231918 here up to 2131232023 at ID_LOWER_Z4, holds the highest values in Ids
         * and starts one above ID_Z3 at 2131231917.
         */
        public static int ID_LOWER_A4 = 2131231918;

        public static int ID_LOWER_B = 2131230820;
        public static int ID_LOWER_B0 = 2131230963;
        public static int ID_LOWER_B1 = 2131231374;
        public static int ID_LOWER_B2 = 2131231519;
        public static int ID_LOWER_B3 = 2131231622;
        public static int ID_LOWER_B4 = 2131231925;

        public static int ID_LOWER_C = 2131230824;
        public static int ID_LOWER_C0 = 2131230964;
        public static int ID_LOWER_C1 = 2131231375;
        public static int ID_LOWER_C2 = 2131231520;
        public static int ID_LOWER_C3 = 2131231623;
        public static int ID_LOWER_C4 = 2131231932;

        public static int ID_LOWER_D = 2131230830;
        public static int ID_LOWER_D0 = 2131230965;
        public static int ID_LOWER_D1 = 2131231376;
        public static int ID_LOWER_D2 = 2131231521;
        public static int ID_LOWER_D3 = 2131231628;
        public static int ID_LOWER_D4 = 2131231950;

        public static int ID_LOWER_E = 2131230833;
        public static int ID_LOWER_E0 = 2131230966;
        public static int ID_LOWER_E1 = 2131231377;
        public static int ID_LOWER_E2 = 2131231522;
        public static int ID_LOWER_E3 = 2131231629;
        public static int ID_LOWER_E4 = 2131231952;

        public static int ID_LOWER_F = 2131230834;
        public static int ID_LOWER_F0 = 2131230967;
        public static int ID_LOWER_F1 = 2131231378;
        public static int ID_LOWER_F2 = 2131231523;
        public static int ID_LOWER_F3 = 2131231630;
        public static int ID_LOWER_F4 = 2131231960;

        public static int ID_LOWER_G = 2131230835;
        public static int ID_LOWER_G0 = 2131230968;
        public static int ID_LOWER_G1 = 2131231379;
        public static int ID_LOWER_G2 = 2131231524;
        public static int ID_LOWER_G3 = 2131231631;
        public static int ID_LOWER_G4 = 2131231961;

        public static int ID_LOWER_H = 2131230837;
        public static int ID_LOWER_H0 = 2131230969;
        public static int ID_LOWER_H1 = 2131231380;
        public static int ID_LOWER_H2 = 2131231529;
        public static int ID_LOWER_H3 = 2131231632;
        public static int ID_LOWER_H4 = 2131231967;

        public static int ID_LOWER_I = 2131230838;
        public static int ID_LOWER_I0 = 2131230970;
        public static int ID_LOWER_I1 = 2131231381;
        public static int ID_LOWER_I2 = 2131231530;
        public static int ID_LOWER_I3 = 2131231633;
        public static int ID_LOWER_I4 = 2131231973;

        public static int ID_LOWER_J = 2131230842;
        public static int ID_LOWER_J0 = 2131230971;
        public static int ID_LOWER_J1 = 2131231382;
        public static int ID_LOWER_J2 = 2131231533;
        public static int ID_LOWER_J3 = 2131231634;
        public static int ID_LOWER_J4 = 2131231982;

        public static int ID_LOWER_K = 2131230843;
        public static int ID_LOWER_K0 = 2131230972;
        public static int ID_LOWER_K1 = 2131231383;
        public static int ID_LOWER_K2 = 2131231534;
        public static int ID_LOWER_K3 = 2131231635;
        public static int ID_LOWER_K4 = 2131231983;

        public static int ID_LOWER_L = 2131230844;
        public static int ID_LOWER_L0 = 2131230973;
        public static int ID_LOWER_L1 = 2131231384;
        public static int ID_LOWER_L2 = 2131231540;
        public static int ID_LOWER_L3 = 2131231636;
        public static int ID_LOWER_L4 = 2131231984;

        public static int ID_LOWER_M = 2131230845;
        public static int ID_LOWER_M0 = 2131230974;
        public static int ID_LOWER_M1 = 2131231385;
        public static int ID_LOWER_M2 = 2131231542;
        public static int ID_LOWER_M3 = 2131231637;
        public static int ID_LOWER_M4 = 2131231985;

        public static int ID_LOWER_N = 2131230846;
        public static int ID_LOWER_N0 = 2131230975;
        public static int ID_LOWER_N1 = 2131231386;
        public static int ID_LOWER_N2 = 2131231543;
        public static int ID_LOWER_N3 = 2131231638;
        public static int ID_LOWER_N4 = 2131231991;

        public static int ID_LOWER_O = 2131230847;
        public static int ID_LOWER_O0 = 2131230976;
        public static int ID_LOWER_O1 = 2131231387;
        public static int ID_LOWER_O2 = 2131231544;
        public static int ID_LOWER_O3 = 2131231648;
        public static int ID_LOWER_O4 = 2131231992;

        public static int ID_LOWER_P = 2131230848;
        public static int ID_LOWER_P0 = 2131230977;
        public static int ID_LOWER_P1 = 2131231388;
        public static int ID_LOWER_P2 = 2131231545;
        public static int ID_LOWER_P3 = 2131231653;
        public static int ID_LOWER_P4 = 2131231993;

        public static int ID_LOWER_Q = 2131230849;
        /**
         * The lower-0 column jumps from 2131230977 at ID_LOWER_P0 to 2131231125 at ID_LOWER_Q0.
         * Neighbouring letters in a column are not always neighbouring ints: the order holds, the
         * spacing does not.
         */
        public static int ID_LOWER_Q0 = 2131231125;
        public static int ID_LOWER_Q1 = 2131231389;
        public static int ID_LOWER_Q2 = 2131231546;
        public static int ID_LOWER_Q3 = 2131231659;
        public static int ID_LOWER_Q4 = 2131232012;

        public static int ID_LOWER_R = 2131230850;
        public static int ID_LOWER_R0 = 2131231126;
        public static int ID_LOWER_R1 = 2131231390;
        public static int ID_LOWER_R2 = 2131231549;
        public static int ID_LOWER_R3 = 2131231660;
        public static int ID_LOWER_R4 = 2131232013;

        public static int ID_LOWER_S = 2131230851;
        public static int ID_LOWER_S0 = 2131231127;
        public static int ID_LOWER_S1 = 2131231391;
        public static int ID_LOWER_S2 = 2131231550;
        public static int ID_LOWER_S3 = 2131231668;
        public static int ID_LOWER_S4 = 2131232014;

        public static int ID_LOWER_T = 2131230852;
        public static int ID_LOWER_T0 = 2131231128;
        public static int ID_LOWER_T1 = 2131231392;
        public static int ID_LOWER_T2 = 2131231551;
        public static int ID_LOWER_T3 = 2131231686;
        public static int ID_LOWER_T4 = 2131232015;

        public static int ID_LOWER_U = 2131230854;
        public static int ID_LOWER_U0 = 2131231129;
        public static int ID_LOWER_U1 = 2131231409;
        public static int ID_LOWER_U2 = 2131231552;
        public static int ID_LOWER_U3 = 2131231687;
        public static int ID_LOWER_U4 = 2131232016;

        public static int ID_LOWER_V = 2131230855;
        public static int ID_LOWER_V0 = 2131231130;
        public static int ID_LOWER_V1 = 2131231412;
        public static int ID_LOWER_V2 = 2131231553;
        public static int ID_LOWER_V3 = 2131231696;
        public static int ID_LOWER_V4 = 2131232018;

        public static int ID_LOWER_W = 2131230856;
        public static int ID_LOWER_W0 = 2131231131;
        public static int ID_LOWER_W1 = 2131231415;
        public static int ID_LOWER_W2 = 2131231556;
        public static int ID_LOWER_W3 = 2131231760;
        public static int ID_LOWER_W4 = 2131232019;

        public static int ID_LOWER_X = 2131230857;
        public static int ID_LOWER_X0 = 2131231132;
        public static int ID_LOWER_X1 = 2131231416;
        public static int ID_LOWER_X2 = 2131231557;
        public static int ID_LOWER_X3 = 2131231761;
        public static int ID_LOWER_X4 = 2131232021;

        public static int ID_LOWER_Y = 2131230861;
        public static int ID_LOWER_Y0 = 2131231133;
        public static int ID_LOWER_Y1 = 2131231418;
        public static int ID_LOWER_Y2 = 2131231558;
        public static int ID_LOWER_Y3 = 2131231787;
        public static int ID_LOWER_Y4 = 2131232022;

        public static int ID_LOWER_Z = 2131230862;
        public static int ID_LOWER_Z0 = 2131231134;
        public static int ID_LOWER_Z1 = 2131231419;
        public static int ID_LOWER_Z2 = 2131231559;
        public static int ID_LOWER_Z3 = 2131231788;
        /**
         * The highest value in Ids and the top of its band. A lettered id above 2131232023 would
         * leave the band that sets Ids apart from Layouts.
         */
        public static int ID_LOWER_Z4 = 2131232023;
    }

    /**
     * Built like Ids, with named R.layout reads first and lettered literals after them, but with
     * ten suffix columns, 0 to 9. The lettered values climb through bare lower-case, then bare
     * upper-case, then for each digit the lower-case column before the upper-case one. For
     * example, LAYOUT_LOWER_Z9 at 2131363916 sits directly below LAYOUT_A9 at 2131363917.
     */
    public static final class Layouts {
        // The names the edit screens' bindings use, pointed at the generated R.
        public static int ADD_TEMPLATE = R.layout.add_template;
        public static int EDIT_CONTENT = R.layout.edit_content;
        public static int EDIT_TITLE_BAR = R.layout.edit_title_bar;
        public static int EXPORT_VIEW = R.layout.export_view;
        /**
         * Reads R.layout.aspectratioview, the same field EditLayoutRes.aspectRatioView reads, so
         * both names carry one layout int. Renaming or removing that resource breaks both lines at
         * once.
         */
        public static int TABS = R.layout.aspectratioview;
        public static int TAB_BAR = R.layout.tab_bar;
        public static int TEXT_STYLE = R.layout.text_style;
        public static int VOICE_CONTENT = R.layout.voice_content;
        public static int VOICE_ICON = R.layout.voice_icon;
        public static int VOICE_ITEM = R.layout.voice_item;

        /**
         * Within a letter the value rises with the suffix: LAYOUT_A is 2131361956, LAYOUT_A0
         * 2131362112, LAYOUT_A1 2131362514, and so on up to LAYOUT_A9 at 2131363917. LAYOUT_A is
         * declared first among the literals, but it is not the smallest; LAYOUT_LOWER_A is.
         */
        public static int LAYOUT_A = 2131361956;
        public static int LAYOUT_A0 = 2131362112;
        public static int LAYOUT_A1 = 2131362514;
        public static int LAYOUT_A2 = 2131362652;
        public static int LAYOUT_A3 = 2131362793;
        public static int LAYOUT_A4 = 2131362904;
        public static int LAYOUT_A5 = 2131363177;
        public static int LAYOUT_A6 = 2131363330;
        public static int LAYOUT_A7 = 2131363599;
        public static int LAYOUT_A8 = 2131363772;
        public static int LAYOUT_A9 = 2131363917;

        public static int LAYOUT_B = 2131361957;
        /**
         * The upper-0 column has wide steps: LAYOUT_A0 is 2131362112 and LAYOUT_B0 is 2131362260,
         * 148 apart. Ints between them lie in the Layouts band and in the right column, yet match
         * no entry here.
         */
        public static int LAYOUT_B0 = 2131362260;
        public static int LAYOUT_B1 = 2131362515;
        public static int LAYOUT_B2 = 2131362665;
        public static int LAYOUT_B3 = 2131362795;
        public static int LAYOUT_B4 = 2131362912;
        public static int LAYOUT_B5 = 2131363178;
        public static int LAYOUT_B6 = 2131363343;
        public static int LAYOUT_B7 = 2131363621;
        public static int LAYOUT_B8 = 2131363773;
        /**
         * LAYOUT_A9 at 2131363917 and this entry at 2131363922 make up the upper-9 column, the
         * last in value order. This value is the top of the Layouts band.
         */
        public static int LAYOUT_B9 = 2131363922;

        /**
         * From LAYOUT_C on, upper-case letters stop at suffix 8, so names such as LAYOUT_C9 or
         * LAYOUT_Z9 do not exist. Every LAYOUT_LOWER letter, by contrast, has all ten suffixes, so
         * not every letter-digit pair has a field.
         */
        public static int LAYOUT_C = 2131361958;
        public static int LAYOUT_C0 = 2131362262;
        public static int LAYOUT_C1 = 2131362517;
        public static int LAYOUT_C2 = 2131362666;
        public static int LAYOUT_C3 = 2131362796;
        public static int LAYOUT_C4 = 2131362917;
        public static int LAYOUT_C5 = 2131363181;
        public static int LAYOUT_C6 = 2131363344;
        public static int LAYOUT_C7 = 2131363624;
        public static int LAYOUT_C8 = 2131363774;

        public static int LAYOUT_D = 2131361963;
        public static int LAYOUT_D0 = 2131362265;
        public static int LAYOUT_D1 = 2131362519;
        public static int LAYOUT_D2 = 2131362668;
        public static int LAYOUT_D3 = 2131362797;
        public static int LAYOUT_D4 = 2131362924;
        public static int LAYOUT_D5 = 2131363191;
        public static int LAYOUT_D6 = 2131363355;
        public static int LAYOUT_D7 = 2131363625;
        public static int LAYOUT_D8 = 2131363776;

        public static int LAYOUT_E = 2131361972;
        public static int LAYOUT_E0 = 2131362267;
        public static int LAYOUT_E1 = 2131362520;
        public static int LAYOUT_E2 = 2131362669;
        public static int LAYOUT_E3 = 2131362799;
        public static int LAYOUT_E4 = 2131362930;
        public static int LAYOUT_E5 = 2131363204;
        public static int LAYOUT_E6 = 2131363357;
        public static int LAYOUT_E7 = 2131363627;
        public static int LAYOUT_E8 = 2131363784;

        public static int LAYOUT_F = 2131361973;
        public static int LAYOUT_F0 = 2131362268;
        public static int LAYOUT_F1 = 2131362521;
        public static int LAYOUT_F2 = 2131362674;
        public static int LAYOUT_F3 = 2131362800;
        public static int LAYOUT_F4 = 2131362931;
        public static int LAYOUT_F5 = 2131363205;
        public static int LAYOUT_F6 = 2131363371;
        public static int LAYOUT_F7 = 2131363630;
        public static int LAYOUT_F8 = 2131363786;

        public static int LAYOUT_G = 2131361979;
        public static int LAYOUT_G0 = 2131362270;
        public static int LAYOUT_G1 = 2131362522;
        public static int LAYOUT_G2 = 2131362692;
        public static int LAYOUT_G3 = 2131362801;
        public static int LAYOUT_G4 = 2131362932;
        public static int LAYOUT_G5 = 2131363208;
        public static int LAYOUT_G6 = 2131363378;
        public static int LAYOUT_G7 = 2131363639;
        public static int LAYOUT_G8 = 2131363789;

        public static int LAYOUT_H = 2131361982;
        public static int LAYOUT_H0 = 2131362279;
        public static int LAYOUT_H1 = 2131362523;
        public static int LAYOUT_H2 = 2131362696;
        public static int LAYOUT_H3 = 2131362802;
        public static int LAYOUT_H4 = 2131362933;
        public static int LAYOUT_H5 = 2131363210;
        public static int LAYOUT_H6 = 2131363401;
        public static int LAYOUT_H7 = 2131363663;
        public static int LAYOUT_H8 = 2131363790;

        public static int LAYOUT_I = 2131361983;
        public static int LAYOUT_I0 = 2131362286;
        public static int LAYOUT_I1 = 2131362524;
        public static int LAYOUT_I2 = 2131362697;
        public static int LAYOUT_I3 = 2131362803;
        public static int LAYOUT_I4 = 2131362937;
        public static int LAYOUT_I5 = 2131363211;
        public static int LAYOUT_I6 = 2131363416;
        public static int LAYOUT_I7 = 2131363665;
        public static int LAYOUT_I8 = 2131363794;

        public static int LAYOUT_J = 2131361984;
        public static int LAYOUT_J0 = 2131362292;
        public static int LAYOUT_J1 = 2131362527;
        public static int LAYOUT_J2 = 2131362698;
        public static int LAYOUT_J3 = 2131362804;
        public static int LAYOUT_J4 = 2131362938;
        public static int LAYOUT_J5 = 2131363212;
        public static int LAYOUT_J6 = 2131363431;
        public static int LAYOUT_J7 = 2131363666;
        public static int LAYOUT_J8 = 2131363795;

        public static int LAYOUT_K = 2131361985;
        public static int LAYOUT_K0 = 2131362306;
        public static int LAYOUT_K1 = 2131362534;
        public static int LAYOUT_K2 = 2131362699;
        public static int LAYOUT_K3 = 2131362805;
        public static int LAYOUT_K4 = 2131362939;
        public static int LAYOUT_K5 = 2131363218;
        public static int LAYOUT_K6 = 2131363444;
        public static int LAYOUT_K7 = 2131363673;
        public static int LAYOUT_K8 = 2131363799;

        public static int LAYOUT_L = 2131361991;
        public static int LAYOUT_L0 = 2131362307;
        public static int LAYOUT_L1 = 2131362535;
        public static int LAYOUT_L2 = 2131362700;
        public static int LAYOUT_L3 = 2131362812;
        public static int LAYOUT_L4 = 2131362940;
        public static int LAYOUT_L5 = 2131363220;
        public static int LAYOUT_L6 = 2131363446;
        public static int LAYOUT_L7 = 2131363674;
        public static int LAYOUT_L8 = 2131363805;

        public static int LAYOUT_M = 2131361996;
        public static int LAYOUT_M0 = 2131362308;
        public static int LAYOUT_M1 = 2131362536;
        public static int LAYOUT_M2 = 2131362701;
        public static int LAYOUT_M3 = 2131362813;
        public static int LAYOUT_M4 = 2131362941;
        public static int LAYOUT_M5 = 2131363221;
        public static int LAYOUT_M6 = 2131363447;
        public static int LAYOUT_M7 = 2131363675;
        public static int LAYOUT_M8 = 2131363809;

        public static int LAYOUT_N = 2131361997;
        public static int LAYOUT_N0 = 2131362318;
        public static int LAYOUT_N1 = 2131362540;
        public static int LAYOUT_N2 = 2131362702;
        public static int LAYOUT_N3 = 2131362814;
        public static int LAYOUT_N4 = 2131362942;
        public static int LAYOUT_N5 = 2131363222;
        public static int LAYOUT_N6 = 2131363448;
        public static int LAYOUT_N7 = 2131363676;
        public static int LAYOUT_N8 = 2131363811;

        public static int LAYOUT_O = 2131362010;
        public static int LAYOUT_O0 = 2131362319;
        public static int LAYOUT_O1 = 2131362542;
        public static int LAYOUT_O2 = 2131362703;
        public static int LAYOUT_O3 = 2131362815;
        public static int LAYOUT_O4 = 2131362943;
        public static int LAYOUT_O5 = 2131363224;
        public static int LAYOUT_O6 = 2131363449;
        public static int LAYOUT_O7 = 2131363677;
        public static int LAYOUT_O8 = 2131363812;

        public static int LAYOUT_P = 2131362011;
        public static int LAYOUT_P0 = 2131362328;
        public static int LAYOUT_P1 = 2131362545;
        public static int LAYOUT_P2 = 2131362704;
        public static int LAYOUT_P3 = 2131362816;
        public static int LAYOUT_P4 = 2131362944;
        public static int LAYOUT_P5 = 2131363225;
        public static int LAYOUT_P6 = 2131363451;
        public static int LAYOUT_P7 = 2131363678;
        public static int LAYOUT_P8 = 2131363834;

        public static int LAYOUT_Q = 2131362013;
        public static int LAYOUT_Q0 = 2131362331;
        public static int LAYOUT_Q1 = 2131362546;
        public static int LAYOUT_Q2 = 2131362708;
        public static int LAYOUT_Q3 = 2131362819;
        public static int LAYOUT_Q4 = 2131362946;
        public static int LAYOUT_Q5 = 2131363228;
        public static int LAYOUT_Q6 = 2131363453;
        public static int LAYOUT_Q7 = 2131363683;
        public static int LAYOUT_Q8 = 2131363835;

        public static int LAYOUT_R = 2131362014;
        public static int LAYOUT_R0 = 2131362335;
        public static int LAYOUT_R1 = 2131362547;
        public static int LAYOUT_R2 = 2131362710;
        public static int LAYOUT_R3 = 2131362821;
        public static int LAYOUT_R4 = 2131362947;
        public static int LAYOUT_R5 = 2131363230;
        public static int LAYOUT_R6 = 2131363459;
        public static int LAYOUT_R7 = 2131363688;
        public static int LAYOUT_R8 = 2131363837;

        public static int LAYOUT_S = 2131362015;
        public static int LAYOUT_S0 = 2131362336;
        public static int LAYOUT_S1 = 2131362548;
        public static int LAYOUT_S2 = 2131362716;
        public static int LAYOUT_S3 = 2131362822;
        public static int LAYOUT_S4 = 2131362948;
        public static int LAYOUT_S5 = 2131363234;
        public static int LAYOUT_S6 = 2131363467;
        public static int LAYOUT_S7 = 2131363689;
        public static int LAYOUT_S8 = 2131363839;

        public static int LAYOUT_T = 2131362016;
        public static int LAYOUT_T0 = 2131362341;
        public static int LAYOUT_T1 = 2131362549;
        public static int LAYOUT_T2 = 2131362717;
        public static int LAYOUT_T3 = 2131362826;
        public static int LAYOUT_T4 = 2131362949;
        public static int LAYOUT_T5 = 2131363236;
        public static int LAYOUT_T6 = 2131363468;
        public static int LAYOUT_T7 = 2131363693;
        public static int LAYOUT_T8 = 2131363841;

        public static int LAYOUT_U = 2131362017;
        public static int LAYOUT_U0 = 2131362342;
        public static int LAYOUT_U1 = 2131362564;
        public static int LAYOUT_U2 = 2131362719;
        public static int LAYOUT_U3 = 2131362827;
        public static int LAYOUT_U4 = 2131362950;
        public static int LAYOUT_U5 = 2131363237;
        public static int LAYOUT_U6 = 2131363469;
        public static int LAYOUT_U7 = 2131363696;
        public static int LAYOUT_U8 = 2131363842;

        public static int LAYOUT_V = 2131362018;
        public static int LAYOUT_V0 = 2131362343;
        public static int LAYOUT_V1 = 2131362565;
        public static int LAYOUT_V2 = 2131362721;
        public static int LAYOUT_V3 = 2131362828;
        public static int LAYOUT_V4 = 2131362951;
        public static int LAYOUT_V5 = 2131363238;
        public static int LAYOUT_V6 = 2131363472;
        public static int LAYOUT_V7 = 2131363700;
        public static int LAYOUT_V8 = 2131363844;

        public static int LAYOUT_W = 2131362019;
        public static int LAYOUT_W0 = 2131362344;
        public static int LAYOUT_W1 = 2131362566;
        public static int LAYOUT_W2 = 2131362722;
        public static int LAYOUT_W3 = 2131362829;
        public static int LAYOUT_W4 = 2131362952;
        public static int LAYOUT_W5 = 2131363241;
        public static int LAYOUT_W6 = 2131363473;
        public static int LAYOUT_W7 = 2131363701;
        public static int LAYOUT_W8 = 2131363848;

        public static int LAYOUT_X = 2131362020;
        public static int LAYOUT_X0 = 2131362349;
        public static int LAYOUT_X1 = 2131362567;
        public static int LAYOUT_X2 = 2131362725;
        public static int LAYOUT_X3 = 2131362830;
        public static int LAYOUT_X4 = 2131362953;
        public static int LAYOUT_X5 = 2131363242;
        public static int LAYOUT_X6 = 2131363474;
        public static int LAYOUT_X7 = 2131363707;
        public static int LAYOUT_X8 = 2131363849;

        public static int LAYOUT_Y = 2131362021;
        public static int LAYOUT_Y0 = 2131362352;
        public static int LAYOUT_Y1 = 2131362598;
        public static int LAYOUT_Y2 = 2131362726;
        public static int LAYOUT_Y3 = 2131362831;
        public static int LAYOUT_Y4 = 2131362956;
        public static int LAYOUT_Y5 = 2131363243;
        public static int LAYOUT_Y6 = 2131363475;
        public static int LAYOUT_Y7 = 2131363708;
        public static int LAYOUT_Y8 = 2131363850;

        public static int LAYOUT_Z = 2131362024;
        public static int LAYOUT_Z0 = 2131362354;
        public static int LAYOUT_Z1 = 2131362603;
        public static int LAYOUT_Z2 = 2131362727;
        public static int LAYOUT_Z3 = 2131362832;
        public static int LAYOUT_Z4 = 2131362957;
        public static int LAYOUT_Z5 = 2131363244;
        public static int LAYOUT_Z6 = 2131363476;
        public static int LAYOUT_Z7 = 2131363723;
        public static int LAYOUT_Z8 = 2131363851;

        /**
         * The smallest layout value, 2131361875, and the start of the bare lower-case column. That
         * column ends at LAYOUT_LOWER_Z, 2131361954, just below LAYOUT_A at 2131361956. Declaring
         * these rows after the upper-case rows does not change the value order.
         */
        public static int LAYOUT_LOWER_A = 2131361875;
        /**
         * One above LAYOUT_Z at 2131362024, so the lower-0 column picks up where the bare
         * upper-case column ends, as the column order for Layouts predicts.
         */
        public static int LAYOUT_LOWER_A0 = 2131362025;
        public static int LAYOUT_LOWER_A1 = 2131362361;
        public static int LAYOUT_LOWER_A2 = 2131362604;
        public static int LAYOUT_LOWER_A3 = 2131362728;
        public static int LAYOUT_LOWER_A4 = 2131362833;
        public static int LAYOUT_LOWER_A5 = 2131362959;
        public static int LAYOUT_LOWER_A6 = 2131363245;
        public static int LAYOUT_LOWER_A7 = 2131363477;
        public static int LAYOUT_LOWER_A8 = 2131363724;
        public static int LAYOUT_LOWER_A9 = 2131363855;

        public static int LAYOUT_LOWER_B = 2131361876;
        public static int LAYOUT_LOWER_B0 = 2131362027;
        public static int LAYOUT_LOWER_B1 = 2131362363;
        public static int LAYOUT_LOWER_B2 = 2131362605;
        public static int LAYOUT_LOWER_B3 = 2131362729;
        public static int LAYOUT_LOWER_B4 = 2131362839;
        public static int LAYOUT_LOWER_B5 = 2131362961;
        public static int LAYOUT_LOWER_B6 = 2131363246;
        public static int LAYOUT_LOWER_B7 = 2131363478;
        public static int LAYOUT_LOWER_B8 = 2131363729;
        public static int LAYOUT_LOWER_B9 = 2131363856;

        public static int LAYOUT_LOWER_C = 2131361880;
        public static int LAYOUT_LOWER_C0 = 2131362028;
        public static int LAYOUT_LOWER_C1 = 2131362366;
        public static int LAYOUT_LOWER_C2 = 2131362606;
        public static int LAYOUT_LOWER_C3 = 2131362731;
        public static int LAYOUT_LOWER_C4 = 2131362840;
        public static int LAYOUT_LOWER_C5 = 2131362962;
        public static int LAYOUT_LOWER_C6 = 2131363250;
        public static int LAYOUT_LOWER_C7 = 2131363479;
        public static int LAYOUT_LOWER_C8 = 2131363730;
        public static int LAYOUT_LOWER_C9 = 2131363857;
        /**
         * Starts a new letter row like the others, though no blank line sets it apart. The jump
         * from 2131362366 at LAYOUT_LOWER_C1 to 2131362421 at LAYOUT_LOWER_D1 shows that the
         * lower-1 column also has uneven steps.
         */
        public static int LAYOUT_LOWER_D = 2131361882;
        public static int LAYOUT_LOWER_D0 = 2131362029;
        public static int LAYOUT_LOWER_D1 = 2131362421;
        public static int LAYOUT_LOWER_D2 = 2131362607;
        public static int LAYOUT_LOWER_D3 = 2131362732;
        public static int LAYOUT_LOWER_D4 = 2131362841;
        public static int LAYOUT_LOWER_D5 = 2131362963;
        public static int LAYOUT_LOWER_D6 = 2131363252;
        public static int LAYOUT_LOWER_D7 = 2131363481;
        public static int LAYOUT_LOWER_D8 = 2131363733;
        public static int LAYOUT_LOWER_D9 = 2131363858;

        public static int LAYOUT_LOWER_E = 2131361883;
        public static int LAYOUT_LOWER_E0 = 2131362030;
        public static int LAYOUT_LOWER_E1 = 2131362427;
        public static int LAYOUT_LOWER_E2 = 2131362608;
        public static int LAYOUT_LOWER_E3 = 2131362733;
        public static int LAYOUT_LOWER_E4 = 2131362842;
        public static int LAYOUT_LOWER_E5 = 2131362967;
        public static int LAYOUT_LOWER_E6 = 2131363256;
        public static int LAYOUT_LOWER_E7 = 2131363482;
        public static int LAYOUT_LOWER_E8 = 2131363734;
        public static int LAYOUT_LOWER_E9 = 2131363859;

        public static int LAYOUT_LOWER_F = 2131361884;
        public static int LAYOUT_LOWER_F0 = 2131362039;
        public static int LAYOUT_LOWER_F1 = 2131362461;
        public static int LAYOUT_LOWER_F2 = 2131362609;
        public static int LAYOUT_LOWER_F3 = 2131362735;
        public static int LAYOUT_LOWER_F4 = 2131362843;
        public static int LAYOUT_LOWER_F5 = 2131362969;
        public static int LAYOUT_LOWER_F6 = 2131363257;
        public static int LAYOUT_LOWER_F7 = 2131363483;
        public static int LAYOUT_LOWER_F8 = 2131363735;
        public static int LAYOUT_LOWER_F9 = 2131363860;

        public static int LAYOUT_LOWER_G = 2131361885;
        public static int LAYOUT_LOWER_G0 = 2131362051;
        public static int LAYOUT_LOWER_G1 = 2131362465;
        public static int LAYOUT_LOWER_G2 = 2131362611;
        public static int LAYOUT_LOWER_G3 = 2131362743;
        public static int LAYOUT_LOWER_G4 = 2131362844;
        public static int LAYOUT_LOWER_G5 = 2131362993;
        public static int LAYOUT_LOWER_G6 = 2131363258;
        public static int LAYOUT_LOWER_G7 = 2131363484;
        public static int LAYOUT_LOWER_G8 = 2131363736;
        public static int LAYOUT_LOWER_G9 = 2131363861;

        public static int LAYOUT_LOWER_H = 2131361886;
        public static int LAYOUT_LOWER_H0 = 2131362052;
        public static int LAYOUT_LOWER_H1 = 2131362466;
        public static int LAYOUT_LOWER_H2 = 2131362612;
        public static int LAYOUT_LOWER_H3 = 2131362747;
        public static int LAYOUT_LOWER_H4 = 2131362845;
        public static int LAYOUT_LOWER_H5 = 2131362994;
        public static int LAYOUT_LOWER_H6 = 2131363260;
        public static int LAYOUT_LOWER_H7 = 2131363485;
        public static int LAYOUT_LOWER_H8 = 2131363737;
        public static int LAYOUT_LOWER_H9 = 2131363862;

        public static int LAYOUT_LOWER_I = 2131361889;
        public static int LAYOUT_LOWER_I0 = 2131362055;
        public static int LAYOUT_LOWER_I1 = 2131362467;
        public static int LAYOUT_LOWER_I2 = 2131362613;
        public static int LAYOUT_LOWER_I3 = 2131362748;
        public static int LAYOUT_LOWER_I4 = 2131362846;
        public static int LAYOUT_LOWER_I5 = 2131362995;
        public static int LAYOUT_LOWER_I6 = 2131363261;
        public static int LAYOUT_LOWER_I7 = 2131363486;
        public static int LAYOUT_LOWER_I8 = 2131363738;
        public static int LAYOUT_LOWER_I9 = 2131363863;

        public static int LAYOUT_LOWER_J = 2131361890;
        public static int LAYOUT_LOWER_J0 = 2131362056;
        public static int LAYOUT_LOWER_J1 = 2131362468;
        public static int LAYOUT_LOWER_J2 = 2131362614;
        public static int LAYOUT_LOWER_J3 = 2131362749;
        public static int LAYOUT_LOWER_J4 = 2131362848;
        public static int LAYOUT_LOWER_J5 = 2131363082;
        public static int LAYOUT_LOWER_J6 = 2131363263;
        public static int LAYOUT_LOWER_J7 = 2131363496;
        public static int LAYOUT_LOWER_J8 = 2131363741;
        public static int LAYOUT_LOWER_J9 = 2131363869;

        public static int LAYOUT_LOWER_K = 2131361891;
        public static int LAYOUT_LOWER_K0 = 2131362057;
        public static int LAYOUT_LOWER_K1 = 2131362469;
        public static int LAYOUT_LOWER_K2 = 2131362615;
        public static int LAYOUT_LOWER_K3 = 2131362756;
        public static int LAYOUT_LOWER_K4 = 2131362849;
        public static int LAYOUT_LOWER_K5 = 2131363097;
        public static int LAYOUT_LOWER_K6 = 2131363266;
        public static int LAYOUT_LOWER_K7 = 2131363506;
        public static int LAYOUT_LOWER_K8 = 2131363742;
        public static int LAYOUT_LOWER_K9 = 2131363872;

        public static int LAYOUT_LOWER_L = 2131361913;
        public static int LAYOUT_LOWER_L0 = 2131362058;
        public static int LAYOUT_LOWER_L1 = 2131362471;
        public static int LAYOUT_LOWER_L2 = 2131362616;
        public static int LAYOUT_LOWER_L3 = 2131362761;
        public static int LAYOUT_LOWER_L4 = 2131362851;
        public static int LAYOUT_LOWER_L5 = 2131363100;
        public static int LAYOUT_LOWER_L6 = 2131363267;
        public static int LAYOUT_LOWER_L7 = 2131363509;
        public static int LAYOUT_LOWER_L8 = 2131363743;
        public static int LAYOUT_LOWER_L9 = 2131363876;

        public static int LAYOUT_LOWER_M = 2131361914;
        public static int LAYOUT_LOWER_M0 = 2131362059;
        public static int LAYOUT_LOWER_M1 = 2131362472;
        public static int LAYOUT_LOWER_M2 = 2131362623;
        public static int LAYOUT_LOWER_M3 = 2131362763;
        public static int LAYOUT_LOWER_M4 = 2131362852;
        public static int LAYOUT_LOWER_M5 = 2131363119;
        public static int LAYOUT_LOWER_M6 = 2131363271;
        public static int LAYOUT_LOWER_M7 = 2131363521;
        public static int LAYOUT_LOWER_M8 = 2131363744;
        public static int LAYOUT_LOWER_M9 = 2131363878;

        public static int LAYOUT_LOWER_N = 2131361918;
        public static int LAYOUT_LOWER_N0 = 2131362060;
        public static int LAYOUT_LOWER_N1 = 2131362473;
        public static int LAYOUT_LOWER_N2 = 2131362624;
        public static int LAYOUT_LOWER_N3 = 2131362766;
        public static int LAYOUT_LOWER_N4 = 2131362853;
        public static int LAYOUT_LOWER_N5 = 2131363135;
        public static int LAYOUT_LOWER_N6 = 2131363272;
        public static int LAYOUT_LOWER_N7 = 2131363527;
        public static int LAYOUT_LOWER_N8 = 2131363745;
        public static int LAYOUT_LOWER_N9 = 2131363879;

        public static int LAYOUT_LOWER_O = 2131361921;
        public static int LAYOUT_LOWER_O0 = 2131362061;
        public static int LAYOUT_LOWER_O1 = 2131362477;
        public static int LAYOUT_LOWER_O2 = 2131362625;
        public static int LAYOUT_LOWER_O3 = 2131362767;
        public static int LAYOUT_LOWER_O4 = 2131362857;
        public static int LAYOUT_LOWER_O5 = 2131363139;
        public static int LAYOUT_LOWER_O6 = 2131363276;
        public static int LAYOUT_LOWER_O7 = 2131363528;
        public static int LAYOUT_LOWER_O8 = 2131363746;
        public static int LAYOUT_LOWER_O9 = 2131363886;

        public static int LAYOUT_LOWER_P = 2131361922;
        public static int LAYOUT_LOWER_P0 = 2131362062;
        public static int LAYOUT_LOWER_P1 = 2131362478;
        public static int LAYOUT_LOWER_P2 = 2131362632;
        public static int LAYOUT_LOWER_P3 = 2131362768;
        public static int LAYOUT_LOWER_P4 = 2131362858;
        public static int LAYOUT_LOWER_P5 = 2131363145;
        public static int LAYOUT_LOWER_P6 = 2131363278;
        public static int LAYOUT_LOWER_P7 = 2131363529;
        public static int LAYOUT_LOWER_P8 = 2131363747;
        public static int LAYOUT_LOWER_P9 = 2131363897;

        public static int LAYOUT_LOWER_Q = 2131361924;
        public static int LAYOUT_LOWER_Q0 = 2131362064;
        public static int LAYOUT_LOWER_Q1 = 2131362479;
        public static int LAYOUT_LOWER_Q2 = 2131362633;
        public static int LAYOUT_LOWER_Q3 = 2131362769;
        public static int LAYOUT_LOWER_Q4 = 2131362859;
        public static int LAYOUT_LOWER_Q5 = 2131363146;
        public static int LAYOUT_LOWER_Q6 = 2131363298;
        public static int LAYOUT_LOWER_Q7 = 2131363530;
        public static int LAYOUT_LOWER_Q8 = 2131363748;
        public static int LAYOUT_LOWER_Q9 = 2131363898;

        public static int LAYOUT_LOWER_R = 2131361925;
        public static int LAYOUT_LOWER_R0 = 2131362065;
        public static int LAYOUT_LOWER_R1 = 2131362480;
        public static int LAYOUT_LOWER_R2 = 2131362635;
        public static int LAYOUT_LOWER_R3 = 2131362772;
        public static int LAYOUT_LOWER_R4 = 2131362860;
        public static int LAYOUT_LOWER_R5 = 2131363147;
        public static int LAYOUT_LOWER_R6 = 2131363300;
        public static int LAYOUT_LOWER_R7 = 2131363531;
        public static int LAYOUT_LOWER_R8 = 2131363749;
        public static int LAYOUT_LOWER_R9 = 2131363900;

        public static int LAYOUT_LOWER_S = 2131361932;
        public static int LAYOUT_LOWER_S0 = 2131362067;
        public static int LAYOUT_LOWER_S1 = 2131362484;
        public static int LAYOUT_LOWER_S2 = 2131362636;
        public static int LAYOUT_LOWER_S3 = 2131362773;
        public static int LAYOUT_LOWER_S4 = 2131362861;
        public static int LAYOUT_LOWER_S5 = 2131363149;
        public static int LAYOUT_LOWER_S6 = 2131363301;
        public static int LAYOUT_LOWER_S7 = 2131363532;
        public static int LAYOUT_LOWER_S8 = 2131363750;
        public static int LAYOUT_LOWER_S9 = 2131363901;

        public static int LAYOUT_LOWER_T = 2131361933;
        public static int LAYOUT_LOWER_T0 = 2131362075;
        public static int LAYOUT_LOWER_T1 = 2131362491;
        public static int LAYOUT_LOWER_T2 = 2131362637;
        public static int LAYOUT_LOWER_T3 = 2131362774;
        public static int LAYOUT_LOWER_T4 = 2131362862;
        public static int LAYOUT_LOWER_T5 = 2131363152;
        public static int LAYOUT_LOWER_T6 = 2131363302;
        public static int LAYOUT_LOWER_T7 = 2131363538;
        public static int LAYOUT_LOWER_T8 = 2131363757;
        public static int LAYOUT_LOWER_T9 = 2131363910;

        public static int LAYOUT_LOWER_U = 2131361934;
        public static int LAYOUT_LOWER_U0 = 2131362078;
        public static int LAYOUT_LOWER_U1 = 2131362495;
        public static int LAYOUT_LOWER_U2 = 2131362638;
        public static int LAYOUT_LOWER_U3 = 2131362775;
        public static int LAYOUT_LOWER_U4 = 2131362876;
        public static int LAYOUT_LOWER_U5 = 2131363157;
        public static int LAYOUT_LOWER_U6 = 2131363303;
        public static int LAYOUT_LOWER_U7 = 2131363553;
        public static int LAYOUT_LOWER_U8 = 2131363759;
        public static int LAYOUT_LOWER_U9 = 2131363911;

        public static int LAYOUT_LOWER_V = 2131361945;
        public static int LAYOUT_LOWER_V0 = 2131362081;
        public static int LAYOUT_LOWER_V1 = 2131362496;
        public static int LAYOUT_LOWER_V2 = 2131362639;
        public static int LAYOUT_LOWER_V3 = 2131362780;
        public static int LAYOUT_LOWER_V4 = 2131362879;
        public static int LAYOUT_LOWER_V5 = 2131363158;
        public static int LAYOUT_LOWER_V6 = 2131363310;
        public static int LAYOUT_LOWER_V7 = 2131363554;
        public static int LAYOUT_LOWER_V8 = 2131363760;
        public static int LAYOUT_LOWER_V9 = 2131363912;

        public static int LAYOUT_LOWER_W = 2131361948;
        public static int LAYOUT_LOWER_W0 = 2131362096;
        public static int LAYOUT_LOWER_W1 = 2131362498;
        public static int LAYOUT_LOWER_W2 = 2131362642;
        public static int LAYOUT_LOWER_W3 = 2131362785;
        public static int LAYOUT_LOWER_W4 = 2131362886;
        public static int LAYOUT_LOWER_W5 = 2131363159;
        public static int LAYOUT_LOWER_W6 = 2131363318;
        public static int LAYOUT_LOWER_W7 = 2131363562;
        public static int LAYOUT_LOWER_W8 = 2131363761;
        public static int LAYOUT_LOWER_W9 = 2131363913;

        public static int LAYOUT_LOWER_X = 2131361952;
        public static int LAYOUT_LOWER_X0 = 2131362102;
        public static int LAYOUT_LOWER_X1 = 2131362510;
        public static int LAYOUT_LOWER_X2 = 2131362643;
        public static int LAYOUT_LOWER_X3 = 2131362790;
        public static int LAYOUT_LOWER_X4 = 2131362896;
        public static int LAYOUT_LOWER_X5 = 2131363161;
        public static int LAYOUT_LOWER_X6 = 2131363321;
        public static int LAYOUT_LOWER_X7 = 2131363577;
        public static int LAYOUT_LOWER_X8 = 2131363764;
        public static int LAYOUT_LOWER_X9 = 2131363914;

        public static int LAYOUT_LOWER_Y = 2131361953;
        public static int LAYOUT_LOWER_Y0 = 2131362104;
        public static int LAYOUT_LOWER_Y1 = 2131362511;
        public static int LAYOUT_LOWER_Y2 = 2131362648;
        public static int LAYOUT_LOWER_Y3 = 2131362791;
        public static int LAYOUT_LOWER_Y4 = 2131362899;
        public static int LAYOUT_LOWER_Y5 = 2131363164;
        public static int LAYOUT_LOWER_Y6 = 2131363328;
        public static int LAYOUT_LOWER_Y7 = 2131363585;
        public static int LAYOUT_LOWER_Y8 = 2131363768;
        public static int LAYOUT_LOWER_Y9 = 2131363915;

        public static int LAYOUT_LOWER_Z = 2131361954;
        public static int LAYOUT_LOWER_Z0 = 2131362111;
        public static int LAYOUT_LOWER_Z1 = 2131362513;
        public static int LAYOUT_LOWER_Z2 = 2131362651;
        public static int LAYOUT_LOWER_Z3 = 2131362792;
        public static int LAYOUT_LOWER_Z4 = 2131362900;
        public static int LAYOUT_LOWER_Z5 = 2131363175;
        public static int LAYOUT_LOWER_Z6 = 2131363329;
        public static int LAYOUT_LOWER_Z7 = 2131363586;
        public static int LAYOUT_LOWER_Z8 = 2131363769;
        public static int LAYOUT_LOWER_Z9 = 2131363916;
    }

    /**
     * Strings has no named entries, so nothing here is checked against R when the class compiles.
     * Upper-case letters have only a 0 suffix; STRING_LOWER_A through STRING_LOWER_F have 0 and 1;
     * the later lower-case letters have only 0. Values climb through bare lower-case, bare
     * upper-case, lower-0, upper-0 and then lower-1, the same column order as in Ids and Layouts.
     */
    public static final class Strings {
        /**
         * Declared first but not the lowest string: STRING_LOWER_A, at 2131558437, is. STRING_A at
         * 2131558689 opens the bare upper-case column, which ends at STRING_Z, 2131558825, one
         * below STRING_LOWER_A0 at 2131558826.
         */
        public static int STRING_A = 2131558689;
        public static int STRING_A0 = 2131558869;
        public static int STRING_B = 2131558692;
        public static int STRING_B0 = 2131558870;
        public static int STRING_C = 2131558693;
        public static int STRING_C0 = 2131558871;
        public static int STRING_D = 2131558694;
        public static int STRING_D0 = 2131558872;
        public static int STRING_E = 2131558695;
        public static int STRING_E0 = 2131558873;
        public static int STRING_F = 2131558699;
        public static int STRING_F0 = 2131558874;
        public static int STRING_G = 2131558700;
        public static int STRING_G0 = 2131558875;
        public static int STRING_H = 2131558701;
        public static int STRING_H0 = 2131558876;
        public static int STRING_I = 2131558702;
        public static int STRING_I0 = 2131558878;
        public static int STRING_J = 2131558707;
        public static int STRING_J0 = 2131558880;
        public static int STRING_K = 2131558710;
        public static int STRING_K0 = 2131558887;
        public static int STRING_L = 2131558711;
        public static int STRING_L0 = 2131558889;
        public static int STRING_M = 2131558713;
        public static int STRING_M0 = 2131558890;
        public static int STRING_N = 2131558715;
        public static int STRING_N0 = 2131558891;
        public static int STRING_O = 2131558716;
        public static int STRING_O0 = 2131558892;
        public static int STRING_P = 2131558717;
        public static int STRING_P0 = 2131558893;
        public static int STRING_Q = 2131558718;
        public static int STRING_Q0 = 2131558894;
        /**
         * The bare upper-case column jumps from STRING_Q at 2131558718 to STRING_R at 2131558801,
         * a step of 83, and then by 17 to STRING_S. Every other pair of neighbours in this column
         * differs by five or less.
         */
        public static int STRING_R = 2131558801;
        public static int STRING_R0 = 2131558895;
        public static int STRING_S = 2131558818;
        public static int STRING_S0 = 2131558896;
        public static int STRING_T = 2131558819;
        public static int STRING_T0 = 2131558897;
        public static int STRING_U = 2131558820;
        public static int STRING_U0 = 2131558898;
        public static int STRING_V = 2131558821;
        public static int STRING_V0 = 2131558899;
        public static int STRING_W = 2131558822;
        public static int STRING_W0 = 2131558900;
        public static int STRING_X = 2131558823;
        public static int STRING_X0 = 2131558902;
        public static int STRING_Y = 2131558824;
        public static int STRING_Y0 = 2131558904;
        public static int STRING_Z = 2131558825;
        public static int STRING_Z0 = 2131558905;

        /**
         * The lowest value in Strings and the bottom of its band. The bare lower-case column it
         * starts ends at STRING_LOWER_Z, 2131558684, below STRING_A at 2131558689.
         */
        public static int STRING_LOWER_A = 2131558437;
        public static int STRING_LOWER_A0 = 2131558826;
        public static int STRING_LOWER_A1 = 2131558907;
        public static int STRING_LOWER_B = 2131558441;
        public static int STRING_LOWER_B0 = 2131558828;
        public static int STRING_LOWER_B1 = 2131558908;
        public static int STRING_LOWER_C = 2131558443;
        public static int STRING_LOWER_C0 = 2131558829;
        public static int STRING_LOWER_C1 = 2131558909;
        public static int STRING_LOWER_D = 2131558462;
        public static int STRING_LOWER_D0 = 2131558845;
        public static int STRING_LOWER_D1 = 2131558910;
        public static int STRING_LOWER_E = 2131558467;
        public static int STRING_LOWER_E0 = 2131558846;
        public static int STRING_LOWER_E1 = 2131558911;
        public static int STRING_LOWER_F = 2131558472;
        public static int STRING_LOWER_F0 = 2131558847;
        /**
         * The top of the Strings band. The lower-1 column holds only six entries, STRING_LOWER_A1
         * to STRING_LOWER_F1, running from 2131558907 to 2131558914, and it starts two above
         * STRING_Z0 at 2131558905.
         */
        public static int STRING_LOWER_F1 = 2131558914;
        /**
         * From STRING_LOWER_G on, lower-case letters have only the 0 suffix, so STRING_LOWER_G1
         * and the names after it do not exist.
         */
        public static int STRING_LOWER_G = 2131558547;
        public static int STRING_LOWER_G0 = 2131558848;
        public static int STRING_LOWER_H = 2131558548;
        public static int STRING_LOWER_H0 = 2131558849;
        public static int STRING_LOWER_I = 2131558549;
        public static int STRING_LOWER_I0 = 2131558851;
        public static int STRING_LOWER_J = 2131558553;
        public static int STRING_LOWER_J0 = 2131558852;
        public static int STRING_LOWER_K = 2131558600;
        public static int STRING_LOWER_K0 = 2131558853;
        public static int STRING_LOWER_L = 2131558601;
        public static int STRING_LOWER_L0 = 2131558854;
        public static int STRING_LOWER_M = 2131558636;
        public static int STRING_LOWER_M0 = 2131558855;
        public static int STRING_LOWER_N = 2131558638;
        public static int STRING_LOWER_N0 = 2131558856;
        public static int STRING_LOWER_O = 2131558640;
        public static int STRING_LOWER_O0 = 2131558857;
        public static int STRING_LOWER_P = 2131558641;
        public static int STRING_LOWER_P0 = 2131558858;
        public static int STRING_LOWER_Q = 2131558642;
        public static int STRING_LOWER_Q0 = 2131558859;
        public static int STRING_LOWER_R = 2131558663;
        public static int STRING_LOWER_R0 = 2131558860;
        public static int STRING_LOWER_S = 2131558675;
        public static int STRING_LOWER_S0 = 2131558861;
        public static int STRING_LOWER_T = 2131558677;
        public static int STRING_LOWER_T0 = 2131558862;
        public static int STRING_LOWER_U = 2131558678;
        public static int STRING_LOWER_U0 = 2131558863;
        public static int STRING_LOWER_V = 2131558679;
        public static int STRING_LOWER_V0 = 2131558864;
        public static int STRING_LOWER_W = 2131558680;
        public static int STRING_LOWER_W0 = 2131558865;
        public static int STRING_LOWER_X = 2131558682;
        public static int STRING_LOWER_X0 = 2131558866;
        public static int STRING_LOWER_Y = 2131558683;
        public static int STRING_LOWER_Y0 = 2131558867;
        public static int STRING_LOWER_Z = 2131558684;
        public static int STRING_LOWER_Z0 = 2131558868;
    }

    /**
     * Two literals that are consecutive ints, 2131165445 and 2131165446, and between them they
     * fill their whole band. Like Drawables and Strings, Integers reads nothing from R, so nothing
     * at build time links these values to resources.
     */
    public static final class Integers {
        public static int INTEGER_A = 2131165445;
        public static int INTEGER_B = 2131165446;
    }

    /** View ids under the names the edit views use, pointed at the generated R. */
    public static final class EditIdRes {
        /**
         * Field names copy the R.id names exactly, case included, so S3, c6, k4, n4, t7 and v4
         * here are just the R.id fields of the same names. Their values are read when EditIdRes is
         * first initialized, which happens apart from the initialization of Ids.
         */
        public static int S3 = R.id.S3;
        public static int c6 = R.id.c6;
        public static int captionTime = R.id.captionTime;
        public static int highlightFirst = R.id.highlightFirst;
        public static int highlightSecond = R.id.highlightSecond;
        public static int highlightTip = R.id.highlightTip;
        public static int itemContainer = R.id.itemContainer;
        public static int ivEnd = R.id.ivEnd;
        public static int ivRatio = R.id.ivRatio;
        /**
         * Reads R.id.iv_complete, a different field from the R.id.COMPLETE behind Ids.COMPLETE, so
         * the two are different view ids and not interchangeable.
         */
        public static int iv_complete = R.id.iv_complete;
        public static int iv_speaker = R.id.iv_speaker;
        public static int k4 = R.id.k4;
        public static int ll_speaker = R.id.ll_speaker;
        public static int ll_speaker_tag = R.id.ll_speaker_tag;
        public static int n4 = R.id.n4;
        public static int option_icon = R.id.option_icon;
        public static int option_label = R.id.option_label;
        /**
         * The three size options, like the three highlight entries above, each read their own R.id
         * field, so each name gives a distinct view id.
         */
        public static int size_large_option = R.id.size_large_option;
        public static int size_medium_option = R.id.size_medium_option;
        public static int size_small_option = R.id.size_small_option;
        public static int t7 = R.id.t7;
        /**
         * Reads R.id.tab_layout, not the R.id.TAB_LAYOUT behind Ids.TAB_LAYOUT. The names differ
         * only in case, and Java treats them as separate fields with separate ids. view_pager and
         * Ids.VIEW_PAGER split the same way.
         */
        public static int tab_layout = R.id.tab_layout;
        public static int tvRatio = R.id.tvRatio;
        public static int tv_speaker_name = R.id.tv_speaker_name;
        public static int v4 = R.id.v4;
        public static int view_pager = R.id.view_pager;
    }

    /** Layouts under the names the edit views use, pointed at the generated R. */
    public static final class EditLayoutRes {
        /**
         * Names here follow the R.layout fields except for case: aspectRatioView,
         * batchHighlightTips, captionHighlightItem, highlightBatchPanel, highlightTipPanel and
         * itemRatio read all-lower-case fields, and H and S0 read R.layout.h and R.layout.s0.
         */
        public static int H = R.layout.h;
        public static int S0 = R.layout.s0;
        /**
         * The same layout int as Layouts.TABS. Each field is filled when its own holder class is
         * initialized, so reassigning one does not change the other.
         */
        public static int aspectRatioView = R.layout.aspectratioview;
        public static int batchHighlightTips = R.layout.batchhighlighttips;
        public static int captionHighlightItem = R.layout.captionhighlightitem;
        public static int highlightBatchPanel = R.layout.highlightbatchpanel;
        public static int highlightTipPanel = R.layout.highlighttippanel;
        public static int itemRatio = R.layout.itemratio;
        public static int r = R.layout.r;
        public static int view_elements_edit = R.layout.view_elements_edit;
    }

    /** Drawables under the names the edit views use, pointed at the generated R. */
    public static final class EditDrawableRes {
        public static int divider = R.drawable.divider;
        /**
         * The shadow and stroke drawables form two sets of three. Each of the six names reads its
         * own R.drawable field, so each gives a distinct int.
         */
        public static int ic_shadow_large = R.drawable.ic_shadow_large;
        public static int ic_shadow_medium = R.drawable.ic_shadow_medium;
        public static int ic_shadow_small = R.drawable.ic_shadow_small;
        public static int ic_stroke_medium = R.drawable.ic_stroke_medium;
        public static int ic_stroke_thick = R.drawable.ic_stroke_thick;
        public static int ic_stroke_thin = R.drawable.ic_stroke_thin;
        /**
         * n1 and p1 copy R.drawable.n1 and R.drawable.p1. Nothing in this class links them to
         * DRAWABLE_A or DRAWABLE_B, which are literals.
         */
        public static int n1 = R.drawable.n1;
        public static int p1 = R.drawable.p1;
        public static int ratio16x9 = R.drawable.ratio16x9;
        public static int ratio1x1 = R.drawable.ratio1x1;
        public static int ratio4x5 = R.drawable.ratio4x5;
        public static int ratio9x16 = R.drawable.ratio9x16;
        /**
         * Each ratio drawable reads its own R.drawable field. ratioOriginal and
         * ratioSelectedForeground are camel-case here but read all-lower-case fields,
         * ratiooriginal and ratioselectedforeground.
         */
        public static int ratioOriginal = R.drawable.ratiooriginal;
        public static int ratioSelectedForeground = R.drawable.ratioselectedforeground;
    }

    /** View ids under the names the edit views use, pointed at the generated R. */
    public static final class id {
        /**
         * The holder names id, layout and drawable repeat the names of R's own nested classes.
         * Inside this class, R.id.voice_close still reads the generated R, because the R qualifier
         * is resolved first, while EditResIds.id and R.id remain different classes that callers
         * have to tell apart by qualifier.
         */
        public static int voice_close = R.id.voice_close;
        public static int voice_confirm = R.id.voice_confirm;
        public static int voice_seek_bar = R.id.voice_seek_bar;
    }

    /** Layouts under the names the edit views use, pointed at the generated R. */
    public static final class layout {
        /**
         * The only entry in layout. It copies R.layout.edit_voice_control when this holder is
         * first used, and neither Layouts nor EditLayoutRes has a field for that layout.
         */
        public static int edit_voice_control = R.layout.edit_voice_control;
    }

    /** Drawables under the names the edit views use, pointed at the generated R. */
    public static final class drawable {
        /**
         * The only entry in drawable. EditDrawableRes has no field for
         * R.drawable.edit_trim_handle, so this is the only name for it in this class.
         */
        public static int edit_trim_handle = R.drawable.edit_trim_handle;
    }
}
