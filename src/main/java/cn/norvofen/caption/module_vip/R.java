package cn.norvofen.caption.module_vip;

public final class R {

    public static final class DrawableIds {
        public static int drawable_2131231642 = 2131231642;
        public static int drawable_2131231643 = 2131231643;
        public static int drawable_2131231665 = 2131231665;
        public static int drawable_2131231666 = 2131231666;
        public static int drawable_2131231690 = 2131231690;
        public static int drawable_2131231691 = 2131231691;
        public static int drawable_2131231692 = 2131231692;
        public static int drawable_2131231693 = 2131231693;
        public static int drawable_2131231694 = 2131231694;
        public static int drawable_2131231695 = 2131231695;
        public static int drawable_2131231777 = 2131231777;
        public static int drawable_2131231778 = 2131231778;
        public static int drawable_2131231779 = 2131231779;
        public static int drawable_2131231865 = 2131231865;
        public static int drawable_2131231898 = 2131231898;
        public static int icon_unselected = 2131231899;
        public static int icon_selected = 2131231900;
        public static int drawable_2131231934 = 2131231934;
        public static int drawable_2131231935 = 2131231935;
        public static int drawable_2131231936 = 2131231936;
        public static int drawable_2131231962 = 2131231962;
        public static int drawable_2131231963 = 2131231963;
        public static int drawable_2131231968 = 2131231968;
        public static int drawable_2131231969 = 2131231969;
        public static int drawable_2131231978 = 2131231978;
        public static int drawable_2131231979 = 2131231979;
        public static int drawable_2131230859 = 2131230859;
        public static int drawable_2131231980 = 2131231980;
        public static int drawable_2131230860 = 2131230860;
        public static int drawable_2131230928 = 2131230928;
        public static int drawable_2131231311 = 2131231311;
        public static int drawable_2131231314 = 2131231314;
        public static int drawable_2131231527 = 2131231527;
        public static int drawable_2131231535 = 2131231535;
        public static int drawable_2131231560 = 2131231560;
        public static int drawable_2131231602 = 2131231602;
        public static int drawable_2131231605 = 2131231605;
        public static int drawable_2131231606 = 2131231606;
        public static int drawable_2131231607 = 2131231607;
        public static int drawable_2131231608 = 2131231608;
        public static int drawable_2131231609 = 2131231609;
        public static int drawable_2131231610 = 2131231610;
        public static int drawable_2131231611 = 2131231611;
        public static int drawable_2131231612 = 2131231612;
        public static int drawable_2131231613 = 2131231613;
        public static int drawable_2131231614 = 2131231614;
        public static int drawable_2131231615 = 2131231615;
        public static int drawable_2131231616 = 2131231616;
        public static int drawable_2131231617 = 2131231617;
        public static int drawable_2131231618 = 2131231618;
        public static int drawable_2131231619 = 2131231619;
        public static int drawable_2131231640 = 2131231640;
        public static int drawable_2131231641 = 2131231641;
    }

    public static final class LayoutIds {
        public static int layout_2131558448 = 2131558448;
        public static int layout_2131558456 = 2131558456;
        public static int layout_2131558457 = 2131558457;
        public static int layout_2131558458 = 2131558458;
        public static int layout_2131558459 = 2131558459;
        public static int dialog_vip = 2131558560;
        public static int item_subscribe = 2131558690;
        public static int layout_2131558708 = 2131558708;

        public LayoutIds() {
        }
    }

    public static final class ViewIds {
        public static int id_2131363201 = 2131363201;
        public static int id_2131363840 = 2131363840;
        public static int id_2131363209 = 2131363209;
        public static int id_2131363883 = 2131363883;
        public static int id_2131363213 = 2131363213;
        public static int id_2131363214 = 2131363214;
        public static int id_2131363215 = 2131363215;
        public static int id_2131363224 = 2131363224;
        public static int rv_plans = 2131363255;
        public static int id_2131363511 = 2131363511;
        public static int tv_advanced_video_price = 2131363512;
        public static int tv_caption_price = 2131363513;
        public static int tv_basic_video_price = 2131363520;
        public static int id_2131363523 = 2131363523;
        public static int id_2131363525 = 2131363525;
        public static int id_2131363533 = 2131363533;
        public static int tv_credits = 2131363544;
        public static int id_2131363545 = 2131363545;
        public static int id_2131363546 = 2131363546;
        public static int id_2131363547 = 2131363547;
        public static int id_2131363548 = 2131363548;
        public static int tv_basic_video_minutes = 2131363549;
        public static int tv_caption_minutes = 2131363550;
        public static int id_2131363558 = 2131363558;
        public static int id_2131363559 = 2131363559;
        public static int id_2131363588 = 2131363588;
        public static int id_2131363593 = 2131363593;
        public static int id_2131363609 = 2131363609;
        public static int id_2131361939 = 2131361939;
        public static int id_2131363610 = 2131363610;
        public static int id_2131361945 = 2131361945;
        public static int id_2131363611 = 2131363611;
        public static int id_2131362470 = 2131362470;
        public static int id_2131363613 = 2131363613;
        public static int id_2131362691 = 2131362691;
        public static int id_2131363616 = 2131363616;
        public static int id_2131362692 = 2131362692;
        public static int id_2131363617 = 2131363617;
        public static int iv_close = 2131362697;
        public static int id_2131363621 = 2131363621;
        public static int id_2131362746 = 2131362746;
        public static int id_2131363640 = 2131363640;
        public static int id_2131362760 = 2131362760;
        public static int id_2131363641 = 2131363641;
        public static int id_2131362764 = 2131362764;
        public static int id_2131363642 = 2131363642;
        public static int id_2131362765 = 2131362765;
        public static int id_2131363643 = 2131363643;
        public static int id_2131362778 = 2131362778;
        public static int id_2131363644 = 2131363644;
        public static int id_2131362779 = 2131362779;
        public static int id_2131363645 = 2131363645;
        public static int id_2131362890 = 2131362890;
        public static int id_2131363646 = 2131363646;
        public static int iv_select = 2131362899;
        public static int id_2131363647 = 2131363647;
        public static int id_2131362900 = 2131362900;
        public static int id_2131363648 = 2131363648;
        public static int id_2131362902 = 2131362902;
        public static int id_2131363653 = 2131363653;
        public static int id_2131362909 = 2131362909;
        public static int id_2131363658 = 2131363658;
        public static int id_2131362925 = 2131362925;
        public static int id_2131363667 = 2131363667;
        public static int id_2131362926 = 2131362926;
        public static int id_2131363668 = 2131363668;
        public static int id_2131362927 = 2131362927;
        public static int id_2131363679 = 2131363679;
        public static int id_2131362986 = 2131362986;
        public static int id_2131363680 = 2131363680;
        public static int id_2131363137 = 2131363137;
        public static int id_2131363694 = 2131363694;
        public static int id_2131363152 = 2131363152;
        public static int id_2131363695 = 2131363695;
        public static int id_2131363163 = 2131363163;
        public static int id_2131363701 = 2131363701;
        public static int id_2131363165 = 2131363165;
        public static int id_2131363725 = 2131363725;
        public static int id_2131363200 = 2131363200;
        public static int id_2131363726 = 2131363726;

        public ViewIds() {
        }
    }
}
