/*
 * Holds resource IDs as plain int constants grouped by kind. SplashActivity reads them for its
 * shortcut icon, and UserGuideView reads them for its layout, banner, buttons and guide images.
 */
package ai.ixtero.caption.splash;

public final class SplashResources {
    public static final class DrawableIds {
        public static int drawableSplashBg = 2131230877;
        public static int drawableSplashLogo = 2131231429;
        public static int drawableGuide1 = 2131232009;
        public static int drawableGuide2 = 2131232010;
        public static int drawableGuide3 = 2131232011;
    }

    public static final class LayoutIds {
        public static int layoutSplash = 2131558455;
        public static int layoutDialog = 2131558703;
        public static int layoutUserGuide = 2131558903;
    }

    public static final class ViewIds {
        public static int viewBanner = 2131361939;
        public static int viewRoot = 2131362739;
        public static int viewIndicator = 2131362754;
        public static int viewLayout = 2131363557;
        public static int viewTitle = 2131363558;
        public static int viewNext = 2131363623;
        public static int viewSkip = 2131363672;
        public static int viewImage = 2131363701;
        public static int viewSubtitle = 2131363827;
    }

    /** The page layout of the guide banner and its views (SplashBannerAdapter). */
    public static final class SplashLayoutResources {
        /**
         * Taken from the generated R class when this class loads, unlike the literal values above.
         */
        public static int bannerItem = cn.norvofen.caption.R.layout.item_user_guide;
    }

    /**
     * Copies of ViewIds values made when this class initialises. The fields are not final, so
     * later changes to ViewIds do not show up here.
     */
    public static final class SplashIdResources {
        public static int imageView = ViewIds.viewImage;
        public static int titleView = ViewIds.viewTitle;
        public static int subtitleView = ViewIds.viewSubtitle;
    }
}
