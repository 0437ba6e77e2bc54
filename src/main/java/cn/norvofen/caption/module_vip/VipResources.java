/*
 * Holds the integer resource references that the subscription screens pass to inflation, view
 * lookups and image calls, grouped into drawables, view ids and layouts. The first drawables point
 * at named R entries. The remaining drawables, and every id and layout, are fixed integer
 * literals. SubscribeDialog uses layoutRefF as its body and layoutRefG for each plan row. It also
 * uses several Ids for its button, texts, list and row fields, and drawableRefP and drawableRefQ
 * for the row marker.
 */
package cn.norvofen.caption.module_vip;

/**
 * Every member is a public static int without final, so none is a compile-time constant. None can
 * serve as a switch case label, and any caller can reassign them at run time.
 */
public final class VipResources {
    /**
     * The R-based entries follow the generated resource table, but the literal entries do not. A
     * literal that no longer matches that table resolves to another resource or to none.
     */
    public static final class Drawables {
        // The retention screen's plan markers and language titles (the images SubscribeV7Activity shows).
        public static int bgPlanSelected = cn.norvofen.caption.R.drawable.bgplanselected;
        public static int bgPlanUnselected = cn.norvofen.caption.R.drawable.bgplanunselected;
        public static int icPlanChecked = cn.norvofen.caption.R.drawable.checkselected;
        public static int icPlanUnchecked = cn.norvofen.caption.R.drawable.checkunselected;
        public static int titleZhCn = cn.norvofen.caption.R.drawable.bg_banner_top_subscribe_zh;
        public static int titleZhTw = cn.norvofen.caption.R.drawable.bg_banner_top_subscribe_zhhant;
        public static int titleDefault = cn.norvofen.caption.R.drawable.bg_banner_top_subscribe;
        public static int drawableRefA = 2131231748;
        public static int drawableRefB = 2131231749;
        public static int drawableRefC = 2131231783;
        public static int drawableRefD = 2131231784;
        public static int drawableRefE = 2131231813;
        public static int drawableRefF = 2131231814;
        public static int drawableRefG = 2131231815;
        public static int drawableRefH = 2131231816;
        public static int drawableRefI = 2131231817;
        public static int drawableRefJ = 2131231818;
        public static int drawableRefK = 2131231903;
        public static int drawableRefL = 2131231904;
        public static int drawableRefM = 2131231905;
        public static int drawableRefN = 2131231998;
        public static int drawableRefO = 2131232033;
        public static int drawableRefP = 2131232034;
        public static int drawableRefQ = 2131232035;
        public static int drawableRefR = 2131232070;
        public static int drawableRefS = 2131232071;
        public static int drawableRefT = 2131232072;
        public static int drawableRefU = 2131232102;
        public static int drawableRefV = 2131232103;
        public static int drawableRefW = 2131232108;
        public static int drawableRefX = 2131232109;
        public static int drawableRefY = 2131232118;
        public static int drawableRefZ = 2131232119;
        public static int drawableRefLowerA = 2131230891;
        public static int drawableRefLowerA0 = 2131232120;
        public static int drawableRefLowerB = 2131230892;
        public static int drawableRefLowerC = 2131230966;
        public static int drawableRefLowerD = 2131231356;
        public static int drawableRefLowerE = 2131231359;
        public static int drawableRefLowerF = 2131231607;
        public static int drawableRefLowerG = 2131231615;
        public static int drawableRefLowerH = 2131231655;
        public static int drawableRefLowerI = 2131231705;
        public static int drawableRefLowerJ = 2131231711;
        public static int drawableRefLowerK = 2131231712;
        public static int drawableRefLowerL = 2131231713;
        public static int drawableRefLowerM = 2131231714;
        public static int drawableRefLowerN = 2131231715;
        public static int drawableRefLowerO = 2131231716;
        public static int drawableRefLowerP = 2131231717;
        public static int drawableRefLowerQ = 2131231718;
        public static int drawableRefLowerR = 2131231719;
        public static int drawableRefLowerS = 2131231720;
        public static int drawableRefLowerT = 2131231721;
        public static int drawableRefLowerU = 2131231722;
        public static int drawableRefLowerV = 2131231723;
        public static int drawableRefLowerW = 2131231724;
        public static int drawableRefLowerX = 2131231725;
        public static int drawableRefLowerY = 2131231746;
        public static int drawableRefLowerZ = 2131231747;
    }

