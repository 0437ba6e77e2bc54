/*
 * Holds integer resource identifiers grouped by kind into nested classes, plus arrays of attribute
 * values and the positions of those values inside them. Every scalar id field is named after its
 * own value in hex: attr_7f04003a holds 2130968634, which is 0x7f04003a. Within each id class, all
 * values share the same first four hex digits, such as 7f04 in AttrIds and 7f0a in ViewIds. The
 * fields are static but not final, so they are not compile-time constants and are read at run
 * time.
 */
package app.res2;

public final class AppResources {

	/**
	 * Attribute ids, all of the form 0x7f04xxxx. Several also appear inside the StyleableIds
	 * arrays; for example, 2130969128 is entry 5 of attrs_7f040228.
	 */
	public static final class AttrIds {
		public static int attr_7f04003a = 2130968634;
		public static int attr_7f04016f = 2130968943;
		public static int attr_7f040228 = 2130969128;
		public static int attr_7f04022a = 2130969130;
		public static int attr_7f04022b = 2130969131;
		public static int attr_7f04022c = 2130969132;
		public static int attr_7f04022d = 2130969133;
		public static int attr_7f04022e = 2130969134;
		public static int attr_7f04022f = 2130969135;
		public static int attr_7f040231 = 2130969137;
		public static int attr_7f040232 = 2130969138;
		public static int attr_7f040233 = 2130969139;
		public static int attr_7f0402a5 = 2130969253;
		public static int attr_7f0402b2 = 2130969266;
		public static int attr_7f0402b3 = 2130969267;
		public static int attr_7f0402b4 = 2130969268;
		public static int attr_7f0402e6 = 2130969318;
		public static int attr_7f0402f3 = 2130969331;
		public static int attr_7f0402f4 = 2130969332;
		public static int attr_7f0404c0 = 2130969792;
		public static int attr_7f040582 = 2130969986;
	}

	/**
	 * View ids of the form 0x7f0axxxx. For example, 0x7f0a0000 is 2131361792, and adding 0x38 (56)
	 * gives 2131361848, the value of viewId_7f0a0038.
	 */
	public static final class ViewIds {
		public static int viewId_7f0a0038 = 2131361848;
		public static int viewId_7f0a0043 = 2131361859;
		public static int viewId_7f0a0045 = 2131361861;
		public static int viewId_7f0a0046 = 2131361862;
		public static int viewId_7f0a004c = 2131361868;
		public static int viewId_7f0a004d = 2131361869;
		public static int viewId_7f0a007c = 2131361916;
		public static int viewId_7f0a00a7 = 2131361959;
		public static int viewId_7f0a00ab = 2131361963;
		public static int viewId_7f0a00d8 = 2131362008;
		public static int viewId_7f0a0105 = 2131362053;
		public static int viewId_7f0a022f = 2131362351;
		public static int viewId_7f0a0233 = 2131362355;
		public static int viewId_7f0a02e9 = 2131362537;
		public static int viewId_7f0a034f = 2131362639;
		public static int viewId_7f0a0350 = 2131362640;
		public static int viewId_7f0a0360 = 2131362656;
		public static int viewId_7f0a0367 = 2131362663;
		public static int viewId_7f0a043a = 2131362874;
		public static int viewId_7f0a0440 = 2131362880;
		public static int viewId_7f0a0441 = 2131362881;
		public static int viewId_7f0a04dd = 2131363037;
		public static int viewId_7f0a051e = 2131363102;
		public static int viewId_7f0a051f = 2131363103;
		public static int viewId_7f0a0521 = 2131363105;
		public static int viewId_7f0a0522 = 2131363106;
		public static int viewId_7f0a0523 = 2131363107;
		public static int viewId_7f0a0573 = 2131363187;
		public static int viewId_7f0a0575 = 2131363189;
		public static int viewId_7f0a0576 = 2131363190;
		public static int viewId_7f0a0629 = 2131363369;
		public static int viewId_7f0a0631 = 2131363377;
		public static int viewId_7f0a0654 = 2131363412;
		public static int viewId_7f0a0655 = 2131363413;
		public static int viewId_7f0a0656 = 2131363414;
		public static int viewId_7f0a065e = 2131363422;
		public static int viewId_7f0a065f = 2131363423;
		public static int viewId_7f0a0676 = 2131363446;
		public static int viewId_7f0a067d = 2131363453;
		public static int viewId_7f0a068d = 2131363469;
	}

	/**
	 * Drawable ids in 0x7f0804xx, from 2131231744 (0x7f080400) up to 2131231756 (0x7f08040c).
	 */
	public static final class DrawableIds {
		public static int drawable_7f080400 = 2131231744;
		public static int drawable_7f080401 = 2131231745;
		public static int drawable_7f080402 = 2131231746;
		public static int drawable_7f080403 = 2131231747;
		public static int drawable_7f080404 = 2131231748;
		public static int drawable_7f080405 = 2131231749;
		public static int drawable_7f080406 = 2131231750;
		public static int drawable_7f080407 = 2131231751;
		public static int drawable_7f080409 = 2131231753;
		public static int drawable_7f08040a = 2131231754;
		public static int drawable_7f08040b = 2131231755;
		public static int drawable_7f08040c = 2131231756;
	}

