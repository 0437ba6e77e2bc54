/*
 * Holds integer resource ids for views, layouts, drawables, strings and one style, grouped into
 * nested static classes that act only as namespaces, so callers read them as
 * ResourceIds.ViewIds.viewId0 and similar. Every field is a public static int without final, so
 * each value is read at run time and any code can reassign it. Most values are literal numbers,
 * while viewId18 and every LayoutIds field take their value from the generated R class.
 */
package ai.ixtero.caption.login;

import cn.norvofen.caption.R;

/**
 * Marked final so it cannot be subclassed; it declares no members of its own beyond the nested
 * holder classes.
 */
public final class ResourceIds {
    /**
     * View ids named viewId0 to viewId31; they are declared starting with viewId26, but
     * declaration order has no effect on any value.
     */
    public static final class ViewIds {
        public static int viewId26 = 2131363651;
        public static int viewId27 = 2131363657;
        public static int viewId28 = 2131363691;
        public static int viewId29 = 2131363788;
        public static int viewId30 = 2131363864;
        public static int viewId31 = 2131363926;
        public static int viewId0 = 2131361992;
        public static int viewId1 = 2131361993;
        public static int viewId2 = 2131362362;
        public static int viewId3 = 2131362365;
        public static int viewId4 = 2131362639;
        public static int viewId5 = 2131362720;
        public static int viewId6 = 2131362739;
        public static int viewId7 = 2131362789;
        public static int viewId8 = 2131362897;
        public static int viewId9 = 2131362982;
        public static int viewId10 = 2131362983;
        public static int viewId11 = 2131363216;
        public static int viewId12 = 2131363233;
        public static int viewId13 = 2131363467;
        public static int viewId14 = 2131363468;
        public static int viewId15 = 2131363543;
        public static int viewId16 = 2131363572;
        public static int viewId17 = 2131363574;
        /**
         * The only view id taken from R, so it follows whatever id is generated for
         * tv_forgot_password, unlike the literal values around it.
         */
        public static int viewId18 = R.id.tv_forgot_password;
        public static int viewId19 = 2131363578;
        public static int viewId20 = 2131363596;
        public static int viewId21 = 2131363597;
        public static int viewId22 = 2131363598;
        public static int viewId23 = 2131363601;
        public static int viewId24 = 2131363608;
        public static int viewId25 = 2131363626;
    }

    /** The layouts of the sign-in screens' bindings (app.ui.binding3). */
    public static final class LayoutIds {
        /**
         * Every layout id here comes from R, so each stays in step with the layout resource of the
         * same name.
         */
        public static int loginForm = R.layout.login_form;
        public static int emailInput = R.layout.email_input;
        public static int emailVerify = R.layout.email_verify;
        public static int loginMethod = R.layout.login_method;
        public static int passwordInput = R.layout.password_input;
    }

    /**
     * Drawable ids; the names skip drawable12 and list drawable14 before drawable7, and only the
     * names tie these values to callers.
     */
    public static final class DrawableIds {
        public static int drawable1 = 2131230948;
        public static int drawable2 = 2131231138;
        public static int drawable3 = 2131231224;
        public static int drawable4 = 2131231225;
        public static int drawable5 = 2131231698;
        public static int drawable6 = 2131231700;
        public static int drawable14 = 2131231701;
        public static int drawable7 = 2131231702;
        public static int drawable8 = 2131231926;
        public static int drawable9 = 2131231927;
        public static int drawable10 = 2131231928;
        public static int drawable11 = 2131231929;
        public static int drawable13 = 2131232020;
    }

    /**
     * String ids named string36 to string44; each value is a literal rather than an R reference.
     */
    public static final class StringIds {
        public static int string36 = 2131558444;
        public static int string37 = 2131558445;
        public static int string38 = 2131558447;
        public static int string39 = 2131558450;
        public static int string40 = 2131558454;
        public static int string41 = 2131558464;
        public static int string42 = 2131558881;
        public static int string43 = 2131558882;
        public static int string44 = 2131558883;
    }

    /**
     * The single style id in this holder.
     */
    public static final class StyleIds {
        public static int style7 = 2131821727;
    }
}
