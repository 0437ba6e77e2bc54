/*
 * Holds integer IDs as public static fields, grouped into nested classes by kind: attributes,
 * drawables, layouts, views, one misc entry, one raw entry, and styleable arrays with position
 * values. Nothing is computed. Callers read a field and pass the number to an Android API, as
 * BottomNavigationView does when it hands the tab icon drawables to setImageResource. The values
 * in each nested class fall in their own numeric band, and the bands do not overlap, so a value
 * pasted into the wrong class stands out. The StyleableIds arrays repeat AttrIds values as
 * literals, so the two have to be kept in step by hand.
 */
package ai.ixtero.caption.main;

/**
 * Every field is a non-final static int, so none of these numbers is a compile-time constant.
 * javac does not inline them into callers, and they cannot be used as switch case labels. Any code
 * can also reassign one at runtime, and every later reader then sees the new value.
 */
public final class ResourceIds {
   /**
    * Each of these eleven values appears in exactly one StyleableIds array: attr_a, attr_b,
    * attr_f, attr_g and attr_h in styleable_a; attr_e and attr_i in styleable_g; attr_c, attr_d,
    * attr_j and attr_k in styleable_j. Those arrays are written as literal numbers rather than
    * references to these fields, so changing a value here leaves the arrays unchanged.
    */
   public static final class AttrIds {
      public static int attr_a = 2130968640;
      public static int attr_b = 2130968660;
      public static int attr_c = 2130968736;
      public static int attr_d = 2130968738;
      public static int attr_e = 2130969189;
      public static int attr_f = 2130969212;
      public static int attr_g = 2130969752;
      public static int attr_h = 2130969754;
      public static int attr_i = 2130969943;
      public static int attr_j = 2130969966;
      public static int attr_k = 2130969967;
   }

   /**
    * Fields are listed by name, not by value, so pairs such as drawable_A and drawable_A0
    * interleave two separate value ranges. Find an entry by its name and never by its position in
    * this list. BottomNavigationView swaps between each tab's Normal and Selected pair.
    */
   public static final class DrawableIds {
      public static int drawable_A = 2131231625;
      public static int drawable_A0 = 2131232056;
      public static int drawable_B = 2131231642;
      public static int drawable_B0 = 2131232057;
      public static int drawable_C = 2131231643;
      public static int drawable_C0 = 2131232067;
      public static int drawable_D = 2131231650;
      public static int drawable_D0 = 2131232073;
      public static int drawable_E = 2131231674;
      public static int drawable_E0 = 2131232074;
      public static int drawable_F = 2131231675;
      public static int drawable_F0 = 2131232075;
      /**
       * Each tab's Normal and Selected values are consecutive numbers (…677 and …678 here, …754
       * and …755 for tab2, …756 and …757 for tab1). setSelect picks the Selected value for the
       * active tab and the Normal value for the others, so each of these six fields must name a
       * drawable, or that tab shows the wrong image.
       */
      public static int tab0IconNormal = 2131231677;
      public static int drawable_G0 = 2131232076;
      public static int tab0IconSelected = 2131231678;
      public static int drawable_H0 = 2131232077;
      public static int drawable_I = 2131231695;
      public static int drawable_I0 = 2131232115;
      public static int drawable_J = 2131231696;
      public static int drawable_K = 2131231697;
      public static int drawable_L = 2131231698;
      public static int drawable_M = 2131231699;
      public static int drawable_N = 2131231700;
      public static int drawable_O = 2131231701;
      public static int drawable_P = 2131231710;
      public static int drawable_Q = 2131231732;
      /**
       * The tab2 pair is declared before tab1's and has lower values. The order has no effect,
       * because callers read each field by name.
       */
      public static int tab2IconNormal = 2131231754;
      public static int tab2IconSelected = 2131231755;
      public static int tab1IconNormal = 2131231756;
      public static int tab1IconSelected = 2131231757;
      public static int drawable_V = 2131231758;
      public static int drawable_W = 2131231785;
      public static int drawable_X = 2131231791;
      public static int drawable_Y = 2131231793;
      public static int drawable_Z = 2131231795;
      public static int drawable_a = 2131230826;
      public static int drawable_a0 = 2131231798;
      public static int drawable_b = 2131230827;
      public static int drawable_b0 = 2131231799;
      public static int drawable_c = 2131230828;
      public static int drawable_c0 = 2131231804;
      public static int drawable_d = 2131230830;
      public static int drawable_d0 = 2131231805;
      public static int drawable_e = 2131230831;
      public static int drawable_e0 = 2131231806;
      public static int drawable_f = 2131230833;
      public static int drawable_f0 = 2131231810;
      public static int drawable_g = 2131230843;
      public static int drawable_g0 = 2131231811;
      public static int drawable_h = 2131230863;
      public static int drawable_h0 = 2131231866;
      public static int drawable_i = 2131231445;
      public static int drawable_i0 = 2131231868;
      public static int drawable_j = 2131231447;
      public static int drawable_j0 = 2131231888;
      public static int drawable_k = 2131231465;
      public static int drawable_k0 = 2131231889;
      public static int drawable_l = 2131231466;
      public static int drawable_l0 = 2131231890;
      public static int drawable_m = 2131231488;
      public static int drawable_m0 = 2131231891;
      public static int drawable_n = 2131231489;
      public static int drawable_n0 = 2131231892;
      public static int drawable_o = 2131231490;
      public static int drawable_o0 = 2131231893;
      public static int drawable_p = 2131231491;
      public static int drawable_p0 = 2131231894;
      public static int drawable_q = 2131231494;
      public static int drawable_q0 = 2131231895;
      public static int drawable_r = 2131231501;
      public static int drawable_r0 = 2131231896;
      public static int drawable_s = 2131231502;
      public static int drawable_s0 = 2131231897;
      public static int drawable_t = 2131231526;
      public static int drawable_t0 = 2131231898;
      public static int drawable_u = 2131231534;
      public static int drawable_u0 = 2131231899;
      public static int drawable_v = 2131231543;
      public static int drawable_v0 = 2131231937;
      public static int drawable_w = 2131231557;
      public static int drawable_w0 = 2131232031;
      public static int drawable_x = 2131231604;
      public static int drawable_x0 = 2131232032;
      public static int drawable_y = 2131231605;
      public static int drawable_y0 = 2131232038;
      public static int drawable_z = 2131231624;
      public static int drawable_z0 = 2131232039;
   }