	/**
	 * Two layout ids: 0x7f0b0004 and 0x7f0b0038.
	 */
	public static final class LayoutIds {
		public static int layout_7f0b0004 = 2131427332;
		public static int layout_7f0b0038 = 2131427384;
	}

	/**
	 * String ids. 2131886610 through 2131886619 form a consecutive run from 0x7f120212 to
	 * 0x7f12021b.
	 */
	public static final class StringIds {
		public static int string_7f120212 = 2131886610;
		public static int string_7f120213 = 2131886611;
		public static int string_7f120214 = 2131886612;
		public static int string_7f120215 = 2131886613;
		public static int string_7f120216 = 2131886614;
		public static int string_7f120217 = 2131886615;
		public static int string_7f120218 = 2131886616;
		public static int string_7f120219 = 2131886617;
		public static int string_7f12021a = 2131886618;
		public static int string_7f12021b = 2131886619;
		public static int string_7f120376 = 2131886966;
		public static int string_7f120377 = 2131886967;
		public static int string_7f120488 = 2131887240;
	}

	/**
	 * Color ids, each in the 0x7f0603xx range.
	 */
	public static final class ColorIds {
		public static int color_7f060370 = 2131100528;
		public static int color_7f060371 = 2131100529;
		public static int color_7f060372 = 2131100530;
		public static int color_7f060377 = 2131100535;
		public static int color_7f060384 = 2131100548;
		public static int color_7f060389 = 2131100553;
		public static int color_7f06038a = 2131100554;
	}

	/**
	 * Dimension ids in two consecutive runs: 0x7f070076 to 0x7f07007c, and 0x7f0702b5 to
	 * 0x7f0702c3.
	 */
	public static final class DimenIds {
		public static int dimen_7f070076 = 2131165302;
		public static int dimen_7f070077 = 2131165303;
		public static int dimen_7f070078 = 2131165304;
		public static int dimen_7f070079 = 2131165305;
		public static int dimen_7f07007a = 2131165306;
		public static int dimen_7f07007b = 2131165307;
		public static int dimen_7f07007c = 2131165308;
		public static int dimen_7f0702b5 = 2131165877;
		public static int dimen_7f0702b6 = 2131165878;
		public static int dimen_7f0702b7 = 2131165879;
		public static int dimen_7f0702b8 = 2131165880;
		public static int dimen_7f0702b9 = 2131165881;
		public static int dimen_7f0702ba = 2131165882;
		public static int dimen_7f0702bb = 2131165883;
		public static int dimen_7f0702bc = 2131165884;
		public static int dimen_7f0702bd = 2131165885;
		public static int dimen_7f0702be = 2131165886;
		public static int dimen_7f0702bf = 2131165887;
		public static int dimen_7f0702c0 = 2131165888;
		public static int dimen_7f0702c1 = 2131165889;
		public static int dimen_7f0702c2 = 2131165890;
		public static int dimen_7f0702c3 = 2131165891;
	}

	/**
	 * Raw resource ids forming one consecutive run of fifteen values, 2131558777 (0x7f0d0179)
	 * through 2131558791 (0x7f0d0187).
	 */
	public static final class RawIds {
		public static int raw_7f0d0179 = 2131558777;
		public static int raw_7f0d017a = 2131558778;
		public static int raw_7f0d017b = 2131558779;
		public static int raw_7f0d017c = 2131558780;
		public static int raw_7f0d017d = 2131558781;
		public static int raw_7f0d017e = 2131558782;
		public static int raw_7f0d017f = 2131558783;
		public static int raw_7f0d0180 = 2131558784;
		public static int raw_7f0d0181 = 2131558785;
		public static int raw_7f0d0182 = 2131558786;
		public static int raw_7f0d0183 = 2131558787;
		public static int raw_7f0d0184 = 2131558788;
		public static int raw_7f0d0185 = 2131558789;
		public static int raw_7f0d0186 = 2131558790;
		public static int raw_7f0d0187 = 2131558791;
	}

	/**
	 * The single animator id, 0x7f1104bf.
	 */
	public static final class AnimatorIds {
		public static int animator_7f1104bf = 2131821759;
	}

	// Attribute sets and the index of each attribute within its set.
	public static final class StyleableIds {
		/**
		 * Each array is named after one of its own entries in hex and lists its entries in
		 * ascending numeric order. Each int field named attrs_SET_ENTRY gives the zero-based
		 * position, in array attrs_SET, of the value written ENTRY in hex. In this set, 2130968634
		 * (0x7f04003a) sits at position 3, matching attrs_7f04003a_7f04003a = 3.
		 */
		public static int[] attrs_7f04003a = {
			16843173,
			16843551,
			16844359,
			2130968634,
			2130969254
		};

