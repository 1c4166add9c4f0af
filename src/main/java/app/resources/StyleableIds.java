/*
 * Pairs int arrays of attribute ids with int constants that name positions inside them, so a value
 * is read as array[constant]; for example, firstStyleable[firstStyleableIndex3] yields 2130968895.
 * Each index constant equals the position it names, and every array lists its values in ascending
 * order, so inserting a value in order shifts every later position and each constant past it must
 * grow by one. The index constants are compile-time constants and get copied into the classes that
 * use them, while the arrays are built once when the class initializes. Some positions have no
 * constant, and one value can sit at different positions in different arrays.
 */
package app.resources;

/**
 * Attribute arrays and the indices of single attributes within them.
 */
public final class StyleableIds {

    /**
     * Indices into {@link #firstStyleable}.
     */
    public static final int firstStyleableIndex0 = 0;
    /**
     * firstStyleable has eight elements, so its constants run 0 to 7 with none missing;
     * firstStyleableIndex1 selects 16843919, the second element.
     */
    public static final int firstStyleableIndex1 = 1;
    public static final int firstStyleableIndex2 = 2;
    public static final int firstStyleableIndex3 = 3;
    public static final int firstStyleableIndex4 = 4;
    public static final int firstStyleableIndex5 = 5;
    public static final int firstStyleableIndex6 = 6;
    /**
     * This is the last valid position; a constant of 8 used on this eight-element array would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int firstStyleableIndex7 = 7;

    /**
     * Indices into {@link #secondStyleable}.
     */
    public static final int secondStyleableIndex0 = 0;
    /**
     * secondStyleable holds 2130969119 and 2130969120, so index 1 selects the larger of the two.
     */
    public static final int secondStyleableIndex1 = 1;

    /**
     * Indices into {@link #thirdStyleable}.
     */
    public static final int thirdStyleableIndex0 = 0;
    /**
     * thirdStyleable has seven elements, matching constants 0 through 6; index 1 reads 2130968661.
     */
    public static final int thirdStyleableIndex1 = 1;
    public static final int thirdStyleableIndex2 = 2;
    public static final int thirdStyleableIndex3 = 3;
    public static final int thirdStyleableIndex4 = 4;
    public static final int thirdStyleableIndex5 = 5;
    /**
     * Index 6 picks 2130969537, the last and largest value of thirdStyleable.
     */
    public static final int thirdStyleableIndex6 = 6;

    /**
     * Indices into {@link #fourthStyleable}.
     */
    public static final int fourthStyleableIndex0 = 0;
    /**
     * fourthStyleable has twelve elements, all named. Index 1 reads 2130968895, the value
     * firstStyleable keeps at index 3, so index constants from different arrays are not
     * interchangeable.
     */
    public static final int fourthStyleableIndex1 = 1;
    public static final int fourthStyleableIndex2 = 2;
    public static final int fourthStyleableIndex3 = 3;
    public static final int fourthStyleableIndex4 = 4;
    public static final int fourthStyleableIndex5 = 5;
    public static final int fourthStyleableIndex6 = 6;
    public static final int fourthStyleableIndex7 = 7;
    public static final int fourthStyleableIndex8 = 8;
    public static final int fourthStyleableIndex9 = 9;
    public static final int fourthStyleableIndex10 = 10;
    /**
     * Index 11 reads 2130969213, the final element.
     */
    public static final int fourthStyleableIndex11 = 11;

    /**
     * Indices into {@link #fifthStyleable}.
     */
    public static final int fifthStyleableIndex0 = 0;
    /**
     * fifthStyleable has thirteen elements but its constants stop at 11, so the last element,
     * 2130969353 at position 12, has no named index.
     */
    public static final int fifthStyleableIndex1 = 1;
    public static final int fifthStyleableIndex2 = 2;
    public static final int fifthStyleableIndex3 = 3;
    public static final int fifthStyleableIndex4 = 4;
    public static final int fifthStyleableIndex5 = 5;
    public static final int fifthStyleableIndex6 = 6;
    public static final int fifthStyleableIndex7 = 7;
    public static final int fifthStyleableIndex8 = 8;
    public static final int fifthStyleableIndex9 = 9;
    public static final int fifthStyleableIndex10 = 10;
    /**
     * Index 11 reads 2130969350, the second-to-last element, not the last.
     */
    public static final int fifthStyleableIndex11 = 11;

