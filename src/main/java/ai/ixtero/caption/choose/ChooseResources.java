/*
 * Holds int constants grouped into nested classes by resource kind (drawables, ids, layouts,
 * strings), which other code reads directly by field name. The fields are public static but not
 * final, so they are not compile-time constants: each read happens at run time, and any code can
 * reassign them.
 */
package ai.ixtero.caption.choose;

public final class ChooseResources {

    public static final class DrawableResources {
        /**
         * These values are plain ints. Their grouping into several declarations has no effect on
         * how they are read.
         */
        public static int
                drawable0 = 2131230821,
                drawable1 = 2131230899,
                drawable2 = 2131230900;
        public static int
                drawable3 = 2131231625,
                drawable4 = 2131231856,
                drawable5 = 2131231857,
                drawable6 = 2131231883,
                drawable7 = 2131232017;
    }

    public static final class IdResources {
        /**
         * The ids are split across several declarations; one of them has the readable name
         * previewButton, and the rest are numbered.
         */
        public static int
                id0 = 2131363446,
                id1 = 2131363449,
                id2 = 2131363453,
                id3 = 2131363462;
        public static int
                id4 = 2131363463,
                id5 = 2131363465,
                id6 = 2131363468;
        public static int
                id7 = 2131363635,
                id8 = 2131363731,
                id9 = 2131363732,
                previewButton = 2131363877,
                id11 = 2131363898;
        public static int
                id12 = 2131361874, id13 = 2131361912,
                id14 = 2131361920, id15 = 2131361923;
        public static int
                id16 = 2131361963, id17 = 2131361966,
                id18 = 2131361970, id19 = 2131361971;
        public static int
                id20 = 2131362102, id21 = 2131362281,
                id22 = 2131362317, id23 = 2131362647;
        public static int
                id24 = 2131362652, id25 = 2131362654,
                id26 = 2131362743, id27 = 2131362794;
        public static int
                id28 = 2131362886, id29 = 2131362943,
                id30 = 2131362992, id31 = 2131363110;
        public static int
                id32 = 2131363146, id33 = 2131363235,
                id34 = 2131363250, id35 = 2131363304;
        public static int
                id36 = 2131363374, id37 = 2131363396;
    }

    public static final class LayoutResources {
        /**
         * Layout constants sit in two declarations; both behave the same.
         */
        public static int
                layout0 = 2131558438,
                layout1 = 2131558439,
                layout2 = 2131558449,
                layout3 = 2131558465,
                layout4 = 2131558644;
        public static int
                layout5 = 2131558674,
                layout6 = 2131558681,
                layout7 = 2131558688,
                layout8 = 2131558912;
    }
    /**
     * A single string constant.
     */
    public static final class StringResources {public static int string0 = 2131886892;}
}
