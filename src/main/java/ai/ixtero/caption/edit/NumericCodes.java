package ai.ixtero.caption.edit;

/**
 * These are static but not final, so they are not compile-time constants. Readers see the current
 * value at run time, and any reassignment is visible to all of them. They cannot serve as switch
 * case labels.
 */
public class NumericCodes {

    public static int CODE_4097 = 4097;

    public static int CODE_4098 = 4098;

    public static int CODE_4099 = 4099;

    public static int CODE_4100 = 4100;

    public static int CODE_4101 = 4101;

    public static int CODE_4102 = 4102;

    public static int CODE_4103 = 4103;

    public static int CODE_4104 = 4104;

    public static int CODE_8209 = 8209;

    public static int CODE_8210 = 8210;

    public static int CODE_8211 = 8211;

    public static int CODE_8225 = 8225;

    public static int CODE_8226 = 8226;

    public static int CODE_8227 = 8227;

    public static int CODE_8257 = 8257;

    public static int CODE_8258 = 8258;

    public static int CODE_8273 = 8273;

    public static int CODE_8289 = 8289;

    public static int CODE_16385 = 16385;

    public static int CODE_16386 = 16386;

    public static int CODE_16387 = 16387;

    public static int CODE_16388 = 16388;

    public static int CODE_16641 = 16641;

    /**
     * Declaration order carries no meaning here. Only the values matter.
     */
    public static int CODE_12305 = 12305;

    public static int CODE_12306 = 12306;

    public static int CODE_12307 = 12307;

    public static int CODE_12308 = 12308;

    public static int CODE_12309 = 12309;

    public static int CODE_12310 = 12310;

    public static int CODE_12311 = 12311;

    public static int CODE_12312 = 12312;

    public static int CODE_12313 = 12313;

    public static int CODE_12321 = 12321;

    public static int CODE_12322 = 12322;

    public static int CODE_12323 = 12323;

    public static int CODE_12369 = 12369;

    public static int CODE_12370 = 12370;

    public static int CODE_12371 = 12371;

    public static int CODE_12372 = 12372;

    public static int CODE_12385 = 12385;

    public static int CODE_12386 = 12386;

    public static int CODE_12545 = 12545;

    public static int CODE_12546 = 12546;

    public static int CODE_12547 = 12547;

    public static int CODE_12548 = 12548;

    public static int CODE_12549 = 12549;

    public static int CODE_12550 = 12550;

    public static int CODE_1000 = 1000;

    /** Default time scale of the edit timeline: milliseconds of video per thumbnail slot (see ClipEditInfo.setTimeScale). */
    public static int DEFAULT_TIME_INTERVAL = 2000;

    // Handle codes (HandleModel.funType) under the names handle.HandleModels gives them. A group of
    // codes per handle set, by its size and leading hex digit (1 video, 2 audio, 3 caption, 4 text):
    // 0x1001.. = the video set, 0x2011.. = audio, 0x3011..19 = the nine caption handles, 0x3051..54 =
    // the word-effect strip (type seven), 0x3061..62 = B-roll, 0x4001..04 = the default (text) set.
    // Within a group the low digit follows the set's list order.
    public static int TYPE_ONE_MOVE_UP = CODE_4097;
    public static int TYPE_ONE_MOVE_DOWN = CODE_4098;
    public static int TYPE_ONE_DELETE = CODE_4099;
    public static int TYPE_TWO_MOVE_UP = CODE_8209;
    public static int TYPE_TWO_MOVE_DOWN = CODE_8210;
    public static int TYPE_TWO_DELETE = CODE_8211;
    public static int TYPE_THREE_FIRST_ACTION = CODE_12305;
    public static int TYPE_THREE_SECOND_ACTION = CODE_12306;
    public static int TYPE_THREE_EFFECT = CODE_12307;
    public static int TYPE_THREE_THIRD_ACTION = CODE_12308;
    public static int TYPE_THREE_EMOJI = CODE_12309;
    public static int TYPE_THREE_FOURTH_ACTION = CODE_12310;
    public static int TYPE_THREE_SIXTH_ACTION = CODE_12311;
    public static int TYPE_THREE_SEVENTH_ACTION = CODE_12312;
    public static int TYPE_THREE_DELETE = CODE_12313;
    public static int TYPE_SEVEN_FIRST = CODE_12369;
    public static int TYPE_SEVEN_SECOND = CODE_12370;
    public static int TYPE_SEVEN_THIRD = CODE_12371;
    public static int TYPE_SEVEN_FOURTH = CODE_12372;
    public static int TYPE_SIX_ACTION = CODE_12385;
    public static int TYPE_SIX_DELETE = CODE_12386;
    public static int DEFAULT_FIRST_ACTION = CODE_16385;
    public static int DEFAULT_EFFECT = CODE_16386;
    public static int DEFAULT_THIRD_ACTION = CODE_16387;
    public static int DEFAULT_DELETE = CODE_16388;
}
