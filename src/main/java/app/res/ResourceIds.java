/*
 * Holds 135 int arrays and 289 int offsets into some of them, each a static final field that the
 * single static initializer fills when the class is first initialized. A caller pairs an array
 * with an offset whose name carries the same array number and reads one element, so
 * ATTRS_20[ATTRS_20_INDEX_4] yields position 4 of ATTRS_20. There are no methods; the only shared
 * state is these fields, and the runtime completes the initializer before any field can be read
 * from outside, so callers need no setup call. Each offset's value equals the number after INDEX
 * in its name.
 */
package app.res;

/**
 * Styleable attribute sets. Each ATTRS_n is an attribute array and each
 * ATTRS_n_INDEX_k is the position of an attribute within ATTRS_n.
 */
public final class ResourceIds {
    /**
     * Every field here is assigned in the static block rather than at its declaration, so none is
     * a constant variable in the language's sense. The compiler does not copy the value into other
     * classes, a read from elsewhere triggers initialization of this class, and the names cannot
     * serve as switch case labels, which demand constant expressions. A changed value therefore
     * reaches callers without recompiling them. ATTRS_20 holds nine entries, so offsets 0 to 8 are
     * in range, and this one, 4, selects 2130969475.
     */
    public static final int ATTRS_20_INDEX_4;
    /**
     * ATTRS_26 holds 42 entries, so valid offsets run from 0 to 41. Names exist for every position
     * except 2 and 38, which a caller can reach only with a literal number. Counting from the
     * start, position 20 of ATTRS_26 holds 2130968759.
     */
    public static final int ATTRS_26_INDEX_20;
    /**
     * ATTRS_68 has four entries, so 3 is its last valid offset; offsets 0 through 3 all have
     * names, and reading ATTRS_68 at 4 would throw ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_68_INDEX_3;
    /**
     * ATTRS_75 has thirteen entries; names exist for positions 0 to 7, 11 and 12, while 8, 9 and
     * 10 have none. Position 1 holds 2130968717.
     */
    public static final int ATTRS_75_INDEX_1;
    /**
     * ATTRS_123 has sixteen entries; the named positions are 0 to 10, 12 and 14, leaving 11, 13
     * and 15 without a name. Counting from the start, position 8 holds 16843107.
     */
    public static final int ATTRS_123_INDEX_8;
    /**
     * ATTRS_125 is the longest array that has named offsets: 67 entries at positions 0 to 66, with
     * names for all of them except 57 and 58. Counting from the start, position 44 holds
     * 2130969076, so ATTRS_125[ATTRS_125_INDEX_44] returns that value.
     */
    public static final int ATTRS_125_INDEX_44;
    public static final int ATTRS_20_INDEX_5;
    public static final int ATTRS_26_INDEX_21;
    public static final int ATTRS_75_INDEX_2;
    public static final int ATTRS_123_INDEX_9;
    public static final int ATTRS_125_INDEX_45;
    public static final int ATTRS_20_INDEX_6;
    public static final int ATTRS_26_INDEX_22;
    public static final int ATTRS_75_INDEX_3;
    /**
     * ATTRS_102 has one entry, so 0 is its only legal offset. The same holds for ATTRS_47,
     * ATTRS_107, ATTRS_120 and ATTRS_124, and each of them also gets a single INDEX_0 name.
     */
    public static final int ATTRS_102_INDEX_0;
    public static final int ATTRS_123_INDEX_10;
    public static final int ATTRS_125_INDEX_46;
    public static final int ATTRS_20_INDEX_7;
    public static final int ATTRS_26_INDEX_23;
    /**
     * ATTRS_45 has two entries, both named. Its first value, 2130968668, is also the sole entry of
     * ATTRS_47, so the two arrays agree at offset 0 while only ATTRS_45 has an offset 1.
     */
    public static final int ATTRS_45_INDEX_0;
    /**
     * ATTRS_70 has three entries and names for all three. Position 0 holds 16843296, which is also
     * present in ATTRS_108 at position 2, so an offset is meaningful only against the array named
     * in it.
     */
    public static final int ATTRS_70_INDEX_0;
    public static final int ATTRS_75_INDEX_4;
    public static final int ATTRS_123_INDEX_12;
    public static final int ATTRS_125_INDEX_47;
    public static final int ATTRS_20_INDEX_8;
    public static final int ATTRS_26_INDEX_24;
    public static final int ATTRS_45_INDEX_1;
    public static final int ATTRS_70_INDEX_1;
    public static final int ATTRS_75_INDEX_5;
    public static final int ATTRS_123_INDEX_14;
    public static final int ATTRS_125_INDEX_48;
    public static final int ATTRS_26_INDEX_25;
    public static final int ATTRS_70_INDEX_2;
    public static final int ATTRS_75_INDEX_6;
    public static final int ATTRS_125_INDEX_49;
    public static final int ATTRS_26_INDEX_26;
    /**
     * ATTRS_46 has seventeen entries; positions 13 and 14 have no name. The value 2130968954 sits
     * at ATTRS_46_INDEX_4, at ATTRS_71_INDEX_9 and at ATTRS_113_INDEX_6, so the same value needs a
     * different offset in each array.
     */
    public static final int ATTRS_46_INDEX_0;
    public static final int ATTRS_75_INDEX_7;
    public static final int ATTRS_124_INDEX_0;
    public static final int ATTRS_125_INDEX_50;
    public static final int ATTRS_26_INDEX_27;
    public static final int ATTRS_46_INDEX_1;
    /**
     * ATTRS_71 has 21 entries; names cover 0 to 16, 19 and 20, so positions 17 and 18 are
     * reachable only by literal numbers.
     */
    public static final int ATTRS_71_INDEX_0;
    public static final int ATTRS_75_INDEX_11;
    public static final int ATTRS_125_INDEX_51;
    /**
     * ATTRS_23 has 22 entries; names run without a gap from 0 to 20, and the last position, 21,
     * has none.
     */
    public static final int ATTRS_23_INDEX_0;
    public static final int ATTRS_26_INDEX_28;
    public static final int ATTRS_46_INDEX_2;
    public static final int ATTRS_71_INDEX_1;
    public static final int ATTRS_75_INDEX_12;
    public static final int ATTRS_107_INDEX_0;
    /**
     * Declarations for one array are scattered among those for others, and the static block
     * assigns them in the same interleaved order. No assignment reads another field, so moving a
     * declaration or an assignment alters no value. Each blank final must still be assigned
     * exactly once, or the class will not compile.
     */
    public static final int ATTRS_125_INDEX_0;
    public static final int ATTRS_125_INDEX_52;
    public static final int ATTRS_23_INDEX_1;
    public static final int ATTRS_26_INDEX_29;
    public static final int ATTRS_46_INDEX_3;
    public static final int ATTRS_71_INDEX_2;
    public static final int ATTRS_125_INDEX_1;
    public static final int ATTRS_125_INDEX_53;
    public static final int ATTRS_23_INDEX_2;
    public static final int ATTRS_26_INDEX_30;
    public static final int ATTRS_46_INDEX_4;
    public static final int ATTRS_71_INDEX_3;
    /**
     * ATTRS_76 holds three entries and ATTRS_78 holds two, with 2130968712 first in both.
     * 2130969720 is at position 2 of ATTRS_76 but at position 1 of ATTRS_78, so ATTRS_76_INDEX_2
     * and ATTRS_78_INDEX_1 reach the same value through different offsets.
     */
    public static final int ATTRS_76_INDEX_0;
    public static final int ATTRS_125_INDEX_2;
    public static final int ATTRS_125_INDEX_54;
    public static final int ATTRS_23_INDEX_3;
    public static final int ATTRS_26_INDEX_31;
    public static final int ATTRS_46_INDEX_5;
    public static final int ATTRS_71_INDEX_4;
    public static final int ATTRS_76_INDEX_1;
    /**
     * ATTRS_109 has ten entries and a name for each position from 0 to 9, so every in-range offset
     * for it has a named form.
     */
    public static final int ATTRS_109_INDEX_0;
    public static final int ATTRS_125_INDEX_3;
    public static final int ATTRS_125_INDEX_55;
    public static final int ATTRS_23_INDEX_4;
    public static final int ATTRS_26_INDEX_32;
    public static final int ATTRS_46_INDEX_6;
    public static final int ATTRS_71_INDEX_5;
    public static final int ATTRS_76_INDEX_2;
    public static final int ATTRS_109_INDEX_1;
    public static final int ATTRS_125_INDEX_4;
    public static final int ATTRS_125_INDEX_56;
    public static final int ATTRS_23_INDEX_5;
    public static final int ATTRS_26_INDEX_33;
    public static final int ATTRS_46_INDEX_7;
    public static final int ATTRS_71_INDEX_6;
    public static final int ATTRS_109_INDEX_2;
    public static final int ATTRS_125_INDEX_5;
    public static final int ATTRS_125_INDEX_59;
    public static final int ATTRS_23_INDEX_6;
    public static final int ATTRS_26_INDEX_34;
    public static final int ATTRS_46_INDEX_8;
    public static final int ATTRS_71_INDEX_7;
    public static final int ATTRS_109_INDEX_3;
    public static final int ATTRS_125_INDEX_6;
    public static final int ATTRS_125_INDEX_60;
    public static final int ATTRS_23_INDEX_7;
    public static final int ATTRS_26_INDEX_35;
    public static final int ATTRS_46_INDEX_9;
    public static final int ATTRS_71_INDEX_8;
    /**
     * ATTRS_78 has only two entries, so ATTRS_78_INDEX_1 is its last valid offset.
     */
    public static final int ATTRS_78_INDEX_0;
    public static final int ATTRS_109_INDEX_4;
    public static final int ATTRS_125_INDEX_7;
    public static final int ATTRS_125_INDEX_61;
    public static final int ATTRS_23_INDEX_8;
    public static final int ATTRS_26_INDEX_36;
    public static final int ATTRS_46_INDEX_10;
    public static final int ATTRS_71_INDEX_9;
    public static final int ATTRS_78_INDEX_1;
    public static final int ATTRS_109_INDEX_5;
    public static final int ATTRS_125_INDEX_8;
    public static final int ATTRS_125_INDEX_62;
    public static final int ATTRS_23_INDEX_9;
    public static final int ATTRS_26_INDEX_37;
    public static final int ATTRS_46_INDEX_11;
    public static final int ATTRS_71_INDEX_10;
    public static final int ATTRS_109_INDEX_6;
    public static final int ATTRS_125_INDEX_9;
    public static final int ATTRS_125_INDEX_63;
    public static final int ATTRS_23_INDEX_10;
    public static final int ATTRS_26_INDEX_39;
    public static final int ATTRS_46_INDEX_12;
    public static final int ATTRS_71_INDEX_11;
    /**
     * ATTRS_79 holds 2130969468 and 2130969471 in that order. The same pair appears in that order
     * inside ATTRS_23, ATTRS_26, ATTRS_46 and other arrays, but at different offsets, so these two
     * names apply only to ATTRS_79.
     */
    public static final int ATTRS_79_INDEX_0;
    public static final int ATTRS_109_INDEX_7;
    public static final int ATTRS_125_INDEX_10;
    public static final int ATTRS_125_INDEX_64;
    public static final int ATTRS_23_INDEX_11;
    public static final int ATTRS_26_INDEX_40;
    public static final int ATTRS_46_INDEX_15;
    public static final int ATTRS_71_INDEX_12;
    public static final int ATTRS_79_INDEX_1;
    public static final int ATTRS_109_INDEX_8;
    public static final int ATTRS_125_INDEX_11;
    public static final int ATTRS_125_INDEX_65;
    public static final int ATTRS_23_INDEX_12;
    public static final int ATTRS_26_INDEX_41;
    public static final int ATTRS_46_INDEX_16;
    public static final int ATTRS_71_INDEX_13;
    public static final int ATTRS_109_INDEX_9;
    public static final int ATTRS_125_INDEX_12;
    public static final int ATTRS_125_INDEX_66;
    public static final int ATTRS_23_INDEX_13;
    public static final int ATTRS_71_INDEX_14;
    /**
     * ATTRS_80 and ATTRS_81 both have three entries ending with 16844159 and 2130969229. They
     * differ only at position 0, so offsets 1 and 2 read equal values from either array while
     * offset 0 does not.
     */
    public static final int ATTRS_80_INDEX_0;
    public static final int ATTRS_125_INDEX_13;
    public static final int ATTRS_23_INDEX_14;
    /**
     * ATTRS_27 has seven entries, and all seven offsets are named.
     */
    public static final int ATTRS_27_INDEX_0;
    public static final int ATTRS_47_INDEX_0;
    public static final int ATTRS_71_INDEX_15;
    public static final int ATTRS_80_INDEX_1;
    public static final int ATTRS_125_INDEX_14;
    /**
     * ATTRS_126 has three entries with a name for each. Its first value, 16842804, also opens
     * ATTRS_16, ATTRS_17, ATTRS_26, ATTRS_81 and ATTRS_128.
     */
    public static final int ATTRS_126_INDEX_0;
    public static final int ATTRS_23_INDEX_15;
    public static final int ATTRS_27_INDEX_1;
    public static final int ATTRS_71_INDEX_16;
    public static final int ATTRS_80_INDEX_2;
    public static final int ATTRS_125_INDEX_15;
    public static final int ATTRS_126_INDEX_1;
    public static final int ATTRS_23_INDEX_16;
    public static final int ATTRS_27_INDEX_2;
    /**
     * ATTRS_48 has two entries, and both are named.
     */
    public static final int ATTRS_48_INDEX_0;
    public static final int ATTRS_71_INDEX_19;
    public static final int ATTRS_125_INDEX_16;
    public static final int ATTRS_126_INDEX_2;
    public static final int ATTRS_23_INDEX_17;
    public static final int ATTRS_27_INDEX_3;
    public static final int ATTRS_48_INDEX_1;
    public static final int ATTRS_71_INDEX_20;
    public static final int ATTRS_81_INDEX_0;
    /**
     * ATTRS_113 has eight entries, named at every position from 0 to 7.
     */
    public static final int ATTRS_113_INDEX_0;
    public static final int ATTRS_125_INDEX_17;
    public static final int ATTRS_23_INDEX_18;
    public static final int ATTRS_27_INDEX_4;
    public static final int ATTRS_81_INDEX_1;
    public static final int ATTRS_113_INDEX_1;
    public static final int ATTRS_125_INDEX_18;
    public static final int ATTRS_23_INDEX_19;
    public static final int ATTRS_27_INDEX_5;
    public static final int ATTRS_72_INDEX_0;
    public static final int ATTRS_81_INDEX_2;
    public static final int ATTRS_113_INDEX_2;
    public static final int ATTRS_125_INDEX_19;
    public static final int ATTRS_23_INDEX_20;
    public static final int ATTRS_27_INDEX_6;
    public static final int ATTRS_72_INDEX_1;
    public static final int ATTRS_113_INDEX_3;
    public static final int ATTRS_125_INDEX_20;
    public static final int ATTRS_51_INDEX_0;
    public static final int ATTRS_72_INDEX_2;
    public static final int ATTRS_113_INDEX_4;
    public static final int ATTRS_125_INDEX_21;
    public static final int ATTRS_28_INDEX_0;
    public static final int ATTRS_51_INDEX_1;
    /**
     * ATTRS_83 has five entries and names for all five.
     */
    public static final int ATTRS_83_INDEX_0;
    public static final int ATTRS_113_INDEX_5;
    public static final int ATTRS_125_INDEX_22;
    /**
     * ATTRS_25 has thirteen entries, but only position 3, which holds 2130968715, carries a name
     * in this class.
     */
    public static final int ATTRS_25_INDEX_3;
    public static final int ATTRS_28_INDEX_1;
    public static final int ATTRS_51_INDEX_2;
    /**
     * ATTRS_73 has ten entries; names exist for 1 to 4 and 6 to 9, leaving positions 0 and 5
     * unnamed.
     */
    public static final int ATTRS_73_INDEX_1;
    public static final int ATTRS_83_INDEX_1;
    public static final int ATTRS_113_INDEX_6;
    public static final int ATTRS_125_INDEX_23;
    public static final int ATTRS_28_INDEX_2;
    public static final int ATTRS_73_INDEX_2;
    public static final int ATTRS_83_INDEX_2;
    public static final int ATTRS_113_INDEX_7;
    public static final int ATTRS_125_INDEX_24;
    public static final int ATTRS_26_INDEX_0;
    public static final int ATTRS_73_INDEX_3;
    public static final int ATTRS_83_INDEX_3;
    public static final int ATTRS_125_INDEX_25;
    public static final int ATTRS_26_INDEX_1;
    public static final int ATTRS_29_INDEX_0;
    public static final int ATTRS_73_INDEX_4;
    public static final int ATTRS_83_INDEX_4;
    public static final int ATTRS_125_INDEX_26;
    public static final int ATTRS_26_INDEX_3;
    public static final int ATTRS_29_INDEX_1;
    public static final int ATTRS_73_INDEX_6;
    public static final int ATTRS_125_INDEX_27;
    public static final int ATTRS_26_INDEX_4;
    public static final int ATTRS_73_INDEX_7;
    public static final int ATTRS_125_INDEX_28;
    public static final int ATTRS_26_INDEX_5;
    public static final int ATTRS_30_INDEX_0;
    public static final int ATTRS_73_INDEX_8;
    public static final int ATTRS_125_INDEX_29;
    public static final int ATTRS_26_INDEX_6;
    public static final int ATTRS_30_INDEX_1;
    public static final int ATTRS_73_INDEX_9;
    public static final int ATTRS_125_INDEX_30;
    /**
     * ATTRS_13 has three entries, the consecutive ascending values 2130969222 to 2130969224, and
     * each position has a name.
     */
    public static final int ATTRS_13_INDEX_0;
    public static final int ATTRS_26_INDEX_7;
    public static final int ATTRS_30_INDEX_2;
    public static final int ATTRS_125_INDEX_31;
    public static final int ATTRS_13_INDEX_1;
    public static final int ATTRS_26_INDEX_8;
    /**
     * ATTRS_74 has ten entries, all named from 0 to 9.
     */
    public static final int ATTRS_74_INDEX_0;
    /**
     * ATTRS_120 has the single value 2130969720, the same number that ends both ATTRS_76 and
     * ATTRS_78.
     */
    public static final int ATTRS_120_INDEX_0;
    public static final int ATTRS_125_INDEX_32;
    public static final int ATTRS_13_INDEX_2;
    public static final int ATTRS_26_INDEX_9;
    public static final int ATTRS_74_INDEX_1;
    public static final int ATTRS_125_INDEX_33;
    public static final int ATTRS_26_INDEX_10;
    public static final int ATTRS_74_INDEX_2;
    public static final int ATTRS_125_INDEX_34;
    public static final int ATTRS_26_INDEX_11;
    public static final int ATTRS_74_INDEX_3;
    public static final int ATTRS_125_INDEX_35;
    public static final int ATTRS_26_INDEX_12;
    public static final int ATTRS_74_INDEX_4;
    public static final int ATTRS_123_INDEX_0;
    public static final int ATTRS_125_INDEX_36;
    public static final int ATTRS_26_INDEX_13;
    public static final int ATTRS_74_INDEX_5;
    public static final int ATTRS_123_INDEX_1;
    public static final int ATTRS_125_INDEX_37;
    public static final int ATTRS_26_INDEX_14;
    public static final int ATTRS_74_INDEX_6;
    public static final int ATTRS_123_INDEX_2;
    public static final int ATTRS_125_INDEX_38;
    public static final int ATTRS_26_INDEX_15;
    public static final int ATTRS_74_INDEX_7;
    public static final int ATTRS_123_INDEX_3;
    public static final int ATTRS_125_INDEX_39;
    public static final int ATTRS_26_INDEX_16;
    public static final int ATTRS_74_INDEX_8;
    public static final int ATTRS_123_INDEX_4;
    public static final int ATTRS_125_INDEX_40;
    /**
     * ATTRS_20 has no name for position 0, which holds 16843065; its names start at 1 and end at
     * 8, its last valid offset.
     */
    public static final int ATTRS_20_INDEX_1;
    public static final int ATTRS_26_INDEX_17;
    public static final int ATTRS_68_INDEX_0;
    public static final int ATTRS_74_INDEX_9;
    public static final int ATTRS_123_INDEX_5;
    public static final int ATTRS_125_INDEX_41;
    public static final int ATTRS_20_INDEX_2;
    public static final int ATTRS_26_INDEX_18;
    public static final int ATTRS_68_INDEX_1;
    public static final int ATTRS_123_INDEX_6;
    public static final int ATTRS_125_INDEX_42;
    public static final int ATTRS_20_INDEX_3;
    public static final int ATTRS_26_INDEX_19;
    public static final int ATTRS_68_INDEX_2;
    public static final int ATTRS_75_INDEX_0;
    public static final int ATTRS_123_INDEX_7;
    public static final int ATTRS_125_INDEX_43;
    /**
     * The final modifier fixes which array each name refers to, but not what the array holds. The
     * elements stay writable, and every reader gets the same instance, so a value stored into an
     * element by any caller is what all later readers see.
     */
    public static final int[] ATTRS_1;
    public static final int[] ATTRS_2;
    public static final int[] ATTRS_3;
    public static final int[] ATTRS_4;
    public static final int[] ATTRS_5;
    public static final int[] ATTRS_6;
    public static final int[] ATTRS_7;
    public static final int[] ATTRS_8;
    public static final int[] ATTRS_9;
    public static final int[] ATTRS_10;
    public static final int[] ATTRS_11;
    public static final int[] ATTRS_12;
    public static final int[] ATTRS_13;
    public static final int[] ATTRS_14;
    public static final int[] ATTRS_15;
    public static final int[] ATTRS_16;
    public static final int[] ATTRS_17;
    public static final int[] ATTRS_18;
    public static final int[] ATTRS_19;
    public static final int[] ATTRS_20;
    public static final int[] ATTRS_21;
    public static final int[] ATTRS_22;
    public static final int[] ATTRS_23;
    public static final int[] ATTRS_24;
    public static final int[] ATTRS_25;
    public static final int[] ATTRS_26;
    public static final int[] ATTRS_27;
    public static final int[] ATTRS_28;
    public static final int[] ATTRS_29;
    public static final int[] ATTRS_30;
    public static final int[] ATTRS_31;
    public static final int[] ATTRS_32;
    public static final int[] ATTRS_33;
    public static final int[] ATTRS_34;
    public static final int[] ATTRS_35;
    public static final int[] ATTRS_36;
    public static final int[] ATTRS_37;
    public static final int[] ATTRS_38;
    public static final int[] ATTRS_39;
    public static final int[] ATTRS_40;
    public static final int[] ATTRS_41;
    public static final int[] ATTRS_42;
    public static final int[] ATTRS_43;
    public static final int[] ATTRS_44;
    public static final int[] ATTRS_45;
    public static final int[] ATTRS_46;
    public static final int[] ATTRS_47;
    public static final int[] ATTRS_48;
    public static final int[] ATTRS_49;
    public static final int[] ATTRS_50;
    public static final int[] ATTRS_51;
    public static final int[] ATTRS_52;
    public static final int[] ATTRS_53;
    public static final int[] ATTRS_54;
    public static final int[] ATTRS_55;
    public static final int[] ATTRS_56;
    public static final int[] ATTRS_57;
    public static final int[] ATTRS_58;
    public static final int[] ATTRS_59;
    public static final int[] ATTRS_60;
    public static final int[] ATTRS_61;
    public static final int[] ATTRS_62;
    public static final int[] ATTRS_63;
    public static final int[] ATTRS_64;
    public static final int[] ATTRS_65;
    public static final int[] ATTRS_66;
    public static final int[] ATTRS_67;
    public static final int[] ATTRS_68;
    public static final int[] ATTRS_69;
    public static final int[] ATTRS_70;
    public static final int[] ATTRS_71;
    public static final int[] ATTRS_72;
    public static final int[] ATTRS_73;
    public static final int[] ATTRS_74;
    public static final int[] ATTRS_75;
    public static final int[] ATTRS_76;
    public static final int[] ATTRS_77;
    public static final int[] ATTRS_78;
    public static final int[] ATTRS_79;
    public static final int[] ATTRS_80;
    public static final int[] ATTRS_81;
    public static final int[] ATTRS_82;
    public static final int[] ATTRS_83;
    public static final int[] ATTRS_84;
    public static final int[] ATTRS_85;
    public static final int[] ATTRS_86;
    public static final int[] ATTRS_87;
    public static final int[] ATTRS_88;
    public static final int[] ATTRS_89;
    public static final int[] ATTRS_90;
    public static final int[] ATTRS_91;
    public static final int[] ATTRS_92;
    public static final int[] ATTRS_93;
    public static final int[] ATTRS_94;
    public static final int[] ATTRS_95;
    public static final int[] ATTRS_96;
    public static final int[] ATTRS_97;
    public static final int[] ATTRS_98;
    public static final int[] ATTRS_99;
    public static final int[] ATTRS_100;
    public static final int[] ATTRS_101;
    public static final int[] ATTRS_102;
    public static final int[] ATTRS_103;
    public static final int[] ATTRS_104;
    public static final int[] ATTRS_105;
    public static final int[] ATTRS_106;
    public static final int[] ATTRS_107;
    public static final int[] ATTRS_108;
    public static final int[] ATTRS_109;
    public static final int[] ATTRS_110;
    public static final int[] ATTRS_111;
    public static final int[] ATTRS_112;
    public static final int[] ATTRS_113;
    public static final int[] ATTRS_114;
    public static final int[] ATTRS_115;
    public static final int[] ATTRS_116;
    public static final int[] ATTRS_117;
    public static final int[] ATTRS_118;
    public static final int[] ATTRS_119;
    public static final int[] ATTRS_120;
    public static final int[] ATTRS_121;
    public static final int[] ATTRS_122;
    public static final int[] ATTRS_123;
    public static final int[] ATTRS_124;
    /**
     * ATTRS_125 is read through 65 named offsets, more than any other array here; the rest of the
     * arrays have a handful of names or none.
     */
    public static final int[] ATTRS_125;
    public static final int[] ATTRS_126;
    public static final int[] ATTRS_127;
    public static final int[] ATTRS_128;
    public static final int[] ATTRS_129;
    public static final int[] ATTRS_130;
    public static final int[] ATTRS_131;
    public static final int[] ATTRS_132;
    public static final int[] ATTRS_133;
    public static final int[] ATTRS_134;
    public static final int[] ATTRS_135;