    /**
     * Indices into {@link #sixthStyleable}.
     */
    public static final int sixthStyleableIndex3 = 3;

    /**
     * Indices into {@link #seventhStyleable}.
     */
    public static final int seventhStyleableIndex0 = 0;
    /**
     * seventhStyleable has 42 elements at positions 0 to 41; index 1 reads 16842901.
     */
    public static final int seventhStyleableIndex1 = 1;
    public static final int seventhStyleableIndex2 = 2;
    public static final int seventhStyleableIndex3 = 3;
    public static final int seventhStyleableIndex4 = 4;
    public static final int seventhStyleableIndex5 = 5;
    public static final int seventhStyleableIndex6 = 6;
    public static final int seventhStyleableIndex7 = 7;
    public static final int seventhStyleableIndex8 = 8;
    public static final int seventhStyleableIndex9 = 9;
    public static final int seventhStyleableIndex10 = 10;
    public static final int seventhStyleableIndex11 = 11;
    public static final int seventhStyleableIndex12 = 12;
    public static final int seventhStyleableIndex13 = 13;
    public static final int seventhStyleableIndex14 = 14;
    public static final int seventhStyleableIndex15 = 15;
    public static final int seventhStyleableIndex16 = 16;
    public static final int seventhStyleableIndex17 = 17;
    public static final int seventhStyleableIndex18 = 18;
    public static final int seventhStyleableIndex19 = 19;
    public static final int seventhStyleableIndex20 = 20;
    public static final int seventhStyleableIndex21 = 21;
    public static final int seventhStyleableIndex22 = 22;
    public static final int seventhStyleableIndex23 = 23;
    public static final int seventhStyleableIndex24 = 24;
    public static final int seventhStyleableIndex25 = 25;
    public static final int seventhStyleableIndex26 = 26;
    public static final int seventhStyleableIndex27 = 27;
    public static final int seventhStyleableIndex28 = 28;
    public static final int seventhStyleableIndex29 = 29;
    public static final int seventhStyleableIndex30 = 30;
    public static final int seventhStyleableIndex31 = 31;
    public static final int seventhStyleableIndex32 = 32;
    public static final int seventhStyleableIndex33 = 33;
    public static final int seventhStyleableIndex34 = 34;
    public static final int seventhStyleableIndex35 = 35;
    public static final int seventhStyleableIndex36 = 36;
    public static final int seventhStyleableIndex37 = 37;
    /**
     * Index 38 has no constant: element 38, 2130969353, stays in the array unnamed, and index 39
     * still reads 2130969359 because positions do not close up around a missing constant.
     */
    public static final int seventhStyleableIndex39 = 39;
    public static final int seventhStyleableIndex40 = 40;
    /**
     * Index 41 reads 2130969472, the last of the 42 elements.
     */
    public static final int seventhStyleableIndex41 = 41;

    /**
     * Indices into {@link #eighthStyleable}.
     */
    public static final int eighthStyleableIndex0 = 0;
    /**
     * eighthStyleable has seven elements; index 1 reads 2130968747, followed by 2130968748 and
     * 2130968749 at indices 2 and 3.
     */
    public static final int eighthStyleableIndex1 = 1;
    public static final int eighthStyleableIndex2 = 2;
    public static final int eighthStyleableIndex3 = 3;
    public static final int eighthStyleableIndex4 = 4;
    public static final int eighthStyleableIndex5 = 5;
    /**
     * Index 6 reads 2130969366, the last element.
     */
    public static final int eighthStyleableIndex6 = 6;

    /**
     * Indices into {@link #ninthStyleable}.
     */
    public static final int ninthStyleableIndex0 = 0;
    /**
     * ninthStyleable holds 2130968760 and 2130968763, covered by indices 0 and 1.
     */
    public static final int ninthStyleableIndex1 = 1;

    /**
     * Indices into {@link #tenthStyleable}.
     */
    public static final int tenthStyleableIndex0 = 0;
    /**
     * Index 1 reads 2130969168, the same value twentyEighthStyleable keeps as its only element.
     */
    public static final int tenthStyleableIndex1 = 1;
    public static final int tenthStyleableIndex2 = 2;