    public static final class Ids {
        public static int viewIdRefA = 2131363336;
        public static int viewIdRefA0 = 2131363929;
        public static int viewIdRefB = 2131363345;
        public static int viewIdRefB0 = 2131363930;
        public static int viewIdRefC = 2131363350;
        public static int viewIdRefC0 = 2131364048;
        public static int viewIdRefD = 2131363351;
        public static int viewIdRefD0 = 2131364093;
        public static int viewIdRefE = 2131363352;
        public static int viewIdRefF = 2131363363;
        public static int viewIdRefG = 2131363396;
        public static int viewIdRefH = 2131363667;
        public static int viewIdRefI = 2131363668;
        public static int viewIdRefJ = 2131363669;
        public static int viewIdRefK = 2131363671;
        public static int viewIdRefL = 2131363677;
        public static int viewIdRefM = 2131363682;
        public static int viewIdRefN = 2131363685;
        public static int viewIdRefO = 2131363695;
        /**
         * viewIdRefP, W, V and U are the credits, caption-minutes, basic-minutes and units texts
         * of a plan row, and viewIdRefLowerN is that row's marker image.
         */
        public static int viewIdRefP = 2131363707;
        public static int viewIdRefQ = 2131363710;
        public static int viewIdRefR = 2131363711;
        public static int viewIdRefS = 2131363712;
        public static int viewIdRefT = 2131363713;
        public static int viewIdRefU = 2131363714;
        public static int viewIdRefV = 2131363715;
        public static int viewIdRefW = 2131363716;
        public static int viewIdRefX = 2131363724;
        public static int viewIdRefY = 2131363725;
        public static int viewIdRefZ = 2131363761;
        public static int viewIdRefLowerA = 2131361943;
        public static int viewIdRefLowerA0 = 2131363771;
        public static int viewIdRefLowerB = 2131361950;
        public static int viewIdRefLowerB0 = 2131363791;
        public static int viewIdRefLowerC = 2131362505;
        public static int viewIdRefLowerC0 = 2131363792;
        public static int viewIdRefLowerD = 2131362746;
        public static int viewIdRefLowerD0 = 2131363793;
        public static int viewIdRefLowerE = 2131362747;
        public static int viewIdRefLowerE0 = 2131363795;
        public static int viewIdRefLowerF = 2131362752;
        public static int viewIdRefLowerF0 = 2131363799;
        public static int viewIdRefLowerG = 2131362808;
        public static int viewIdRefLowerG0 = 2131363800;
        public static int viewIdRefLowerH = 2131362822;
        public static int viewIdRefLowerH0 = 2131363804;
        public static int viewIdRefLowerI = 2131362835;
        public static int viewIdRefLowerI0 = 2131363826;
        public static int viewIdRefLowerJ = 2131362838;
        public static int viewIdRefLowerJ0 = 2131363827;
        public static int viewIdRefLowerK = 2131362852;
        public static int viewIdRefLowerK0 = 2131363828;
        public static int viewIdRefLowerL = 2131362853;
        public static int viewIdRefLowerL0 = 2131363829;
        public static int viewIdRefLowerM = 2131362975;
        public static int viewIdRefLowerM0 = 2131363830;
        public static int viewIdRefLowerN = 2131362987;
        public static int viewIdRefLowerN0 = 2131363831;
        public static int viewIdRefLowerO = 2131362988;
        public static int viewIdRefLowerO0 = 2131363832;
        public static int viewIdRefLowerP = 2131362991;
        public static int viewIdRefLowerP0 = 2131363833;
        public static int viewIdRefLowerQ = 2131363006;
        public static int viewIdRefLowerQ0 = 2131363834;
        public static int viewIdRefLowerR = 2131363029;
        public static int viewIdRefLowerR0 = 2131363845;
        public static int viewIdRefLowerS = 2131363030;
        public static int viewIdRefLowerS0 = 2131363851;
        public static int viewIdRefLowerT = 2131363031;
        public static int viewIdRefLowerT0 = 2131363865;
        public static int viewIdRefLowerU = 2131363110;
        public static int viewIdRefLowerU0 = 2131363867;
        public static int viewIdRefLowerV = 2131363264;
        public static int viewIdRefLowerV0 = 2131363879;
        public static int viewIdRefLowerW = 2131363279;
        public static int viewIdRefLowerW0 = 2131363880;
        public static int viewIdRefLowerX = 2131363290;
        public static int viewIdRefLowerX0 = 2131363897;
        public static int viewIdRefLowerY = 2131363292;
        public static int viewIdRefLowerY0 = 2131363898;
        public static int viewIdRefLowerZ = 2131363333;
        public static int viewIdRefLowerZ0 = 2131363904;
    }

    /**
     * Layouts passed to inflation: layoutRefF is the dialog body, and layoutRefG is the row layout
     * that the plan adapter inflates.
     */
    public static final class Layouts {
        public static int layoutRefA = 2131558455;
        public static int layoutRefB = 2131558465;
        public static int layoutRefC = 2131558466;
        public static int layoutRefD = 2131558467;
        public static int layoutRefE = 2131558468;
        public static int layoutRefF = 2131558584;
        public static int layoutRefG = 2131558740;
        public static int layoutRefH = 2131558765;
    }
}