    static {
        // The static block runs once, when the class is initialized. The runtime finishes it
        // before any other thread can observe these fields, so every reader sees the assigned
        // values. It sets the 289 offsets first and then allocates the 135 arrays; no step depends
        // on another.
        ATTRS_20_INDEX_4 = 4;
        ATTRS_26_INDEX_20 = 20;
        ATTRS_68_INDEX_3 = 3;
        ATTRS_75_INDEX_1 = 1;
        ATTRS_123_INDEX_8 = 8;
        ATTRS_125_INDEX_44 = 44;
        ATTRS_20_INDEX_5 = 5;
        ATTRS_26_INDEX_21 = 21;
        ATTRS_75_INDEX_2 = 2;
        ATTRS_123_INDEX_9 = 9;
        ATTRS_125_INDEX_45 = 45;
        ATTRS_20_INDEX_6 = 6;
        ATTRS_26_INDEX_22 = 22;
        ATTRS_75_INDEX_3 = 3;
        ATTRS_102_INDEX_0 = 0;
        ATTRS_123_INDEX_10 = 10;
        ATTRS_125_INDEX_46 = 46;
        ATTRS_20_INDEX_7 = 7;
        ATTRS_26_INDEX_23 = 23;
        ATTRS_45_INDEX_0 = 0;
        ATTRS_70_INDEX_0 = 0;
        ATTRS_75_INDEX_4 = 4;
        ATTRS_123_INDEX_12 = 12;
        ATTRS_125_INDEX_47 = 47;
        ATTRS_20_INDEX_8 = 8;
        ATTRS_26_INDEX_24 = 24;
        ATTRS_45_INDEX_1 = 1;
        ATTRS_70_INDEX_1 = 1;
        ATTRS_75_INDEX_5 = 5;
        ATTRS_123_INDEX_14 = 14;
        ATTRS_125_INDEX_48 = 48;
        ATTRS_26_INDEX_25 = 25;
        ATTRS_70_INDEX_2 = 2;
        ATTRS_75_INDEX_6 = 6;
        ATTRS_125_INDEX_49 = 49;
        ATTRS_26_INDEX_26 = 26;
        ATTRS_46_INDEX_0 = 0;
        ATTRS_75_INDEX_7 = 7;
        ATTRS_124_INDEX_0 = 0;
        ATTRS_125_INDEX_50 = 50;
        ATTRS_26_INDEX_27 = 27;
        ATTRS_46_INDEX_1 = 1;
        ATTRS_71_INDEX_0 = 0;
        ATTRS_75_INDEX_11 = 11;
        ATTRS_125_INDEX_51 = 51;
        ATTRS_23_INDEX_0 = 0;
        ATTRS_26_INDEX_28 = 28;
        ATTRS_46_INDEX_2 = 2;
        ATTRS_71_INDEX_1 = 1;
        ATTRS_75_INDEX_12 = 12;
        ATTRS_107_INDEX_0 = 0;
        ATTRS_125_INDEX_0 = 0;
        ATTRS_125_INDEX_52 = 52;
        ATTRS_23_INDEX_1 = 1;
        ATTRS_26_INDEX_29 = 29;
        ATTRS_46_INDEX_3 = 3;
        ATTRS_71_INDEX_2 = 2;
        ATTRS_125_INDEX_1 = 1;
        ATTRS_125_INDEX_53 = 53;
        ATTRS_23_INDEX_2 = 2;
        ATTRS_26_INDEX_30 = 30;
        ATTRS_46_INDEX_4 = 4;
        ATTRS_71_INDEX_3 = 3;
        ATTRS_76_INDEX_0 = 0;
        ATTRS_125_INDEX_2 = 2;
        ATTRS_125_INDEX_54 = 54;
        ATTRS_23_INDEX_3 = 3;
        ATTRS_26_INDEX_31 = 31;
        ATTRS_46_INDEX_5 = 5;
        ATTRS_71_INDEX_4 = 4;
        ATTRS_76_INDEX_1 = 1;
        ATTRS_109_INDEX_0 = 0;
        ATTRS_125_INDEX_3 = 3;
        ATTRS_125_INDEX_55 = 55;
        ATTRS_23_INDEX_4 = 4;
        ATTRS_26_INDEX_32 = 32;
        ATTRS_46_INDEX_6 = 6;
        ATTRS_71_INDEX_5 = 5;
        ATTRS_76_INDEX_2 = 2;
        ATTRS_109_INDEX_1 = 1;
        ATTRS_125_INDEX_4 = 4;
        ATTRS_125_INDEX_56 = 56;
        ATTRS_23_INDEX_5 = 5;
        ATTRS_26_INDEX_33 = 33;
        ATTRS_46_INDEX_7 = 7;
        ATTRS_71_INDEX_6 = 6;
        ATTRS_109_INDEX_2 = 2;
        ATTRS_125_INDEX_5 = 5;
        ATTRS_125_INDEX_59 = 59;
        ATTRS_23_INDEX_6 = 6;
        ATTRS_26_INDEX_34 = 34;
        ATTRS_46_INDEX_8 = 8;
        ATTRS_71_INDEX_7 = 7;
        ATTRS_109_INDEX_3 = 3;
        ATTRS_125_INDEX_6 = 6;
        ATTRS_125_INDEX_60 = 60;
        ATTRS_23_INDEX_7 = 7;
        ATTRS_26_INDEX_35 = 35;
        ATTRS_46_INDEX_9 = 9;
        ATTRS_71_INDEX_8 = 8;
        ATTRS_78_INDEX_0 = 0;
        ATTRS_109_INDEX_4 = 4;
        ATTRS_125_INDEX_7 = 7;
        ATTRS_125_INDEX_61 = 61;
        ATTRS_23_INDEX_8 = 8;
        ATTRS_26_INDEX_36 = 36;
        ATTRS_46_INDEX_10 = 10;
        ATTRS_71_INDEX_9 = 9;
        ATTRS_78_INDEX_1 = 1;
        ATTRS_109_INDEX_5 = 5;
        ATTRS_125_INDEX_8 = 8;
        ATTRS_125_INDEX_62 = 62;
        ATTRS_23_INDEX_9 = 9;
        ATTRS_26_INDEX_37 = 37;
        ATTRS_46_INDEX_11 = 11;
        ATTRS_71_INDEX_10 = 10;
        ATTRS_109_INDEX_6 = 6;
        ATTRS_125_INDEX_9 = 9;
        ATTRS_125_INDEX_63 = 63;
        ATTRS_23_INDEX_10 = 10;
        ATTRS_26_INDEX_39 = 39;
        ATTRS_46_INDEX_12 = 12;
        ATTRS_71_INDEX_11 = 11;
        ATTRS_79_INDEX_0 = 0;
        ATTRS_109_INDEX_7 = 7;
        ATTRS_125_INDEX_10 = 10;
        ATTRS_125_INDEX_64 = 64;
        ATTRS_23_INDEX_11 = 11;
        ATTRS_26_INDEX_40 = 40;
        ATTRS_46_INDEX_15 = 15;
        ATTRS_71_INDEX_12 = 12;
        ATTRS_79_INDEX_1 = 1;
        ATTRS_109_INDEX_8 = 8;
        ATTRS_125_INDEX_11 = 11;
        ATTRS_125_INDEX_65 = 65;
        ATTRS_23_INDEX_12 = 12;
        ATTRS_26_INDEX_41 = 41;
        ATTRS_46_INDEX_16 = 16;
        ATTRS_71_INDEX_13 = 13;
        ATTRS_109_INDEX_9 = 9;
        ATTRS_125_INDEX_12 = 12;
        ATTRS_125_INDEX_66 = 66;
        ATTRS_23_INDEX_13 = 13;
        ATTRS_71_INDEX_14 = 14;
        ATTRS_80_INDEX_0 = 0;
        ATTRS_125_INDEX_13 = 13;
        ATTRS_23_INDEX_14 = 14;
        ATTRS_27_INDEX_0 = 0;
        ATTRS_47_INDEX_0 = 0;
        ATTRS_71_INDEX_15 = 15;
        ATTRS_80_INDEX_1 = 1;
        ATTRS_125_INDEX_14 = 14;
        ATTRS_126_INDEX_0 = 0;
        ATTRS_23_INDEX_15 = 15;
        ATTRS_27_INDEX_1 = 1;
        ATTRS_71_INDEX_16 = 16;
        ATTRS_80_INDEX_2 = 2;
        ATTRS_125_INDEX_15 = 15;
        ATTRS_126_INDEX_1 = 1;
        ATTRS_23_INDEX_16 = 16;
        ATTRS_27_INDEX_2 = 2;
        ATTRS_48_INDEX_0 = 0;
        ATTRS_71_INDEX_19 = 19;
        ATTRS_125_INDEX_16 = 16;
        ATTRS_126_INDEX_2 = 2;
        ATTRS_23_INDEX_17 = 17;
        ATTRS_27_INDEX_3 = 3;
        ATTRS_48_INDEX_1 = 1;
        ATTRS_71_INDEX_20 = 20;
        ATTRS_81_INDEX_0 = 0;
        ATTRS_113_INDEX_0 = 0;
        ATTRS_125_INDEX_17 = 17;
        ATTRS_23_INDEX_18 = 18;
        ATTRS_27_INDEX_4 = 4;
        ATTRS_81_INDEX_1 = 1;
        ATTRS_113_INDEX_1 = 1;
        ATTRS_125_INDEX_18 = 18;
        ATTRS_23_INDEX_19 = 19;
        ATTRS_27_INDEX_5 = 5;
        ATTRS_72_INDEX_0 = 0;
        ATTRS_81_INDEX_2 = 2;
        ATTRS_113_INDEX_2 = 2;
        ATTRS_125_INDEX_19 = 19;
        ATTRS_23_INDEX_20 = 20;
        ATTRS_27_INDEX_6 = 6;
        ATTRS_72_INDEX_1 = 1;
        ATTRS_113_INDEX_3 = 3;
        ATTRS_125_INDEX_20 = 20;
        ATTRS_51_INDEX_0 = 0;
        ATTRS_72_INDEX_2 = 2;
        ATTRS_113_INDEX_4 = 4;
        ATTRS_125_INDEX_21 = 21;
        ATTRS_28_INDEX_0 = 0;
        ATTRS_51_INDEX_1 = 1;
        ATTRS_83_INDEX_0 = 0;
        ATTRS_113_INDEX_5 = 5;
        ATTRS_125_INDEX_22 = 22;
        ATTRS_25_INDEX_3 = 3;
        ATTRS_28_INDEX_1 = 1;
        ATTRS_51_INDEX_2 = 2;
        ATTRS_73_INDEX_1 = 1;
        ATTRS_83_INDEX_1 = 1;
        ATTRS_113_INDEX_6 = 6;
        ATTRS_125_INDEX_23 = 23;
        ATTRS_28_INDEX_2 = 2;
        ATTRS_73_INDEX_2 = 2;
        ATTRS_83_INDEX_2 = 2;
        ATTRS_113_INDEX_7 = 7;
        ATTRS_125_INDEX_24 = 24;
        ATTRS_26_INDEX_0 = 0;
        ATTRS_73_INDEX_3 = 3;
        ATTRS_83_INDEX_3 = 3;
        ATTRS_125_INDEX_25 = 25;
        ATTRS_26_INDEX_1 = 1;
        ATTRS_29_INDEX_0 = 0;
        ATTRS_73_INDEX_4 = 4;
        ATTRS_83_INDEX_4 = 4;
        ATTRS_125_INDEX_26 = 26;
        ATTRS_26_INDEX_3 = 3;
        ATTRS_29_INDEX_1 = 1;
        ATTRS_73_INDEX_6 = 6;
        ATTRS_125_INDEX_27 = 27;
        ATTRS_26_INDEX_4 = 4;
        ATTRS_73_INDEX_7 = 7;
        ATTRS_125_INDEX_28 = 28;
        ATTRS_26_INDEX_5 = 5;
        ATTRS_30_INDEX_0 = 0;
        ATTRS_73_INDEX_8 = 8;
        ATTRS_125_INDEX_29 = 29;
        ATTRS_26_INDEX_6 = 6;
        ATTRS_30_INDEX_1 = 1;
        ATTRS_73_INDEX_9 = 9;
        ATTRS_125_INDEX_30 = 30;
        ATTRS_13_INDEX_0 = 0;
        ATTRS_26_INDEX_7 = 7;
        ATTRS_30_INDEX_2 = 2;
        ATTRS_125_INDEX_31 = 31;
        ATTRS_13_INDEX_1 = 1;
        ATTRS_26_INDEX_8 = 8;
        ATTRS_74_INDEX_0 = 0;
        ATTRS_120_INDEX_0 = 0;
        ATTRS_125_INDEX_32 = 32;
        ATTRS_13_INDEX_2 = 2;
        ATTRS_26_INDEX_9 = 9;
        ATTRS_74_INDEX_1 = 1;
        ATTRS_125_INDEX_33 = 33;
        ATTRS_26_INDEX_10 = 10;
        ATTRS_74_INDEX_2 = 2;
        ATTRS_125_INDEX_34 = 34;
        ATTRS_26_INDEX_11 = 11;
        ATTRS_74_INDEX_3 = 3;
        ATTRS_125_INDEX_35 = 35;
        ATTRS_26_INDEX_12 = 12;
        ATTRS_74_INDEX_4 = 4;
        ATTRS_123_INDEX_0 = 0;
        ATTRS_125_INDEX_36 = 36;
        ATTRS_26_INDEX_13 = 13;
        ATTRS_74_INDEX_5 = 5;
        ATTRS_123_INDEX_1 = 1;
        ATTRS_125_INDEX_37 = 37;
        ATTRS_26_INDEX_14 = 14;
        ATTRS_74_INDEX_6 = 6;
        ATTRS_123_INDEX_2 = 2;
        ATTRS_125_INDEX_38 = 38;
        ATTRS_26_INDEX_15 = 15;
        ATTRS_74_INDEX_7 = 7;
        ATTRS_123_INDEX_3 = 3;
        ATTRS_125_INDEX_39 = 39;
        ATTRS_26_INDEX_16 = 16;
        ATTRS_74_INDEX_8 = 8;
        ATTRS_123_INDEX_4 = 4;
        ATTRS_125_INDEX_40 = 40;
        ATTRS_20_INDEX_1 = 1;
        ATTRS_26_INDEX_17 = 17;
        ATTRS_68_INDEX_0 = 0;
        ATTRS_74_INDEX_9 = 9;
        ATTRS_123_INDEX_5 = 5;
        ATTRS_125_INDEX_41 = 41;
        ATTRS_20_INDEX_2 = 2;
        ATTRS_26_INDEX_18 = 18;
        ATTRS_68_INDEX_1 = 1;
        ATTRS_123_INDEX_6 = 6;
        ATTRS_125_INDEX_42 = 42;
        ATTRS_20_INDEX_3 = 3;
        ATTRS_26_INDEX_19 = 19;
        ATTRS_68_INDEX_2 = 2;
        ATTRS_75_INDEX_0 = 0;
        ATTRS_123_INDEX_7 = 7;
        ATTRS_125_INDEX_43 = 43;
        // ATTRS_1 holds 29 entries in ascending order, so java.util.Arrays.binarySearch can locate
        // a value in it. No offset name in this class refers to it, so callers count positions in
        // it themselves. Every literal in these arrays is below Integer.MAX_VALUE, 2147483647,
        // which is what lets them compile as int.
        ATTRS_1 = new int[]{2130968647, 2130968654, 2130968655, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856,
                2130968857, 2130968895, 2130968920, 2130968921, 2130968954, 2130969065, 2130969072, 2130969078,
                2130969079, 2130969083, 2130969101, 2130969124, 2130969247, 2130969350, 2130969403, 2130969422,
                2130969423, 2130969535, 2130969539, 2130969672, 2130969685};
        // ATTRS_2 holds one value, 16842931, which also sits at position 0 of ATTRS_40, ATTRS_65
        // and ATTRS_96.
        ATTRS_2 = new int[]{16842931};
        // ATTRS_3 holds 16843071, found at position 0 of ATTRS_25, position 3 of ATTRS_125 and
        // position 4 of ATTRS_128. The value is the same, but the offset differs in each array.
        ATTRS_3 = new int[]{16843071};
        // ATTRS_4 has length zero: a loop over it runs no iterations, any index read throws
        // ArrayIndexOutOfBoundsException, and no offset name refers to it.
        ATTRS_4 = new int[0];
        ATTRS_5 = new int[]{2130968647, 2130968654, 2130968790, 2130969065, 2130969539, 2130969685};
        ATTRS_6 = new int[]{2130968980, 2130969107};
        ATTRS_7 = new int[]{16842994, 2130968708, 2130968709, 2130969236, 2130969237, 2130969346, 2130969483, 2130969487};
        // ATTRS_8 and ATTRS_116 are built from identical literals but are separate objects.
        // ATTRS_8 == ATTRS_116 is false, java.util.Arrays.equals on the pair is true, and writing
        // into one leaves the other unchanged.
        ATTRS_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_9 = new int[]{16842960, 16843161};
        // ATTRS_10 starts with 16843161, the second entry of ATTRS_9 and the sole entry of
        // ATTRS_117, so that value is at offset 1 in ATTRS_9 but at offset 0 in the other two.
        ATTRS_10 = new int[]{16843161, 16843849, 16843850, 16843851};
        ATTRS_11 = new int[]{16842964, 16843919, 16844096, 2130968954, 2130968981, 2130969226, 2130969227, 2130969525};
        ATTRS_12 = new int[]{2130969519, 2130969520, 2130969522, 2130969523};
        ATTRS_13 = new int[]{2130969222, 2130969223, 2130969224};
        ATTRS_14 = new int[]{16843033, 2130969510, 2130969670, 2130969671};
        ATTRS_15 = new int[]{16843074, 2130969666, 2130969667, 2130969668};
        ATTRS_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        ATTRS_17 = new int[]{16842804, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968933, 2130968934,
                2130968935, 2130968936, 2130968938, 2130968939, 2130968940, 2130968941, 2130968958, 2130969012,
                2130969043, 2130969052, 2130969151, 2130969229, 2130969587, 2130969642};
        // ATTRS_18 is in ascending order, starting with two values below 2130968578, and no offset
        // name refers to it, so any position read from it is a literal chosen by the caller.
        ATTRS_18 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968615, 2130968618, 2130968619, 2130968620, 2130968621, 2130968640,
                2130968683, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968710, 2130968711,
                2130968738, 2130968748, 2130968803, 2130968804, 2130968805, 2130968807, 2130968808, 2130968809,
                2130968810, 2130968827, 2130968829, 2130968839, 2130968867, 2130968911, 2130968916, 2130968917,
                2130968923, 2130968928, 2130968945, 2130968946, 2130968950, 2130968951, 2130968953, 2130969078,
                2130969095, 2130969232, 2130969233, 2130969234, 2130969235, 2130969238, 2130969239, 2130969240,
                2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969378, 2130969379,
                2130969380, 2130969402, 2130969404, 2130969430, 2130969432, 2130969433, 2130969434, 2130969456,
                2130969461, 2130969463, 2130969464, 2130969498, 2130969499, 2130969551, 2130969610, 2130969612,
                2130969613, 2130969614, 2130969616, 2130969617, 2130969618, 2130969619, 2130969630, 2130969631,
                2130969687, 2130969688, 2130969690, 2130969691, 2130969725, 2130969740, 2130969741, 2130969742,
                2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749};
        ATTRS_19 = new int[]{2130968648, 2130968658, 2130968659, 2130968661, 2130968662, 2130968663, 2130969080, 2130969081,
                2130969295, 2130969357, 2130969723, 2130969724};
        // ATTRS_20 holds nine entries. Traced through the names, ATTRS_20_INDEX_4 reads 2130969475
        // and ATTRS_20_INDEX_8 reads 2130969704, the final entry.
        ATTRS_20 = new int[]{16843065, 2130969070, 2130969102, 2130969307, 2130969475, 2130969477, 2130969699, 2130969702,
                2130969704};
        ATTRS_21 = new int[]{2130968656, 2130968954, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969073,
                2130969349, 2130969371, 2130969373, 2130969374};
        ATTRS_22 = new int[]{16843072, 2130969118};
        ATTRS_23 = new int[]{16843039, 16843040, 16843840, 2130968656, 2130968670, 2130968671, 2130968672, 2130968673,
                2130968674, 2130968676, 2130968677, 2130968678, 2130969059, 2130969252, 2130969253, 2130969254,
                2130969371, 2130969373, 2130969374, 2130969377, 2130969468, 2130969471};
        ATTRS_24 = new int[]{2130968625};
        ATTRS_25 = new int[]{16843071, 16843072, 2130968714, 2130968715, 2130968716, 2130968718, 2130968719, 2130968720,
                2130968858, 2130968859, 2130968861, 2130968862, 2130968864};
        // Counting ATTRS_26 from 0, the unnamed position 2 holds 16842904 and the unnamed position
        // 38 holds 2130969471, while the named position 37 holds 2130969468 and 41 holds
        // 2130969647, the last entry.
        ATTRS_26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968741, 2130968742,
                2130968746, 2130968747, 2130968749, 2130968750, 2130968751, 2130968753, 2130968754, 2130968755,
                2130968756, 2130968757, 2130968758, 2130968759, 2130968764, 2130968765, 2130968766, 2130968768,
                2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968970,
                2130969071, 2130969084, 2130969089, 2130969445, 2130969468, 2130969471, 2130969479, 2130969632,
                2130969647};
        ATTRS_27 = new int[]{2130968740, 2130968760, 2130968761, 2130968762, 2130969465, 2130969488, 2130969490};
        ATTRS_28 = new int[]{2130969103, 2130969105, 2130969106};
        ATTRS_29 = new int[]{2130968779, 2130968782};
        ATTRS_30 = new int[]{2130968780, 2130969283, 2130969466};
        ATTRS_31 = new int[]{2130968794, 2130968795, 2130968796, 2130968865, 2130968983, 2130968984, 2130968985, 2130968986,
                2130968987, 2130968988, 2130968989, 2130968990, 2130968997, 2130969054, 2130969298, 2130969451,
                2130969453, 2130969526, 2130969672, 2130969674, 2130969675, 2130969682, 2130969686};
        ATTRS_32 = new int[]{2130969160, 2130969161};
        ATTRS_33 = new int[]{16843173, 16843551, 16844359, 2130968626, 2130969147};
        ATTRS_34 = new int[]{16843015, 2130968706, 2130968712, 2130968713};
        // ATTRS_35 holds 124 entries in ascending order and has no named offsets; ATTRS_36 and
        // ATTRS_38 are similarly long and share many of its values, but at shifted positions.
        ATTRS_35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968631,
                2130968665, 2130968666, 2130968667, 2130968733, 2130968847, 2130968848, 2130968932, 2130969023,
                2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031,
                2130969032, 2130969033, 2130969034, 2130969035, 2130969037, 2130969038, 2130969039, 2130969040,
                2130969041, 2130969061, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167,
                2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
                2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
                2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
                2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
                2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
                2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
                2130969217, 2130969220, 2130969225, 2130969340, 2130969341, 2130969386, 2130969394, 2130969400,
                2130969424, 2130969425, 2130969426, 2130969707, 2130969709, 2130969711, 2130969730};
        ATTRS_36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968665, 2130968666, 2130968667,
                2130968733, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968844, 2130968847,
                2130968848, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029,
                2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969037, 2130969038,
                2130969039, 2130969040, 2130969041, 2130969061, 2130969154, 2130969162, 2130969163, 2130969164,
                2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
                2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
                2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
                2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
                2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
                2130969205, 2130969206, 2130969207, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
                2130969214, 2130969215, 2130969216, 2130969217, 2130969220, 2130969221, 2130969225};
        ATTRS_37 = new int[]{2130968850, 2130969399};
        ATTRS_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968630, 2130968631, 2130968665, 2130968666, 2130968667, 2130968733, 2130968843, 2130968847,
                2130968848, 2130968910, 2130968932, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027,
                2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035,
                2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969061, 2130969162, 2130969163,
                2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
                2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179,
                2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
                2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
                2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969204, 2130969205,
                2130969206, 2130969207, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
                2130969215, 2130969216, 2130969217, 2130969220, 2130969225, 2130969340, 2130969341, 2130969386,
                2130969394, 2130969400, 2130969426, 2130969709, 2130969711};
        ATTRS_39 = new int[]{2130969146, 2130969524};
        ATTRS_40 = new int[]{16842931, 2130969157, 2130969158, 2130969159, 2130969208, 2130969218, 2130969219};
        ATTRS_41 = new int[]{2130968638, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968896,
                2130968897, 2130968898, 2130969304};
        ATTRS_42 = new int[]{2130968636, 2130968637, 2130968664, 2130968802, 2130968937, 2130969058, 2130969497, 2130969654};
        // ATTRS_43 holds only 2130968954, the value that also appears inside ATTRS_1, ATTRS_11,
        // ATTRS_21, ATTRS_44, ATTRS_46, ATTRS_71, ATTRS_94, ATTRS_96 and ATTRS_113.
        ATTRS_43 = new int[]{2130968954};
        ATTRS_44 = new int[]{2130968793, 2130968954, 2130968991, 2130969071, 2130969479, 2130969484};
        ATTRS_45 = new int[]{2130968668, 2130968669};
        // ATTRS_46 opens with 16842766, which also opens ATTRS_84, ATTRS_111 and ATTRS_125. Its
        // named position 4 holds the shared value 2130968954.
        ATTRS_46 = new int[]{16842766, 2130968656, 2130968657, 2130968682, 2130968954, 2130968970, 2130969003, 2130969004,
                2130969071, 2130969082, 2130969297, 2130969420, 2130969445, 2130969468, 2130969471, 2130969479,
                2130969719};
        ATTRS_47 = new int[]{2130968668};
        ATTRS_48 = new int[]{2130969135, 2130969230};
        ATTRS_49 = new int[]{2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050};
        ATTRS_50 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969042, 2130969051, 2130969052, 2130969053,
                2130969716};
        ATTRS_51 = new int[]{16843017, 16843264, 2130969055};
        // ATTRS_53 equals ATTRS_52 without its middle value, so position 1 differs: 16842960 in
        // ATTRS_52 and 16842961 in ATTRS_53, while position 0 matches.
        ATTRS_52 = new int[]{16842755, 16842960, 16842961};
        ATTRS_53 = new int[]{16842755, 16842961};
        ATTRS_54 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        ATTRS_55 = new int[]{16843173, 16844052};
        ATTRS_56 = new int[]{2130968628, 2130968679, 2130968700, 2130968866, 2130968886, 2130969096, 2130969097, 2130969098,
                2130969099, 2130969369, 2130969447, 2130969448, 2130969449, 2130969732};
        ATTRS_57 = new int[]{2130969252, 2130969253, 2130969254, 2130969371, 2130969373, 2130969374, 2130969377};
        ATTRS_58 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968888, 2130969057, 2130969340, 2130969342, 2130969707, 2130969709,
                2130969711};
        // ATTRS_59 and ATTRS_61 both have 21 entries and match through position 15. From position
        // 16 they diverge: ATTRS_59 holds 2130969734 there and ATTRS_61 holds 2130969733, so a
        // shared position reads different values from the two.
        ATTRS_59 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968888, 2130969057, 2130969340, 2130969342, 2130969709, 2130969711, 2130969734,
                2130969735, 2130969736, 2130969737, 2130969738};
        ATTRS_60 = new int[]{2130968888, 2130968932, 2130969057, 2130969144, 2130969342, 2130969386, 2130969388, 2130969389,
                2130969390, 2130969391, 2130969491, 2130969709};
        ATTRS_61 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968888, 2130969057, 2130969340, 2130969342, 2130969709, 2130969711, 2130969733,
                2130969734, 2130969735, 2130969736, 2130969737};
        ATTRS_62 = new int[]{2130969057, 2130969342, 2130969343, 2130969344, 2130969359, 2130969361, 2130969362, 2130969713,
                2130969714, 2130969715, 2130969727, 2130969728, 2130969729};
        ATTRS_63 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968665, 2130968666, 2130968667, 2130968733, 2130968847, 2130968848, 2130969061, 2130969162,
                2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170,
                2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178,
                2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
                2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194,
                2130969195, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
                2130969204, 2130969205, 2130969206, 2130969207, 2130969209, 2130969210, 2130969211, 2130969212,
                2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969220, 2130969225, 2130969296,
                2130969300, 2130969306, 2130969310};
        ATTRS_64 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968921, 2130968926, 2130969301, 2130969478};
        ATTRS_65 = new int[]{16842931, 16842996, 16842997, 16843137};
        ATTRS_66 = new int[]{2130969100, 2130969104};
        ATTRS_67 = new int[]{16843436, 16843437};
        // ATTRS_68 holds four consecutive ascending values, 2130968649 through 2130968652, at
        // named offsets 0 through 3.
        ATTRS_68 = new int[]{2130968649, 2130968650, 2130968651, 2130968652};
        ATTRS_69 = new int[]{2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260};
        ATTRS_70 = new int[]{16843296, 2130969485, 2130969486};
        // Counting ATTRS_71 from 0, position 9 is 2130968954, and the unnamed positions 17 and 18
        // hold 2130969468 and 2130969471; the named 19 and 20 hold 2130969527 and 2130969528.
        ATTRS_71 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657, 2130968874,
                2130968954, 2130969083, 2130969085, 2130969086, 2130969087, 2130969090, 2130969091, 2130969445,
                2130969468, 2130969471, 2130969527, 2130969528};
        ATTRS_72 = new int[]{2130968739, 2130969465, 2130969490};
        ATTRS_73 = new int[]{16843277, 2130968899, 2130968900, 2130968901, 2130968902, 2130969356, 2130969431, 2130969750,
                2130969751, 2130969752};
        ATTRS_74 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969116, 2130969128, 2130969129, 2130969136,
                2130969137, 2130969141};
        // ATTRS_75 also ends with 2130969527 and 2130969528, but at its named offsets 11 and 12,
        // while its unnamed positions 8, 9 and 10 hold 2130969468, 2130969471 and 2130969521.
        ATTRS_75 = new int[]{16843237, 2130968717, 2130968741, 2130968743, 2130968744, 2130968745, 2130968746, 2130969445,
                2130969468, 2130969471, 2130969521, 2130969527, 2130969528};
        ATTRS_76 = new int[]{2130968712, 2130968732, 2130969720};
        ATTRS_77 = new int[]{2130968922, 2130968924, 2130968925, 2130968927, 2130969152};
        ATTRS_78 = new int[]{2130968712, 2130969720};
        ATTRS_79 = new int[]{2130969468, 2130969471};
        ATTRS_80 = new int[]{16843958, 16844159, 2130969229};
        ATTRS_81 = new int[]{16842804, 16844159, 2130969229};
        ATTRS_82 = new int[]{2130968781, 2130969145};
        ATTRS_83 = new int[]{2130969248, 2130969250, 2130969349, 2130969536, 2130969673};
        ATTRS_84 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        ATTRS_85 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968627, 2130968851,
                2130969090, 2130969091, 2130969358, 2130969476, 2130969693};
        ATTRS_86 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969419, 2130969529};
        ATTRS_87 = new int[]{2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316};
        ATTRS_88 = new int[]{2130968630, 2130968631, 2130968932, 2130969339, 2130969341, 2130969386, 2130969424, 2130969425,
                2130969426, 2130969709};
        ATTRS_89 = new int[]{2130969360, 2130969363};
        ATTRS_90 = new int[]{2130968634, 2130968887, 2130969154, 2130969317, 2130969340, 2130969480};
        ATTRS_91 = new int[]{2130968903, 2130969155};
        ATTRS_92 = new int[]{2130969584, 2130969585, 2130969586};
        ATTRS_93 = new int[]{16843093, 16843097, 16843173, 2130969251, 2130969468};
        ATTRS_94 = new int[]{2130968656, 2130968954, 2130969114, 2130969115, 2130969120, 2130969121, 2130969125, 2130969126,
                2130969127, 2130969139, 2130969140, 2130969141, 2130969150, 2130969302};
        ATTRS_95 = new int[]{2130969064, 2130969123, 2130969303, 2130969371, 2130969377};
        ATTRS_96 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968685, 2130968924, 2130968925, 2130968943,
                2130968954, 2130969064, 2130969115, 2130969117, 2130969119, 2130969120, 2130969121, 2130969122,
                2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
                2130969138, 2130969141, 2130969142, 2130969302, 2130969468, 2130969471, 2130969530, 2130969531,
                2130969532, 2130969533, 2130969694};
        ATTRS_97 = new int[]{2130968778, 2130969583};
        ATTRS_98 = new int[]{2130968639, 2130968929, 2130968930, 2130968931, 2130969228, 2130969292, 2130969299, 2130969345,
                2130969354, 2130969365, 2130969446, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509,
                2130969695, 2130969696, 2130969697};
        ATTRS_99 = new int[]{16843126, 16843465, 2130969368};
        ATTRS_100 = new int[]{2130969518};
        ATTRS_101 = new int[]{16842972, 16843551, 2130969196, 2130969340, 2130969730};
        ATTRS_102 = new int[]{2130969283};
        ATTRS_103 = new int[]{2130969308, 2130969722};
        ATTRS_104 = new int[]{2130969370, 2130969376};
        ATTRS_105 = new int[]{16842948, 16842987, 16842993, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009,
                2130969156, 2130969444, 2130969496, 2130969511};
        ATTRS_106 = new int[]{2130969109};
        ATTRS_107 = new int[]{2130968675};
        ATTRS_108 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968783, 2130968842, 2130968904, 2130969060,
                2130969092, 2130969153, 2130969427, 2130969428, 2130969454, 2130969455, 2130969534, 2130969543,
                2130969731};
        ATTRS_109 = new int[]{2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968875, 2130968876, 2130968877,
                2130968878, 2130968879};
        // ATTRS_109 runs from 2130968869 to 2130968879 but skips 2130968874, so ATTRS_109_INDEX_5
        // reads 2130968875; a position cannot be derived by subtracting the first value.
        ATTRS_110 = new int[]{2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130969468,
                2130969471, 2130969527, 2130969528};
        ATTRS_111 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969062, 2130969063, 2130969148, 2130969149,
                2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969663, 2130969664, 2130969665,
                2130969669, 2130969699, 2130969700, 2130969701, 2130969703};
        ATTRS_112 = new int[]{2130969493, 2130969494, 2130969495};
        // Counting ATTRS_113 from 0, position 4 holds 2130968656, position 6 holds 2130968954 and
        // position 7, the last, holds 2130969293.
        ATTRS_113 = new int[]{16843039, 2130968612, 2130968632, 2130968653, 2130968656, 2130968657, 2130968954, 2130969293};
        ATTRS_114 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969403};
        ATTRS_115 = new int[]{16842960, 2130968849};
        ATTRS_116 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_117 = new int[]{16843161};
        ATTRS_118 = new int[]{2130968905};
        ATTRS_119 = new int[]{16843044, 16843045, 16843074, 2130969482, 2130969504, 2130969547, 2130969548, 2130969552,
                2130969660, 2130969661, 2130969662, 2130969698, 2130969705, 2130969706};
        ATTRS_120 = new int[]{2130969720};
        ATTRS_121 = new int[]{16842754, 16842994, 16843087};
        ATTRS_122 = new int[]{2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560, 2130969561, 2130969562,
                2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570,
                2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969578, 2130969580,
                2130969581, 2130969582};
        // Counting ATTRS_123 from 0, the unnamed positions 11, 13 and 15 hold 16844165, 2130969052
        // and 2130969642, while the named 12 and 14 hold 2130969043 and 2130969587.
        ATTRS_123 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969043, 2130969052, 2130969587, 2130969642};
        ATTRS_124 = new int[]{2130969637};
        // Counting ATTRS_125 from 0, the unnamed positions 57 and 58 hold 2130969468 and
        // 2130969471, and the named 66 holds 2130969542, the final entry. The array is in
        // ascending order.
        ATTRS_125 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968689, 2130968690,
                2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698,
                2130968699, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968962,
                2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968973, 2130968974, 2130968975,
                2130968976, 2130968977, 2130968978, 2130968979, 2130968982, 2130969066, 2130969067, 2130969068,
                2130969069, 2130969074, 2130969075, 2130969076, 2130969077, 2130969381, 2130969382, 2130969383,
                2130969384, 2130969385, 2130969396, 2130969397, 2130969398, 2130969416, 2130969417, 2130969418,
                2130969468, 2130969471, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969540,
                2130969541, 2130969542};
        ATTRS_126 = new int[]{16842804, 2130968968, 2130968969};
        ATTRS_127 = new int[]{16842927, 16843072, 2130968707, 2130968791, 2130968792, 2130968852, 2130968853, 2130968854,
                2130968855, 2130968856, 2130968857, 2130969247, 2130969249, 2130969294, 2130969302, 2130969347,
                2130969348, 2130969403, 2130969535, 2130969537, 2130969538, 2130969672, 2130969676, 2130969677,
                2130969678, 2130969679, 2130969680, 2130969681, 2130969683, 2130969684};
        ATTRS_128 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656};
        ATTRS_129 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969707};
        ATTRS_130 = new int[]{16842960, 2130968646, 2130968845, 2130968846, 2130968948, 2130969155, 2130969337, 2130969386,
                2130969512, 2130969708, 2130969710};
        ATTRS_131 = new int[]{2130968849, 2130969440, 2130969441, 2130969442, 2130969443};
        ATTRS_132 = new int[]{16842752, 16842970, 2130969372, 2130969375, 2130969652};
        // ATTRS_133 ends with 2130968656 and 2130968657. That consecutive pair also occupies
        // positions 1 and 2 of ATTRS_46, 6 and 7 of ATTRS_71, and 4 and 5 of ATTRS_113.
        ATTRS_133 = new int[]{16842964, 2130968656, 2130968657};
        // ATTRS_134 holds only 16842948, the value that opens ATTRS_35, ATTRS_36, ATTRS_38,
        // ATTRS_63 and ATTRS_105.
        ATTRS_134 = new int[]{16842948};
        // ATTRS_135 is the last assignment, and the initializer ends after it. If the block ended
        // abruptly, the class would be marked erroneous, and later uses of any field here would
        // fail with NoClassDefFoundError.
        ATTRS_135 = new int[]{16842960, 16842994, 16842995};
    }
}