    /**
     * Indices into {@link #eleventhStyleable}.
     */
    public static final int eleventhStyleableIndex0 = 0;
    /**
     * Index 1 reads 2130969064 from a two-element array.
     */
    public static final int eleventhStyleableIndex1 = 1;

    /**
     * Indices into {@link #twelfthStyleable}.
     */
    public static final int twelfthStyleableIndex0 = 0;
    /**
     * Index 1 reads 2130968669; index 0 holds 2130968668, which thirteenthStyleable also stores
     * alone at its index 0.
     */
    public static final int twelfthStyleableIndex1 = 1;

    /**
     * Indices into {@link #thirteenthStyleable}.
     */
    public static final int thirteenthStyleableIndex0 = 0;

    /**
     * Indices into {@link #fourteenthStyleable}.
     */
    public static final int fourteenthStyleableIndex0 = 0;
    /**
     * Index 1 reads 2130969125, the second of two elements.
     */
    public static final int fourteenthStyleableIndex1 = 1;

    /**
     * Indices into {@link #fifteenthStyleable}.
     */
    public static final int fifteenthStyleableIndex0 = 0;
    /**
     * fifteenthStyleable has three elements; index 1 reads 16843264 and index 2 reads 2130968973.
     */
    public static final int fifteenthStyleableIndex1 = 1;
    public static final int fifteenthStyleableIndex2 = 2;

    /**
     * Indices into {@link #sixteenthStyleable}.
     */
    public static final int sixteenthStyleableIndex0 = 0;

    /**
     * Indices into {@link #seventeenthStyleable}.
     */
    public static final int seventeenthStyleableIndex0 = 0;
    /**
     * seventeenthStyleable has 21 elements; index 1 reads 16843191, the first of four consecutive
     * values running to 16843194 at index 4.
     */
    public static final int seventeenthStyleableIndex1 = 1;
    public static final int seventeenthStyleableIndex2 = 2;
    public static final int seventeenthStyleableIndex3 = 3;
    public static final int seventeenthStyleableIndex4 = 4;
    public static final int seventeenthStyleableIndex5 = 5;
    public static final int seventeenthStyleableIndex6 = 6;
    public static final int seventeenthStyleableIndex7 = 7;
    public static final int seventeenthStyleableIndex8 = 8;
    public static final int seventeenthStyleableIndex9 = 9;
    public static final int seventeenthStyleableIndex10 = 10;
    public static final int seventeenthStyleableIndex11 = 11;
    public static final int seventeenthStyleableIndex12 = 12;
    public static final int seventeenthStyleableIndex13 = 13;
    public static final int seventeenthStyleableIndex14 = 14;
    public static final int seventeenthStyleableIndex15 = 15;
    public static final int seventeenthStyleableIndex16 = 16;
    /**
     * Indices 17 and 18 have no constants, so 2130969350 and 2130969353 remain unnamed; index 19
     * reads 2130969395 and index 20 reads 2130969396.
     */
    public static final int seventeenthStyleableIndex19 = 19;
    public static final int seventeenthStyleableIndex20 = 20;

    /**
     * Indices into {@link #eighteenthStyleable}.
     */
    public static final int eighteenthStyleableIndex0 = 0;
    /**
     * eighteenthStyleable has three elements; index 1 reads 2130969348 and index 2 reads
     * 2130969366.
     */
    public static final int eighteenthStyleableIndex1 = 1;
    public static final int eighteenthStyleableIndex2 = 2;

    /**
     * Indices into {@link #nineteenthStyleable}.
     */
    public static final int nineteenthStyleableIndex1 = 1;
    /**
     * nineteenthStyleable has ten elements but no constant for index 0, so its first value,
     * 16843277, is unnamed; index 1 reads 2130968857.
     */
    public static final int nineteenthStyleableIndex2 = 2;
    public static final int nineteenthStyleableIndex3 = 3;
    public static final int nineteenthStyleableIndex4 = 4;
    /**
     * Index 5 is also skipped, leaving 2130969255 unnamed; index 6 reads 2130969311.
     */
    public static final int nineteenthStyleableIndex6 = 6;
    public static final int nineteenthStyleableIndex7 = 7;
    public static final int nineteenthStyleableIndex8 = 8;
    /**
     * Index 9 reads 2130969559, the last element.
     */
    public static final int nineteenthStyleableIndex9 = 9;

