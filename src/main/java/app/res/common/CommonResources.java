/*
 * Holds integer resource identifiers grouped by kind into nested classes, plus arrays of attribute
 * ids with int fields that hold positions within those arrays. No methods run here. Other code
 * reads the fields, and the groups are tied together only by matching values: every AttrIds value
 * reappears inside a StyleableIds array. Each field is a non-final static int, so it is not a
 * compile-time constant and every use reads its current value at runtime.
 */
package app.res.common;

public final class CommonResources {
  /**
   * Every value shares the upper half 0x7f04, and each one reappears in a StyleableIds array:
   * attrA in styleableArrayA, attrC through attrH in styleableArrayG, and attrB plus attrI through
   * attrL in styleableArrayO. Changing a value here without changing the matching array entry
   * makes the two disagree.
   */
  public static final class AttrIds {
    public static int attrA = 0x7f04003a;

    public static int attrB = 0x7f040228;

    public static int attrC = 0x7f04022a;

    public static int attrD = 0x7f04022b;

    public static int attrE = 0x7f04022c;

    public static int attrF = 0x7f04022d;

    public static int attrG = 0x7f04022e;

    public static int attrH = 0x7f04022f;

    public static int attrI = 0x7f040231;

    public static int attrJ = 0x7f040232;

    public static int attrK = 0x7f040233;

    public static int attrL = 0x7f040582;
  }

  /**
   * Values share the upper half 0x7f06. colorA and colorB are adjacent (0x7f060370 and
   * 0x7f060371), while colorC and colorD stand apart.
   */
  public static final class ColorRes {
    public static int colorA = 0x7f060370;

    public static int colorB = 0x7f060371;

    public static int colorC = 0x7f060384;

    public static int colorD = 0x7f06038a;
  }

  /**
   * Two runs, each one step per letter: dimenA to dimenG cover 0x7f070076 to 0x7f07007c (seven
   * values), and dimenH to dimenV cover 0x7f0702b5 to 0x7f0702c3 (fifteen values).
   */
  public static final class DimenRes {
    public static int dimenA = 0x7f070076;

    public static int dimenB = 0x7f070077;

    public static int dimenC = 0x7f070078;

    public static int dimenD = 0x7f070079;

    public static int dimenE = 0x7f07007a;

    public static int dimenF = 0x7f07007b;

    public static int dimenG = 0x7f07007c;

    public static int dimenH = 0x7f0702b5;

    public static int dimenI = 0x7f0702b6;

    public static int dimenJ = 0x7f0702b7;

    public static int dimenK = 0x7f0702b8;

    public static int dimenL = 0x7f0702b9;

    public static int dimenM = 0x7f0702ba;

    public static int dimenN = 0x7f0702bb;

    public static int dimenO = 0x7f0702bc;

    public static int dimenP = 0x7f0702bd;

    public static int dimenQ = 0x7f0702be;

    public static int dimenR = 0x7f0702bf;

    public static int dimenS = 0x7f0702c0;

    public static int dimenT = 0x7f0702c1;

    public static int dimenU = 0x7f0702c2;

    public static int dimenV = 0x7f0702c3;
  }

  /**
   * Values run from 0x7f080400 to 0x7f08040c one apart, except that 0x7f080408 is skipped between
   * drawableH and drawableI.
   */
  public static final class DrawableRes {
    public static int drawableA = 0x7f080400;

    public static int drawableB = 0x7f080401;

    public static int drawableC = 0x7f080402;

    public static int drawableD = 0x7f080403;

    public static int drawableE = 0x7f080404;

    public static int drawableF = 0x7f080405;

    public static int drawableG = 0x7f080406;

    public static int drawableH = 0x7f080407;

    public static int drawableI = 0x7f080409;

    public static int drawableJ = 0x7f08040a;

    public static int drawableK = 0x7f08040b;

    public static int drawableL = 0x7f08040c;
  }

  /**
   * All values share the upper half 0x7f0a and increase in declaration order. After idZ the
   * letters continue as idCapA and idCapB.
   */
  public static final class IdRes {
    public static int idA = 0x7f0a0043;

    public static int idB = 0x7f0a0045;

    public static int idC = 0x7f0a0046;

    public static int idD = 0x7f0a004c;

    public static int idE = 0x7f0a004d;

    public static int idF = 0x7f0a007c;

    public static int idG = 0x7f0a00a7;

    public static int idH = 0x7f0a0105;

    public static int idI = 0x7f0a02e9;

    public static int idJ = 0x7f0a034f;

    public static int idK = 0x7f0a0350;

    public static int idL = 0x7f0a0360;

    public static int idM = 0x7f0a0367;

    public static int idN = 0x7f0a0440;

    public static int idO = 0x7f0a0441;

    public static int idP = 0x7f0a051f;

    public static int idQ = 0x7f0a0521;

    public static int idR = 0x7f0a0522;

    public static int idS = 0x7f0a0523;

    public static int idT = 0x7f0a0575;

    public static int idU = 0x7f0a0576;

    public static int idV = 0x7f0a0654;

    public static int idW = 0x7f0a0655;

    public static int idX = 0x7f0a0656;

    public static int idY = 0x7f0a065e;

    public static int idZ = 0x7f0a065f;

    public static int idCapA = 0x7f0a0676;

