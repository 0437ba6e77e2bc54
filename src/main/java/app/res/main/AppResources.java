/*
 * Holds integer resource identifiers for attributes, views and one string, plus two attribute-id
 * arrays whose positions are counted by the int fields that follow them. attrB and attrI are the
 * two entries of styleableArrayA. styleableArrayD holds one 0x0101-prefixed id followed by attrC
 * through attrH in order.
 */
package app.res.main;

public final class AppResources {
  public static final class AttrIds {
    public static int attrA = 0x7f04016f;

    public static int attrB = 0x7f0402a5;

    public static int attrC = 0x7f0402b2;

    public static int attrD = 0x7f0402b3;

    public static int attrE = 0x7f0402b4;

    public static int attrF = 0x7f0402e6;

    public static int attrG = 0x7f0402f3;

    public static int attrH = 0x7f0402f4;

    public static int attrI = 0x7f0404c0;
  }

  public static final class IdRes {
    public static int idA = 0x7f0a00ab;

    public static int idB = 0x7f0a022f;

    public static int idC = 0x7f0a043a;

    public static int idD = 0x7f0a051e;

    public static int idE = 0x7f0a0573;

    public static int idF = 0x7f0a0629;

    public static int idG = 0x7f0a068d;
  }

  public static final class StringRes {
    public static int stringA = 0x7f120488;
  }

  public static final class StyleableIds {
    public static int styleableArrayA[] = {

        0x7f0402a5, 0x7f0404c0
    };

    public static int styleableArrayD[] = {

        0x010100b3, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4,
        0x7f0402e6, 0x7f0402f3, 0x7f0402f4
    };

    /**
     * Positions restart at zero in each run: LowerB and LowerC are 0 and 1, two entries, like
     * styleableArrayA. LowerE to LowerK are 0 to 6, seven entries, like styleableArrayD.
     */
    public static int styleableLowerB = 0x00000000;

    public static int styleableLowerC = 0x00000001;

    public static int styleableLowerE = 0x00000000;

    public static int styleableLowerF = 0x00000001;

    public static int styleableLowerG = 0x00000002;

    public static int styleableLowerH = 0x00000003;

    public static int styleableLowerI = 0x00000004;

    public static int styleableLowerJ = 0x00000005;

    public static int styleableLowerK = 0x00000006;
  }
}