    /**
     * Indices into {@link #twentiethStyleable}.
     */
    public static final int twentiethStyleableIndex0 = 0;
    /**
     * twentiethStyleable has ten elements, all named by indices 0 to 9; index 1 reads 16843192.
     */
    public static final int twentiethStyleableIndex1 = 1;
    public static final int twentiethStyleableIndex2 = 2;
    public static final int twentiethStyleableIndex3 = 3;
    public static final int twentiethStyleableIndex4 = 4;
    public static final int twentiethStyleableIndex5 = 5;
    public static final int twentiethStyleableIndex6 = 6;
    public static final int twentiethStyleableIndex7 = 7;
    public static final int twentiethStyleableIndex8 = 8;
    /**
     * Index 9 reads 2130969048, the value fourthStyleable also holds at its index 9.
     */
    public static final int twentiethStyleableIndex9 = 9;

    /**
     * Indices into {@link #twentyFirstStyleable}.
     */
    public static final int twentyFirstStyleableIndex0 = 0;
    /**
     * twentyFirstStyleable has twelve elements; index 1 reads 2130968720.
     */
    public static final int twentyFirstStyleableIndex1 = 1;
    public static final int twentyFirstStyleableIndex2 = 2;
    public static final int twentyFirstStyleableIndex3 = 3;
    public static final int twentyFirstStyleableIndex4 = 4;
    public static final int twentyFirstStyleableIndex5 = 5;
    public static final int twentyFirstStyleableIndex6 = 6;
    /**
     * Indices 7, 8 and 9 have no constants, leaving 2130969321, 2130969350 and 2130969353 unnamed;
     * index 10 reads 2130969389.
     */
    public static final int twentyFirstStyleableIndex10 = 10;
    public static final int twentyFirstStyleableIndex11 = 11;

    /**
     * Indices into {@link #twentySecondStyleable}.
     */
    public static final int twentySecondStyleableIndex0 = 0;
    /**
     * twentySecondStyleable holds the same two values in the same order as twentyThirdStyleable,
     * so index 1 reads 2130969534 in both.
     */
    public static final int twentySecondStyleableIndex1 = 1;

    /**
     * Indices into {@link #twentyThirdStyleable}.
     */
    public static final int twentyThirdStyleableIndex0 = 0;
    public static final int twentyThirdStyleableIndex1 = 1;

    /**
     * Indices into {@link #twentyFourthStyleable}.
     */
    public static final int twentyFourthStyleableIndex0 = 0;
    /**
     * twentyFourthStyleable holds 2130969350 at index 0 and 2130969353 at index 1.
     */
    public static final int twentyFourthStyleableIndex1 = 1;

    /**
     * Indices into {@link #twentyFifthStyleable}.
     */
    public static final int twentyFifthStyleableIndex0 = 0;
    /**
     * Index 1 reads 16844159; twentySixthStyleable holds that value at index 1 too, and both
     * arrays keep 2130969124 at index 2.
     */
    public static final int twentyFifthStyleableIndex1 = 1;
    public static final int twentyFifthStyleableIndex2 = 2;

    /**
     * Indices into {@link #twentySixthStyleable}.
     */
    public static final int twentySixthStyleableIndex0 = 0;
    /**
     * twentySixthStyleable differs from twentyFifthStyleable only at index 0, where it holds
     * 16842804 instead of 16843958.
     */
    public static final int twentySixthStyleableIndex1 = 1;
    public static final int twentySixthStyleableIndex2 = 2;

    /**
     * Indices into {@link #twentySeventhStyleable}.
     */
    public static final int twentySeventhStyleableIndex0 = 0;

    /**
     * Indices into {@link #twentyEighthStyleable}.
     */
    public static final int twentyEighthStyleableIndex0 = 0;

    /**
     * Indices into {@link #twentyNinthStyleable}.
     */
    public static final int twentyNinthStyleableIndex0 = 0;