   /**
    * Like every group here these are plain ints, so passing a layout value where a drawable or
    * view ID is expected compiles without complaint; the nested class name is the only guard.
    */
   public static final class LayoutIds {
      public static int layout_A = 2131558984;
      public static int layout_B = 2131558985;
      public static int layout_C = 2131558986;
      public static int layout_D = 2131558987;
      public static int layout_E = 2131558988;
      public static int layout_F = 2131558989;
      public static int layout_G = 2131558990;
      public static int layout_a = 2131558449;
      public static int layout_b = 2131558458;
      public static int layout_c = 2131558459;
      public static int layout_d = 2131558460;
      public static int layout_e = 2131558567;
      public static int layout_f = 2131558582;
      public static int layout_g = 2131558601;
      public static int layout_h = 2131558621;
      public static int layout_i = 2131558645;
      public static int layout_j = 2131558671;
      public static int layout_k = 2131558672;
      public static int layout_l = 2131558673;
      public static int layout_m = 2131558679;
      public static int layout_n = 2131558701;
      public static int layout_o = 2131558707;
      public static int layout_p = 2131558709;
      public static int layout_q = 2131558711;
      public static int layout_r = 2131558734;
      public static int layout_s = 2131558736;
      public static int layout_t = 2131558760;
      public static int layout_u = 2131558761;
      public static int layout_v = 2131558769;
      public static int layout_w = 2131558913;
      public static int layout_x = 2131558941;
      public static int layout_y = 2131558982;
      public static int layout_z = 2131558983;
   }

   /**
    * Single entry whose value lies above every AttrIds value and below every DrawableIds value.
    */
   public static final class MiscIds {
      public static int misc_a = 2131165444;
   }

   /**
    * Single entry and the highest value in the file. Like the other nested classes, RawIds is
    * initialised once, when it is first used.
    */
   public static final class RawIds {
      public static int raw_a = 2131821266;
   }