		/**
		 * Twelve entries whose hex forms start with 0101. Their position fields are scattered
		 * below, from attrs_0101019d_0101019d = 0 to attrs_0101019d_01010513 = 11.
		 */
		public static int[] attrs_0101019d = {
			16843165,
			16843166,
			16843169,
			16843170,
			16843171,
			16843172,
			16843265,
			16843275,
			16844048,
			16844049,
			16844050,
			16844051
		};
		/**
		 * Position fields sit apart from their arrays, so match them by name, not by where they
		 * appear. This one belongs to attrs_7f040228, where 16844082 (0x01010532) is entry 0.
		 */
		public static int attrs_7f040228_01010532 = 0;

		/**
		 * Two-entry set. 16843173 (0x010101a5) is also an entry of attrs_7f04003a, so a position
		 * is only meaningful together with the set it names.
		 */
		public static int[] attrs_010101a5 = {
			16843173,
			16844052
		};
		public static int attrs_7f040228_01010533 = 1;
		/**
		 * Ten entries: five with hex form 0101xxxx, followed by five attribute ids from AttrIds.
		 * Because positions are fixed numbers, inserting or reordering an entry here means
		 * rewriting the attrs_7f040228 position fields from that point on.
		 */
		public static int[] attrs_7f040228 = {
			16844082,
			16844083,
			16844095,
			16844143,
			16844144,
			2130969128,
			2130969137,
			2130969138,
			2130969139,
			2130969986
		};

		public static int attrs_7f040228_0101053f = 2;
		public static int attrs_7f040228_0101056f = 3;
		public static int attrs_7f040228_01010570 = 4;
		public static int attrs_7f040228_7f040228 = 5;
		public static int attrs_7f040228_7f040231 = 6;
		public static int attrs_7f040228_7f040232 = 7;
		public static int attrs_7f040228_7f040233 = 8;
		public static int attrs_7f040228_7f040582 = 9;
		/**
		 * 16842931 (0x010100b3) comes first as the smallest value, so 0x7f0402b2 lands at position
		 * 1 and the other AttrIds entries follow at 2 through 6.
		 */
		public static int[] attrs_7f0402b2 = {
			16842931,
			2130969266,
			2130969267,
			2130969268,
			2130969318,
			2130969331,
			2130969332
		};

		/**
		 * Seven consecutive values from 2130969130 to 2130969136. Their positions 0 to 6 are given
		 * by attrs_7f04022a_7f04022a through attrs_7f04022a_7f040230.
		 */
		public static int[] attrs_7f04022a = {
			2130969130,
			2130969131,
			2130969132,
			2130969133,
			2130969134,
			2130969135,
			2130969136
		};

		/**
		 * Each index field below can be checked by finding its named value in its named array. For
		 * example, attrs_0101019d_01010201 = 6 because attrs_0101019d[6] is 16843265, which is
		 * 0x01010201.
		 */
		public static int attrs_7f04003a_010101a5 = 0;
		public static int attrs_0101019d_0101019e = 1;
		public static int attrs_0101019d_010101a1 = 2;
		public static int attrs_0101019d_010101a2 = 3;
		public static int attrs_0101019d_010101a3 = 4;
		public static int attrs_0101019d_010101a4 = 5;
		public static int attrs_0101019d_01010201 = 6;
		public static int attrs_0101019d_0101020b = 7;
		public static int attrs_0101019d_01010510 = 8;
		public static int attrs_0101019d_01010511 = 9;
		public static int attrs_0101019d_01010512 = 10;
		public static int attrs_0101019d_01010513 = 11;
		public static int attrs_010101a5_010101a5 = 0;
		public static int attrs_010101a5_01010514 = 1;
		public static int attrs_7f04003a_0101031f = 1;
		/**
		 * Two-entry set: 2130969253 (0x7f0402a5) at position 0, then 2130969792 (0x7f0404c0) at
		 * position 1.
		 */
		public static int[] attrs_7f0402a5 = {
			2130969253,
			2130969792
		};
		public static int attrs_7f0402a5_7f0402a5 = 0;
		public static int attrs_7f04003a_01010647 = 2;
		public static int attrs_7f04003a_7f04003a = 3;
		/**
		 * Position 4 of attrs_7f04003a holds 2130969254, which is 0x7f0402a6.
		 */
		public static int attrs_7f04003a_7f0402a6 = 4;
		public static int attrs_7f0402b2_010100b3 = 0;
		public static int attrs_7f0402a5_7f0404c0 = 1;
		public static int attrs_7f0402b2_7f0402b2 = 1;
		public static int attrs_7f0402b2_7f0402b3 = 2;
		public static int attrs_7f04022a_7f04022a = 0;
		public static int attrs_7f0402b2_7f0402b4 = 3;
		public static int attrs_7f0402b2_7f0402e6 = 4;
		public static int attrs_7f0402b2_7f0402f3 = 5;
		public static int attrs_7f0402b2_7f0402f4 = 6;
		public static int attrs_7f04022a_7f04022b = 1;
		public static int attrs_7f04022a_7f04022c = 2;
		public static int attrs_7f04022a_7f04022d = 3;
		public static int attrs_7f04022a_7f04022e = 4;
		public static int attrs_7f04022a_7f04022f = 5;
		public static int attrs_7f04022a_7f040230 = 6;
		public static int attrs_0101019d_0101019d = 0;
	}

}