    /**
     * Indices into {@link #thirtiethStyleable}.
     */
    public static final int thirtiethStyleableIndex0 = 0;
    /**
     * thirtiethStyleable has ten elements; index 4 reads 2130968832 and index 5 reads 2130968834,
     * since 2130968833 is not in this array.
     */
    public static final int thirtiethStyleableIndex1 = 1;
    public static final int thirtiethStyleableIndex2 = 2;
    public static final int thirtiethStyleableIndex3 = 3;
    public static final int thirtiethStyleableIndex4 = 4;
    public static final int thirtiethStyleableIndex5 = 5;
    public static final int thirtiethStyleableIndex6 = 6;
    public static final int thirtiethStyleableIndex7 = 7;
    public static final int thirtiethStyleableIndex8 = 8;
    /**
     * Index 9 reads 2130968838, the last element.
     */
    public static final int thirtiethStyleableIndex9 = 9;

    /**
     * Indices into {@link #thirtyFirstStyleable}.
     */
    public static final int thirtyFirstStyleableIndex0 = 0;
    /**
     * thirtyFirstStyleable has eight elements; index 1 reads 2130968608.
     */
    public static final int thirtyFirstStyleableIndex1 = 1;
    public static final int thirtyFirstStyleableIndex2 = 2;
    public static final int thirtyFirstStyleableIndex3 = 3;
    public static final int thirtyFirstStyleableIndex4 = 4;
    public static final int thirtyFirstStyleableIndex5 = 5;
    public static final int thirtyFirstStyleableIndex6 = 6;
    /**
     * Index 7 reads 2130969174, the last element.
     */
    public static final int thirtyFirstStyleableIndex7 = 7;

    /**
     * Indices into {@link #thirtySecondStyleable}.
     */
    public static final int thirtySecondStyleableIndex0 = 0;
    /**
     * thirtySecondStyleable has 26 elements. Through index 22 each value is the index plus
     * 2130969412; for example, index 10 reads 2130969422.
     */
    public static final int thirtySecondStyleableIndex1 = 1;
    public static final int thirtySecondStyleableIndex2 = 2;
    public static final int thirtySecondStyleableIndex3 = 3;
    public static final int thirtySecondStyleableIndex4 = 4;
    public static final int thirtySecondStyleableIndex5 = 5;
    public static final int thirtySecondStyleableIndex6 = 6;
    public static final int thirtySecondStyleableIndex7 = 7;
    public static final int thirtySecondStyleableIndex8 = 8;
    public static final int thirtySecondStyleableIndex9 = 9;
    public static final int thirtySecondStyleableIndex10 = 10;
    public static final int thirtySecondStyleableIndex11 = 11;
    public static final int thirtySecondStyleableIndex12 = 12;
    public static final int thirtySecondStyleableIndex13 = 13;
    public static final int thirtySecondStyleableIndex14 = 14;
    public static final int thirtySecondStyleableIndex15 = 15;
    public static final int thirtySecondStyleableIndex16 = 16;
    public static final int thirtySecondStyleableIndex17 = 17;
    public static final int thirtySecondStyleableIndex18 = 18;
    public static final int thirtySecondStyleableIndex19 = 19;
    public static final int thirtySecondStyleableIndex20 = 20;
    public static final int thirtySecondStyleableIndex21 = 21;
    public static final int thirtySecondStyleableIndex22 = 22;
    /**
     * From here the offset grows by one, because 2130969435 is absent: index 23 reads 2130969436
     * and index 24 reads 2130969437.
     */
    public static final int thirtySecondStyleableIndex23 = 23;
    public static final int thirtySecondStyleableIndex24 = 24;
    /**
     * Index 25 reads 2130969438, the last element.
     */
    public static final int thirtySecondStyleableIndex25 = 25;

    /**
     * Indices into {@link #thirtyThirdStyleable}.
     */
    public static final int thirtyThirdStyleableIndex0 = 0;
    /**
     * thirtyThirdStyleable has sixteen elements; index 1 reads 16842902.
     */
    public static final int thirtyThirdStyleableIndex1 = 1;
    public static final int thirtyThirdStyleableIndex2 = 2;
    public static final int thirtyThirdStyleableIndex3 = 3;
    public static final int thirtyThirdStyleableIndex4 = 4;
    public static final int thirtyThirdStyleableIndex5 = 5;
    public static final int thirtyThirdStyleableIndex6 = 6;
    public static final int thirtyThirdStyleableIndex7 = 7;
    public static final int thirtyThirdStyleableIndex8 = 8;
    public static final int thirtyThirdStyleableIndex9 = 9;
    public static final int thirtyThirdStyleableIndex10 = 10;
    /**
     * Index 11 has no constant, so 16844165 is unnamed; index 12 reads 2130968962.
     */
    public static final int thirtyThirdStyleableIndex12 = 12;
    /**
     * Index 13 (2130968970) and index 15 (2130969471) have no constants either; index 14 reads
     * 2130969443.
     */
    public static final int thirtyThirdStyleableIndex14 = 14;