   /**
    * Mixes three int arrays with plain int values. The values 0 to 4, 0 to 1 and 0 to 3 line up
    * with the lengths of styleable_a (5), styleable_g (2) and styleable_j (4). Declaration order
    * does not matter here, because no initializer refers to another field.
    */
   public static final class StyleableIds {
      /**
       * Has no initializer, so Java sets it to 0 when the class loads. Together with styleable_c
       * to styleable_f it covers 0 through 4, one value per slot of styleable_a.
       */
      public static int styleable_b;
      public static int styleable_c = 1;
      public static int styleable_d = 2;
      public static int styleable_e = 3;
      public static int styleable_f = 4;
      /**
       * Literal copies of attr_a, attr_b, attr_f, attr_g and attr_h, in ascending order. The array
       * object is shared, and any caller can overwrite its elements. If the index fields above are
       * used as positions into it, inserting an entry shifts those positions and the fields must
       * be renumbered together.
       */
      public static int[] styleable_a = new int[]{2130968640, 2130968660, 2130969212, 2130969752, 2130969754};
      /**
       * Defaults to 0. Together with styleable_i it matches the two slots of styleable_g.
       */
      public static int styleable_h;
      /**
       * Copies attr_e and attr_i, in ascending order.
       */
      public static int[] styleable_g = new int[]{2130969189, 2130969943};
      public static int styleable_i = 1;
      /**
       * Defaults to 0. With styleable_l to styleable_n it spans 0 to 3, the four slots of
       * styleable_j.
       */
      public static int styleable_k;
      public static int styleable_l = 1;
      public static int styleable_m = 2;
      public static int styleable_n = 3;
      /**
       * Copies attr_c, attr_d, attr_j and attr_k, in ascending order. As with the other arrays,
       * editing AttrIds does not change these literals.
       */
      public static int[] styleable_j = new int[]{2130968736, 2130968738, 2130969966, 2130969967};
   }