    public static int idCapB = 0x7f0a067d;
  }

  public static final class IntegerRes {
    public static int integerA = 0x7f0b0038;
  }

  public static final class LayoutRes {
    public static int layoutA = 0x7f0d0179;

    public static int layoutB = 0x7f0d017a;

    public static int layoutC = 0x7f0d0181;

    public static int layoutD = 0x7f0d0182;

    public static int layoutE = 0x7f0d0186;

    public static int layoutF = 0x7f0d0187;
  }

  public static final class PluralsRes {
    public static int pluralsA = 0x7f1104bf;
  }

  /**
   * Values share the upper half 0x7f12 and rise in declaration order, in two runs near 0x7f120212
   * and 0x7f120376.
   */
  public static final class StringRes {
    public static int stringA = 0x7f120212;

    public static int stringB = 0x7f120213;

    public static int stringC = 0x7f120215;

    public static int stringD = 0x7f120218;

    public static int stringE = 0x7f12021a;

    public static int stringF = 0x7f120376;

    public static int stringG = 0x7f120377;
  }

  /**
   * Each array lists attribute ids in ascending numeric order, with 0x0101-prefixed ids first and
   * 0x7f04-prefixed ids after them. The int fields below hold positions, not ids, in runs that
   * restart at zero: A to L are 0 to 11, N and O are 0 to 1, LowerB to LowerF are 0 to 4, LowerH
   * to LowerN are 0 to 6, and LowerP to LowerY are 0 to 9. These are the same sizes as
   * styleableArrayZ, M, A, G and O. Inserting an id into an array shifts every later entry, so a
   * position past that point would name a different attribute.
   */
  public static final class StyleableIds {
    /**
     * The last two entries are attrA (0x7f04003a) and 0x7f0402a6, which no AttrIds field in this
     * class holds.
     */
    public static int styleableArrayA[] = {

        0x010101a5, 0x0101031f, 0x01010647, 0x7f04003a,
        0x7f0402a6
    };

    /**
     * Holds attrC through attrH of AttrIds in the same order, then 0x7f040230, which no AttrIds
     * field holds.
     */
    public static int styleableArrayG[] = {

        0x7f04022a, 0x7f04022b, 0x7f04022c, 0x7f04022d,
        0x7f04022e, 0x7f04022f, 0x7f040230
    };

    /**
     * Five 0x0101-prefixed ids come first, then attrB, attrI, attrJ, attrK and attrL in that
     * order.
     */
    public static int styleableArrayO[] = {

        0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
        0x01010570, 0x7f040228, 0x7f040231, 0x7f040232,
        0x7f040233, 0x7f040582
    };

    /**
     * Twelve ids, all with the upper half 0x0101 and none matching an AttrIds field.
     */
    public static int styleableArrayZ[] = {

        0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
        0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
        0x01010510, 0x01010511, 0x01010512, 0x01010513
    };

    public static int styleableArrayM[] = {

        0x010101a5, 0x01010514
    };

    /**
     * styleableA to styleableL count 0 to 11 with no gaps. That is twelve positions, and the
     * largest, 11 (0x0b), is the last valid index of a 12-entry array.
     */
    public static int styleableA = 0x00000000;

    public static int styleableB = 0x00000001;

    public static int styleableC = 0x00000002;

    public static int styleableD = 0x00000003;

    public static int styleableE = 0x00000004;

    public static int styleableF = 0x00000005;

    public static int styleableG = 0x00000006;

    public static int styleableH = 0x00000007;

    public static int styleableI = 0x00000008;

    public static int styleableJ = 0x00000009;

    public static int styleableK = 0x0000000a;

    public static int styleableL = 0x0000000b;

    /**
     * The count restarts at zero, so styleableN equals styleableA in value. Only the array the
     * index is used with tells the two apart.
     */
    public static int styleableN = 0x00000000;

    public static int styleableO = 0x00000001;

    /**
     * A new run starts at zero: LowerB to LowerF give 0 to 4, five positions.
     */
    public static int styleableLowerB = 0x00000000;

    public static int styleableLowerC = 0x00000001;

    public static int styleableLowerD = 0x00000002;

    public static int styleableLowerE = 0x00000003;

    public static int styleableLowerF = 0x00000004;

    /**
     * A new run starts at zero: LowerH to LowerN give 0 to 6, seven positions.
     */
    public static int styleableLowerH = 0x00000000;

    public static int styleableLowerI = 0x00000001;

    public static int styleableLowerJ = 0x00000002;

    public static int styleableLowerK = 0x00000003;

    public static int styleableLowerL = 0x00000004;

    public static int styleableLowerM = 0x00000005;

    public static int styleableLowerN = 0x00000006;

    /**
     * The last run gives 0 to 9 (LowerP to LowerY), ten positions.
     */
    public static int styleableLowerP = 0x00000000;

    public static int styleableLowerQ = 0x00000001;

    public static int styleableLowerR = 0x00000002;

    public static int styleableLowerS = 0x00000003;

    public static int styleableLowerT = 0x00000004;

    public static int styleableLowerU = 0x00000005;

    public static int styleableLowerV = 0x00000006;

    public static int styleableLowerW = 0x00000007;

    public static int styleableLowerX = 0x00000008;

    public static int styleableLowerY = 0x00000009;
  }
}
