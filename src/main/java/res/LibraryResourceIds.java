/*
 * Holds integer resource ids grouped into nested static classes named for colors, dimensions, view
 * ids, layouts, strings and styles. The fields are static but not final, so any code can reassign
 * a value, and every reader then sees the new one.
 */
package res;

/**
 * The class is final and has only static members, so it serves purely as a namespace.
 */
public final class LibraryResourceIds {

    public static final class ColorIds {

        public static int colorPrimary = 0x7f060046;
        public static int colorSecondary = 0x7f060047;
        public static int colorTertiary = 0x7f060048;
        public static int colorQuaternary = 0x7f060049;
    }

    public static final class DimenIds {

        public static int dimenSmall = 0x7f07005e;
        public static int dimenLarge = 0x7f07005f;
    }

    public static final class ViewIds {

        public static int idOne = 0x7f0a00c2;
        public static int idTwo = 0x7f0a00c3;
        public static int idThree = 0x7f0a00c4;
        public static int idFour = 0x7f0a00c5;
        public static int idFive = 0x7f0a00c6;
    }

    public static final class LayoutIds {

        public static int layoutMain = 0x7f0d004a;
        public static int layoutAlternate = 0x7f0d004b;
    }

    public static final class StringIds {

        public static int stringTitle = 0x7f110110;
        public static int stringCaseNone = 0x7f110243;
        public static int stringCaseUpper = 0x7f110244;
        public static int stringCaseLower = 0x7f110245;
    }

    public static final class StyleIds {

        public static int style = 0x7f140005;
    }
}