    /**
     * Indices into {@link #thirtyFourthStyleable}.
     */
    public static final int thirtyFourthStyleableIndex0 = 0;

    /**
     * Indices into {@link #thirtyFifthStyleable}.
     */
    public static final int thirtyFifthStyleableIndex0 = 0;
    /**
     * thirtyFifthStyleable has 63 elements; index 1 reads 16842906, which thirtyThirdStyleable
     * holds at index 4.
     */
    public static final int thirtyFifthStyleableIndex1 = 1;
    public static final int thirtyFifthStyleableIndex2 = 2;
    public static final int thirtyFifthStyleableIndex3 = 3;
    public static final int thirtyFifthStyleableIndex4 = 4;
    public static final int thirtyFifthStyleableIndex5 = 5;
    public static final int thirtyFifthStyleableIndex6 = 6;
    public static final int thirtyFifthStyleableIndex7 = 7;
    public static final int thirtyFifthStyleableIndex8 = 8;
    public static final int thirtyFifthStyleableIndex9 = 9;
    public static final int thirtyFifthStyleableIndex10 = 10;
    public static final int thirtyFifthStyleableIndex11 = 11;
    public static final int thirtyFifthStyleableIndex12 = 12;
    /**
     * Indices 3 to 13 read the consecutive values 2130968689 to 2130968699, so index 13 reads
     * 2130968699 and index 14 jumps to 2130968839.
     */
    public static final int thirtyFifthStyleableIndex13 = 13;
    public static final int thirtyFifthStyleableIndex14 = 14;
    public static final int thirtyFifthStyleableIndex15 = 15;
    public static final int thirtyFifthStyleableIndex16 = 16;
    public static final int thirtyFifthStyleableIndex17 = 17;
    public static final int thirtyFifthStyleableIndex18 = 18;
    public static final int thirtyFifthStyleableIndex19 = 19;
    public static final int thirtyFifthStyleableIndex20 = 20;
    public static final int thirtyFifthStyleableIndex21 = 21;
    public static final int thirtyFifthStyleableIndex22 = 22;
    public static final int thirtyFifthStyleableIndex23 = 23;
    public static final int thirtyFifthStyleableIndex24 = 24;
    public static final int thirtyFifthStyleableIndex25 = 25;
    public static final int thirtyFifthStyleableIndex26 = 26;
    public static final int thirtyFifthStyleableIndex27 = 27;
    public static final int thirtyFifthStyleableIndex28 = 28;
    public static final int thirtyFifthStyleableIndex29 = 29;
    public static final int thirtyFifthStyleableIndex30 = 30;
    public static final int thirtyFifthStyleableIndex31 = 31;
    public static final int thirtyFifthStyleableIndex32 = 32;
    public static final int thirtyFifthStyleableIndex33 = 33;
    public static final int thirtyFifthStyleableIndex34 = 34;
    public static final int thirtyFifthStyleableIndex35 = 35;
    public static final int thirtyFifthStyleableIndex36 = 36;
    public static final int thirtyFifthStyleableIndex37 = 37;
    public static final int thirtyFifthStyleableIndex38 = 38;
    public static final int thirtyFifthStyleableIndex39 = 39;
    public static final int thirtyFifthStyleableIndex40 = 40;
    public static final int thirtyFifthStyleableIndex41 = 41;
    public static final int thirtyFifthStyleableIndex42 = 42;
    public static final int thirtyFifthStyleableIndex43 = 43;
    public static final int thirtyFifthStyleableIndex44 = 44;
    public static final int thirtyFifthStyleableIndex45 = 45;
    public static final int thirtyFifthStyleableIndex46 = 46;
    public static final int thirtyFifthStyleableIndex47 = 47;
    public static final int thirtyFifthStyleableIndex48 = 48;
    public static final int thirtyFifthStyleableIndex49 = 49;
    public static final int thirtyFifthStyleableIndex50 = 50;
    public static final int thirtyFifthStyleableIndex51 = 51;
    public static final int thirtyFifthStyleableIndex52 = 52;
    /**
     * Indices 53 and 54 have no constants, so 2130969350 and 2130969353 stay unnamed; index 55
     * reads 2130969381.
     */
    public static final int thirtyFifthStyleableIndex55 = 55;
    public static final int thirtyFifthStyleableIndex56 = 56;
    public static final int thirtyFifthStyleableIndex57 = 57;
    public static final int thirtyFifthStyleableIndex58 = 58;
    public static final int thirtyFifthStyleableIndex59 = 59;
    public static final int thirtyFifthStyleableIndex60 = 60;
    public static final int thirtyFifthStyleableIndex61 = 61;
    /**
     * Index 62 reads 2130969405, the last of the 63 elements.
     */
    public static final int thirtyFifthStyleableIndex62 = 62;

