package ai.ixtero.caption.comm.event;

/**
 * Shared int codes passed as eventCode to the BaseEvent subclasses. Fields in an interface are
 * implicitly public static final, so each one is a compile-time constant and can serve as a switch
 * case label. Every name only repeats its value, so the names describe no meaning; if a value is
 * changed without renaming the constant, its name becomes misleading. The values must stay
 * distinct: two constants with the same value in one switch cause a duplicate case label compile
 * error, and a dispatcher comparing codes could not tell those events apart.
 */
public interface CaptionEventCodes {

    int EVENT_CODE_10 = 10;
    int EVENT_CODE_11 = 11;
    int EVENT_CODE_12 = 12;

    /**
     * 127 and 128 are grouped with the low codes, but the order of declarations in this interface
     * does not affect any value.
     */
    int EVENT_CODE_127 = 127;
    int EVENT_CODE_13 = 13;
    int EVENT_CODE_128 = 128;
    int EVENT_CODE_14 = 14;
    int EVENT_CODE_15 = 15;
    int EVENT_CODE_16 = 16;
    int EVENT_CODE_17 = 17;
    int EVENT_CODE_18 = 18;
    int EVENT_CODE_19 = 19;

    int EVENT_CODE_1 = 1;
    int EVENT_CODE_20 = 20;
    int EVENT_CODE_21 = 21;
    int EVENT_CODE_22 = 22;
    int EVENT_CODE_23 = 23;
    int EVENT_CODE_24 = 24;

    int EVENT_CODE_25 = 25;
    int EVENT_CODE_26 = 26;
    int EVENT_CODE_27 = 27;
    int EVENT_CODE_28 = 28;
    int EVENT_CODE_29 = 29;
    int EVENT_CODE_2 = 2;

    int EVENT_CODE_3 = 3;

    int EVENT_CODE_4 = 4;
    int EVENT_CODE_5 = 5;
    int EVENT_CODE_6 = 6;
    int EVENT_CODE_7 = 7;
    int EVENT_CODE_8 = 8;
    int EVENT_CODE_9 = 9;

    int EVENT_CODE_30 = 30;
    int EVENT_CODE_129 = 129;
    int EVENT_CODE_31 = 31;
    int EVENT_CODE_32 = 32;
    int EVENT_CODE_33 = 33;
    int EVENT_CODE_34 = 34;
    int EVENT_CODE_35 = 35;
    int EVENT_CODE_36 = 36;
    int EVENT_CODE_37 = 37;
    int EVENT_CODE_38 = 38;
    int EVENT_CODE_39 = 39;
    int EVENT_CODE_40 = 40;
    int EVENT_CODE_41 = 41;
    int EVENT_CODE_42 = 42;
    int EVENT_CODE_43 = 43;
    /**
     * The sequence skips 44 here; 52, 70, 71, 73, 75, 80 and 100 are likewise not defined in this
     * interface.
     */
    int EVENT_CODE_45 = 45;
    int EVENT_CODE_46 = 46;
    int EVENT_CODE_47 = 47;
    int EVENT_CODE_48 = 48;
    int EVENT_CODE_49 = 49;

    int EVENT_CODE_50 = 50;

    int EVENT_CODE_51 = 51;

    int EVENT_CODE_53 = 53;

    int EVENT_CODE_54 = 54;

    int EVENT_CODE_55 = 55;

    int EVENT_CODE_56 = 56;
    int EVENT_CODE_57 = 57;
    int EVENT_CODE_58 = 58;
    int EVENT_CODE_59 = 59;
    int EVENT_CODE_60 = 60;
    int EVENT_CODE_61 = 61;
    int EVENT_CODE_62 = 62;

    int EVENT_CODE_63 = 63;
    /**
     * This is the only negative code, and it is a separate value from EVENT_CODE_64, so a case for
     * one never matches the other.
     */
    int EVENT_CODE_NEG_64 = -64;
    int EVENT_CODE_64 = 64;
    int EVENT_CODE_65 = 65;
    int EVENT_CODE_66 = 66;
    int EVENT_CODE_67 = 67;
    int EVENT_CODE_68 = 68;
    int EVENT_CODE_69 = 69;
    int EVENT_CODE_72 = 72;

    int EVENT_CODE_135 = 135;
    int EVENT_CODE_74 = 74;
    int EVENT_CODE_136 = 136;
    int EVENT_CODE_76 = 76;
    int EVENT_CODE_77 = 77;
    int EVENT_CODE_78 = 78;
    int EVENT_CODE_79 = 79;
    int EVENT_CODE_81 = 81;
    int EVENT_CODE_82 = 82;
    int EVENT_CODE_83 = 83;
    int EVENT_CODE_84 = 84;
    int EVENT_CODE_85 = 85;
    int EVENT_CODE_86 = 86;
    int EVENT_CODE_87 = 87;
    int EVENT_CODE_88 = 88;
    int EVENT_CODE_89 = 89;
    int EVENT_CODE_90 = 90;
    int EVENT_CODE_91 = 91;
    int EVENT_CODE_92 = 92;
    int EVENT_CODE_93 = 93;
    int EVENT_CODE_94 = 94;
    int EVENT_CODE_95 = 95;
    int EVENT_CODE_96 = 96;
    int EVENT_CODE_97 = 97;
    int EVENT_CODE_98 = 98;
    int EVENT_CODE_99 = 99;
    int EVENT_CODE_101 = 101;
    int EVENT_CODE_102 = 102;
    int EVENT_CODE_103 = 103;
    int EVENT_CODE_104 = 104;
    int EVENT_CODE_105 = 105;
    int EVENT_CODE_106 = 106;
    int EVENT_CODE_107 = 107;
    int EVENT_CODE_108 = 108;
    int EVENT_CODE_109 = 109;
    int EVENT_CODE_110 = 110;
    int EVENT_CODE_111 = 111;
    int EVENT_CODE_112 = 112;
    int EVENT_CODE_113 = 113;
    int EVENT_CODE_114 = 114;
    int EVENT_CODE_115 = 115;
    int EVENT_CODE_116 = 116;
    int EVENT_CODE_117 = 117;
    int EVENT_CODE_118 = 118;
    int EVENT_CODE_119 = 119;
    int EVENT_CODE_120 = 120;
    int EVENT_CODE_121 = 121;
    int EVENT_CODE_122 = 122;
    int EVENT_CODE_123 = 123;
    int EVENT_CODE_124 = 124;
    int EVENT_CODE_125 = 125;
    int EVENT_CODE_126 = 126;
    int EVENT_CODE_130 = 130;
    int EVENT_CODE_131 = 131;
    int EVENT_CODE_132 = 132;
    int EVENT_CODE_133 = 133;
    int EVENT_CODE_134 = 134;
    int EVENT_CODE_137 = 137;
    int EVENT_CODE_138 = 138;
    int EVENT_CODE_139 = 139;
    int EVENT_CODE_140 = 140;
    int EVENT_CODE_141 = 141;
    int EVENT_CODE_142 = 142;
    int EVENT_CODE_143 = 143;
    int EVENT_CODE_144 = 144;
    int EVENT_CODE_145 = 145;
    int EVENT_CODE_146 = 146;
    int EVENT_CODE_147 = 147;
    int EVENT_CODE_148 = 148;
    int EVENT_CODE_149 = 149;
    int EVENT_CODE_150 = 150;
    int EVENT_CODE_151 = 151;
}