   /**
    * Names are a letter plus an optional suffix of 0, 1 or 2. Sorted by value, the entries fall
    * into rising blocks: bare letters first, then the 0 suffix, then 1, then 2, with only a2 to l2
    * present in the last block. Within each block, lowercase letters come before uppercase. All
    * values lie between 2131361810 and 2131364135.
    */
   public static final class ViewIds {
      public static int view_A = 2131362486;
      public static int view_A0 = 2131362981;
      public static int view_A1 = 2131363658;
      public static int view_B = 2131362487;
      public static int view_B0 = 2131362986;
      public static int view_B1 = 2131363659;
      public static int view_C = 2131362488;
      public static int view_C0 = 2131362989;
      public static int view_C1 = 2131363688;
      public static int view_D = 2131362489;
      public static int view_D0 = 2131362990;
      public static int view_D1 = 2131363697;
      public static int view_E = 2131362528;
      public static int view_E0 = 2131362997;
      public static int view_E1 = 2131363698;
      public static int view_F = 2131362536;
      public static int view_F0 = 2131362998;
      public static int view_F1 = 2131363710;
      public static int view_G = 2131362575;
      public static int view_G0 = 2131363016;
      public static int view_G1 = 2131363722;
      public static int view_H = 2131362648;
      public static int view_H0 = 2131363017;
      public static int view_H1 = 2131363731;
      public static int view_I = 2131362652;
      public static int view_I0 = 2131363022;
      public static int view_I1 = 2131363732;
      public static int view_J = 2131362670;
      public static int view_J0 = 2131363046;
      public static int view_J1 = 2131363733;
      public static int view_K = 2131362672;
      public static int view_K0 = 2131363080;
      public static int view_K1 = 2131363738;
      public static int view_L = 2131362673;
      public static int view_L0 = 2131363082;
      public static int view_L1 = 2131363766;
      public static int view_M = 2131362675;
      public static int view_M0 = 2131363108;
      public static int view_M1 = 2131363796;
      public static int view_N = 2131362676;
      public static int view_N0 = 2131363109;
      public static int view_N1 = 2131363835;
      public static int view_O = 2131362677;
      public static int view_O0 = 2131363114;
      public static int view_O1 = 2131363836;
      public static int view_P = 2131362689;
      public static int view_P0 = 2131363160;
      public static int view_P1 = 2131363846;
      public static int view_Q = 2131362700;
      public static int view_Q0 = 2131363161;
      public static int view_Q1 = 2131363868;
      public static int view_R = 2131362701;
      public static int view_R0 = 2131363172;
      public static int view_R1 = 2131363869;
      public static int view_S = 2131362703;
      public static int view_S0 = 2131363179;
      public static int view_S1 = 2131363870;
      public static int view_T = 2131362731;
      public static int view_T0 = 2131363207;
      public static int view_T1 = 2131363881;
      public static int view_U = 2131362732;
      public static int view_U0 = 2131363217;
      public static int view_U1 = 2131363893;
      public static int view_V = 2131362733;
      public static int view_V0 = 2131363228;
      public static int view_V1 = 2131363916;
      public static int view_W = 2131362734;
      public static int view_W0 = 2131363236;
      public static int view_W1 = 2131363973;
      public static int view_X = 2131362735;
      public static int view_X0 = 2131363265;
      public static int view_X1 = 2131363986;
      public static int view_Y = 2131362736;
      public static int view_Y0 = 2131363287;
      public static int view_Y1 = 2131363987;
      public static int view_Z = 2131362742;
      public static int view_Z0 = 2131363298;
      public static int view_Z1 = 2131363988;
      public static int view_a = 2131361810;
      public static int view_a0 = 2131362752;
      public static int view_a1 = 2131363301;
      public static int view_a2 = 2131363989;
      public static int view_b = 2131361880;
      public static int view_b0 = 2131362766;
      public static int view_b1 = 2131363322;
      public static int view_b2 = 2131363997;
      public static int view_c = 2131361891;
      public static int view_c0 = 2131362769;
      public static int view_c1 = 2131363323;
      public static int view_c2 = 2131363998;
      public static int view_d = 2131361915;
      public static int view_d0 = 2131362788;
      public static int view_d1 = 2131363324;
      public static int view_d2 = 2131364001;
      public static int view_e = 2131361943;
      public static int view_e0 = 2131362789;
      public static int view_e1 = 2131363328;
      public static int view_e2 = 2131364021;
      public static int view_f = 2131361944;
      public static int view_f0 = 2131362815;
      public static int view_f1 = 2131363330;
      public static int view_f2 = 2131364023;
      public static int view_g = 2131361946;
      public static int view_g0 = 2131362820;
      public static int view_g1 = 2131363331;
      public static int view_g2 = 2131364036;
      public static int view_h = 2131361965;
      public static int view_h0 = 2131362821;
      public static int view_h1 = 2131363366;
      public static int view_h2 = 2131364044;
      public static int view_i = 2131361966;
      public static int view_i0 = 2131362823;
      public static int view_i1 = 2131363394;
      public static int view_i2 = 2131364046;
      public static int view_j = 2131361971;
      public static int view_j0 = 2131362855;
      public static int view_j1 = 2131363395;
      public static int view_j2 = 2131364076;
      public static int view_k = 2131362076;
      public static int view_k0 = 2131362858;
      public static int view_k1 = 2131363424;
      public static int view_k2 = 2131364109;
      public static int view_l = 2131362125;
      public static int view_l0 = 2131362886;
      public static int view_l1 = 2131363447;
      public static int view_l2 = 2131364135;
      public static int view_m = 2131362126;
      public static int view_m0 = 2131362899;
      public static int view_m1 = 2131363454;
      public static int view_n = 2131362294;
      public static int view_n0 = 2131362911;
      public static int view_n1 = 2131363527;
      public static int view_o = 2131362299;
      public static int view_o0 = 2131362912;
      public static int view_o1 = 2131363528;
      public static int view_p = 2131362306;
      public static int view_p0 = 2131362913;
      public static int view_p1 = 2131363534;
      public static int view_q = 2131362309;
      public static int view_q0 = 2131362914;
      public static int view_q1 = 2131363599;
      public static int view_r = 2131362330;
      public static int view_r0 = 2131362915;
      public static int view_r1 = 2131363600;
      public static int view_s = 2131362356;
      public static int view_s0 = 2131362931;
      public static int view_s1 = 2131363607;
      public static int view_t = 2131362376;
      public static int view_t0 = 2131362942;
      public static int view_t1 = 2131363626;
      public static int view_u = 2131362399;
      public static int view_u0 = 2131362949;
      public static int view_u1 = 2131363649;
      public static int view_v = 2131362460;
      public static int view_v0 = 2131362969;
      public static int view_v1 = 2131363652;
      public static int view_w = 2131362461;
      public static int view_w0 = 2131362970;
      public static int view_w1 = 2131363654;
      public static int view_x = 2131362482;
      public static int view_x0 = 2131362972;
      public static int view_x1 = 2131363655;
      public static int view_y = 2131362483;
      public static int view_y0 = 2131362975;
      public static int view_y1 = 2131363656;
      public static int view_z = 2131362484;
      public static int view_z0 = 2131362980;
      public static int view_z1 = 2131363657;
   }
}