    /**
     * Indices into {@link #thirtySixthStyleable}.
     */
    public static final int thirtySixthStyleableIndex0 = 0;
    /**
     * thirtySixthStyleable index 1 reads 2130968905 and index 2 reads 2130968906.
     */
    public static final int thirtySixthStyleableIndex1 = 1;
    public static final int thirtySixthStyleableIndex2 = 2;

    /**
     * Attribute id arrays, indexed by the constants above.
     */
    public static final int[] firstStyleable = {16842964, 16843919, 16844096, 2130968895, 2130968917, 2130969121,
            2130969122, 2130969393};

    /**
     * Each array keeps its values in ascending order; reordering one moves its values to new
     * positions, and the constants above would then read different values.
     */
    public static final int[] secondStyleable = {2130969119, 2130969120};

    /**
     * Seven values at positions 0 to 6; 2130968651 at position 0 is read through
     * thirdStyleableIndex0.
     */
    public static final int[] thirdStyleable = {2130968651, 2130968661, 2130968663, 2130968997, 2130969176,
            2130969256, 2130969537};

    /**
     * Position 1 holds 2130968895 and position 9 holds 2130969048, each of which also appears in
     * other arrays at other positions.
     */
    public static final int[] fourthStyleable = {2130968659, 2130968895, 2130969025, 2130969028, 2130969030,
            2130969031, 2130969034, 2130969046, 2130969047, 2130969048, 2130969054, 2130969213};

    /**
     * Thirteen values; the last, at position 12, has no index constant.
     */
    public static final int[] fifthStyleable = {16843840, 2130968659, 2130968670, 2130968671, 2130968672,
            2130968673, 2130968674, 2130968676, 2130968677, 2130968678, 2130968977, 2130969350, 2130969353};

    /**
     * Thirteen values but only one constant, sixthStyleableIndex3, which reads 2130968718; the
     * other twelve positions are unnamed.
     */
    public static final int[] sixthStyleable = {16843071, 16843072, 2130968717, 2130968718, 2130968719,
            2130968721, 2130968722, 2130968723, 2130968817, 2130968818, 2130968820, 2130968821, 2130968823};

