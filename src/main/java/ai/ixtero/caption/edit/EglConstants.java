/*
 * Holds two series of named public static int constants: Code values from 12309 up to 16641 and
 * Value values from 1000 up to 12308.
 */
package ai.ixtero.caption.edit;

public class EglConstants {
    /**
     * The fields are static but not final, so any assignment to one changes the value every reader
     * sees.
     */
    public static int EglCodeA =12309;

    public static int EglCodeB =12310;

    public static int EglCodeC =12311;

    public static int EglCodeD =12312;

    public static int EglCodeE =12313;

    public static int EglCodeF =12321;

    public static int EglCodeG =12322;

    public static int EglCodeH =12323;

    public static int EglCodeI =12369;

    public static int EglCodeJ =12370;

    public static int EglCodeK =12371;

    public static int EglCodeL =12372;

    public static int EglCodeM =12385;

    public static int EglCodeN =12386;

    public static int EglCodeO =12545;

    public static int EglCodeP =12546;

    public static int EglCodeQ =12547;

    public static int EglCodeR =12548;

    public static int EglCodeS =12549;

    public static int EglCodeT =12550;

    public static int EglCodeU =16385;

    public static int EglCodeV =16386;

    public static int EglCodeW =16387;

    public static int EglCodeX =16388;

    public static int EglCodeY =16641;

    /**
     * The Value series starts here, with EglValueA apart from the rest. The others come in runs,
     * from 4097 to 4104, then from 8209 upward, and from 12305 to 12308.
     */
    public static int EglValueA =1000;

    public static int EglValueB =4097;

    public static int EglValueC =4098;

    public static int EglValueD =4099;

    public static int EglValueE =4100;

    public static int EglValueF =4101;

    public static int EglValueG =4102;

    public static int EglValueH =4103;

    public static int EglValueI =4104;

    public static int EglValueJ =8209;

    public static int EglValueK =8210;

    public static int EglValueL =8211;

    public static int EglValueM =8225;

    public static int EglValueN =8226;

    public static int EglValueO =8227;

    public static int EglValueP =8257;

    public static int EglValueQ =8258;

    public static int EglValueR =8273;

    public static int EglValueS =8289;

    public static int EglValueT =8305;

    public static int EglValueU =8306;

    public static int EglValueV =8307;

    public static int EglValueW =12305;

    public static int EglValueX =12306;

    public static int EglValueY =12307;

    public static int EglValueZ =12308;
}