    /**
     * 42 values; position 38, 2130969353, is the one position here without an index constant.
     */
    public static final int[] seventhStyleable = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968729, 2130968730, 2130968733, 2130968734, 2130968736, 2130968737, 2130968738,
            2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968751,
            2130968752, 2130968753, 2130968755, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768,
            2130968769, 2130968770, 2130968907, 2130968988, 2130969000, 2130969004, 2130969321, 2130969350,
            2130969353, 2130969359, 2130969468, 2130969472};

    /**
     * Seven values, each named by eighthStyleableIndex0 to eighthStyleableIndex6.
     */
    public static final int[] eighthStyleable = {2130968728, 2130968747, 2130968748, 2130968749, 2130969348,
            2130969365, 2130969366};

    public static final int[] ninthStyleable = {2130968760, 2130968763};

    public static final int[] tenthStyleable = {2130968761, 2130969168, 2130969349};

    public static final int[] eleventhStyleable = {2130969063, 2130969064};

    public static final int[] twelfthStyleable = {2130968668, 2130968669};

    /**
     * A single value, so 0 is the only valid index; any other throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] thirteenthStyleable = {2130968668};

    public static final int[] fourteenthStyleable = {2130969042, 2130969125};

    public static final int[] fifteenthStyleable = {16843017, 16843264, 2130968973};

    /**
     * Also a single value, read only through sixteenthStyleableIndex0.
     */
    public static final int[] sixteenthStyleable = {16843296};

    /**
     * 21 values; positions 17 and 18 have no constants.
     */
    public static final int[] seventeenthStyleable = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968659, 2130968660, 2130968833, 2130968895, 2130968999, 2130969001, 2130969002, 2130969003,
            2130969005, 2130969006, 2130969321, 2130969350, 2130969353, 2130969395, 2130969396};

    public static final int[] eighteenthStyleable = {2130968727, 2130969348, 2130969366};

    /**
     * Ten values; positions 0 and 5 have no constants.
     */
    public static final int[] nineteenthStyleable = {16843277, 2130968857, 2130968858, 2130968859, 2130968860,
            2130969255, 2130969311, 2130969557, 2130969558, 2130969559};

    public static final int[] twentiethStyleable = {16843191, 16843192, 16843193, 16843194, 2130969026,
            2130969035, 2130969036, 2130969043, 2130969044, 2130969048};

    /**
     * Twelve values; positions 7 to 9 have no constants.
     */
    public static final int[] twentyFirstStyleable = {16843237, 2130968720, 2130968729, 2130968731, 2130968732,
            2130968733, 2130969321, 2130969350, 2130969353, 2130969389, 2130969395, 2130969396};

    public static final int[] twentySecondStyleable = {2130968714, 2130969534};

    /**
     * Same contents as twentySecondStyleable, but a separate array created by its own initializer,
     * so a change to one leaves the other as it was.
     */
    public static final int[] twentyThirdStyleable = {2130968714, 2130969534};

    public static final int[] twentyFourthStyleable = {2130969350, 2130969353};

    public static final int[] twentyFifthStyleable = {16843958, 16844159, 2130969124};

    public static final int[] twentySixthStyleable = {16842804, 16844159, 2130969124};

    /**
     * Single-element arrays here and below accept only index 0.
     */
    public static final int[] twentySeventhStyleable = {2130969251};

    public static final int[] twentyEighthStyleable = {2130969168};

    public static final int[] twentyNinthStyleable = {2130968675};

    public static final int[] thirtiethStyleable = {2130968828, 2130968829, 2130968830, 2130968831, 2130968832,
            2130968834, 2130968835, 2130968836, 2130968837, 2130968838};

    public static final int[] thirtyFirstStyleable = {16843039, 2130968608, 2130968633, 2130968656, 2130968659,
            2130968660, 2130968895, 2130969174};

    /**
     * 26 values, every one named; 2130969435 is the one number skipped in the run.
     */
    public static final int[] thirtySecondStyleable = {2130969412, 2130969413, 2130969414, 2130969415, 2130969416,
            2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424,
            2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432,
            2130969433, 2130969434, 2130969436, 2130969437, 2130969438};

    /**
     * Sixteen values; positions 11, 13 and 15 have no constants.
     */
    public static final int[] thirtyThirdStyleable = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968962, 2130968970, 2130969443,
            2130969471};

    public static final int[] thirtyFourthStyleable = {2130969469};

    /**
     * The largest array, with 63 values; positions 53 and 54 lack constants.
     */
    public static final int[] thirtyFifthStyleable = {16842766, 16842906, 16843088, 2130968689, 2130968690,
            2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698,
            2130968699, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968899,
            2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968908, 2130968909, 2130968910,
            2130968911, 2130968912, 2130968913, 2130968914, 2130968918, 2130968983, 2130968984, 2130968985,
            2130968986, 2130968991, 2130968992, 2130968993, 2130968994, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969290, 2130969291, 2130969292, 2130969299, 2130969300, 2130969301,
            2130969350, 2130969353, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969403,
            2130969404, 2130969405};

    /**
     * Three values; 16842804 at position 0 is also the first value of seventhStyleable and
     * twentySixthStyleable.
     */
    public static final int[] thirtySixthStyleable = {16842804, 2130968905, 2130968906};
}
