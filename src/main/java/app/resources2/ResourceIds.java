/*
 * Pairs two kinds of static data: int arrays of attribute ids and int constants that name
 * positions inside those arrays. When an array is passed to a styled-attribute lookup, the values
 * come back in that array's order, so a constant picks one slot of the result. The class has no
 * methods and no state beyond these fields; the code pairing a constant with its array lives
 * elsewhere. A position only has meaning relative to one array, because the same id often sits at
 * different positions in different arrays and many constants share a value.
 */
package app.resources2;

// Styleable attribute id arrays and the index constants into them.
public abstract class ResourceIds {

    /**
     * Every INDEX_ field is a static final int set from a literal, which makes it a compile-time
     * constant that javac copies into each class that reads it. Changing a value here therefore
     * does not reach already compiled callers until they are rebuilt. Reading one of these
     * constants does not initialize the class either. Values range from 0 to 73, and repeats are
     * expected: INDEX_A2, INDEX_H1, INDEX_J0 and INDEX_u all hold 0. A constant is a slot number
     * within its own array, not a key that is unique across the class.
     */
    public static final int INDEX_A = 6;
    public static final int INDEX_A0 = 18;
    public static final int INDEX_A1 = 41;
    /**
     * INDEX_A2 = 0 and INDEX_B2 = 1 are distinct constants that happen to share values with
     * INDEX_u and INDEX_v. Reading them as one index space would pick the wrong slot whenever the
     * arrays behind them differ.
     */
    public static final int INDEX_A2 = 0;
    public static final int INDEX_A3 = 1;
    public static final int INDEX_A5 = 5;
    public static final int INDEX_A6 = 7;
    public static final int INDEX_A7 = 43;
    public static final int INDEX_B = 7;
    public static final int INDEX_B0 = 19;
    public static final int INDEX_B2 = 1;
    public static final int INDEX_B3 = 2;
    public static final int INDEX_B5 = 6;
    public static final int INDEX_B6 = 8;
    public static final int INDEX_B7 = 44;
    public static final int INDEX_C = 8;
    public static final int INDEX_C0 = 20;
    public static final int INDEX_C2 = 2;
    public static final int INDEX_C3 = 3;
    public static final int INDEX_C5 = 7;
    public static final int INDEX_C6 = 9;
    public static final int INDEX_C7 = 45;
    public static final int INDEX_D = 9;
    public static final int INDEX_D0 = 21;
    public static final int INDEX_D3 = 4;
    public static final int INDEX_D5 = 8;
    public static final int INDEX_D6 = 10;
    public static final int INDEX_D7 = 46;
    public static final int INDEX_E = 10;
    public static final int INDEX_E0 = 23;
    public static final int INDEX_E1 = 0;
    public static final int INDEX_E3 = 5;
    public static final int INDEX_E5 = 9;
    public static final int INDEX_E6 = 12;
    public static final int INDEX_E7 = 47;
    public static final int INDEX_F = 11;
    public static final int INDEX_F1 = 1;
    public static final int INDEX_F3 = 6;
    public static final int INDEX_F6 = 14;
    public static final int INDEX_F7 = 48;
    public static final int INDEX_G = 12;
    public static final int INDEX_G3 = 7;
    public static final int INDEX_G7 = 49;
    public static final int INDEX_H = 13;
    public static final int INDEX_H1 = 0;
    public static final int INDEX_H2 = 0;
    public static final int INDEX_H3 = 8;
    public static final int INDEX_H6 = 0;
    public static final int INDEX_H7 = 50;
    public static final int INDEX_I = 14;
    public static final int INDEX_I1 = 1;
    public static final int INDEX_I2 = 1;
    public static final int INDEX_I3 = 9;
    public static final int INDEX_I7 = 51;
    public static final int INDEX_J = 15;
    public static final int INDEX_J0 = 0;
    public static final int INDEX_J1 = 2;
    public static final int INDEX_J2 = 2;
    public static final int INDEX_J6 = 0;
    public static final int INDEX_J7 = 52;
    public static final int INDEX_K = 16;
    public static final int INDEX_K2 = 3;
    public static final int INDEX_K6 = 1;
    public static final int INDEX_K7 = 53;
    public static final int INDEX_L = 17;
    public static final int INDEX_L2 = 4;
    public static final int INDEX_L3 = 0;
    public static final int INDEX_L6 = 2;
    public static final int INDEX_L7 = 54;
    public static final int INDEX_M = 18;
    public static final int INDEX_M0 = 0;
    public static final int INDEX_M2 = 5;
    public static final int INDEX_M3 = 1;
    public static final int INDEX_M6 = 3;
    public static final int INDEX_M7 = 55;
    public static final int INDEX_N = 19;
    public static final int INDEX_N0 = 1;
    public static final int INDEX_N2 = 6;
    public static final int INDEX_N3 = 2;
    public static final int INDEX_N5 = 0;
    public static final int INDEX_N6 = 4;
    public static final int INDEX_N7 = 56;
    public static final int INDEX_O = 20;
    public static final int INDEX_O0 = 2;
    public static final int INDEX_O3 = 3;
    public static final int INDEX_O5 = 1;
    public static final int INDEX_O6 = 5;
    public static final int INDEX_O7 = 57;
    public static final int INDEX_P = 21;
    public static final int INDEX_P0 = 3;
    public static final int INDEX_P2 = 0;
    public static final int INDEX_P3 = 4;
    public static final int INDEX_P5 = 2;
    public static final int INDEX_P6 = 6;
    public static final int INDEX_P7 = 58;
    public static final int INDEX_Q = 22;
    public static final int INDEX_Q0 = 4;
    public static final int INDEX_Q2 = 1;
    public static final int INDEX_Q3 = 6;
    public static final int INDEX_Q4 = 0;
    public static final int INDEX_Q6 = 7;
    public static final int INDEX_Q7 = 59;
    public static final int INDEX_R = 23;
    public static final int INDEX_R0 = 5;
    public static final int INDEX_R2 = 2;
    public static final int INDEX_R3 = 7;
    public static final int INDEX_R5 = 0;
    public static final int INDEX_R6 = 8;
    public static final int INDEX_R7 = 60;
    public static final int INDEX_S = 24;
    public static final int INDEX_S0 = 6;
    public static final int INDEX_S2 = 3;
    public static final int INDEX_S3 = 8;
    public static final int INDEX_S5 = 1;
    public static final int INDEX_S6 = 9;
    public static final int INDEX_S7 = 61;
    public static final int INDEX_T = 25;
    public static final int INDEX_T0 = 7;
    public static final int INDEX_T2 = 4;
    public static final int INDEX_T3 = 9;
    public static final int INDEX_T5 = 2;
    public static final int INDEX_T6 = 10;
    /**
     * From here on, the suffix-7 constants and INDEX_a8 through INDEX_c8 carry the largest values
     * in the class, ending at 73. The array a constant of 73 addresses needs at least 74 entries.
     * Only the longest arrays below, such as ATTRS_s, ATTRS_w2 and ATTRS_I6, are that long; most
     * hold fewer than 40.
     */
    public static final int INDEX_T7 = 64;
    public static final int INDEX_U = 26;
    public static final int INDEX_U0 = 8;
    public static final int INDEX_U2 = 5;
    public static final int INDEX_U3 = 10;
    public static final int INDEX_U4 = 0;
    public static final int INDEX_U5 = 3;
    public static final int INDEX_U6 = 11;
    public static final int INDEX_U7 = 65;
    public static final int INDEX_V0 = 9;
    public static final int INDEX_V2 = 6;
    public static final int INDEX_V5 = 4;
    public static final int INDEX_V6 = 12;
    public static final int INDEX_V7 = 66;
    /**
     * INDEX_W through INDEX_Z hold 1 to 4, the same numbers as INDEX_v through INDEX_y. Equal
     * values do not make them interchangeable, since each names a slot only in the array it is
     * paired with.
     */
    public static final int INDEX_W = 1;
    public static final int INDEX_W0 = 10;
    public static final int INDEX_W2 = 7;
    public static final int INDEX_W5 = 5;
    public static final int INDEX_W6 = 13;
    public static final int INDEX_W7 = 67;
    public static final int INDEX_X = 2;
    public static final int INDEX_X0 = 11;
    public static final int INDEX_X2 = 8;
    public static final int INDEX_X3 = 0;
    public static final int INDEX_X4 = 0;
    public static final int INDEX_X5 = 6;
    public static final int INDEX_X6 = 14;
    public static final int INDEX_X7 = 68;
    public static final int INDEX_Y = 3;
    public static final int INDEX_Y0 = 12;
    public static final int INDEX_Y2 = 9;
    public static final int INDEX_Y3 = 1;
    public static final int INDEX_Y5 = 7;
    public static final int INDEX_Y6 = 15;
    public static final int INDEX_Y7 = 69;
    public static final int INDEX_Z = 4;
    public static final int INDEX_Z0 = 13;
    public static final int INDEX_Z1 = 0;
    public static final int INDEX_Z2 = 10;
    public static final int INDEX_Z3 = 2;
    public static final int INDEX_Z5 = 8;
    public static final int INDEX_Z6 = 16;
    public static final int INDEX_Z7 = 70;
    public static final int INDEX_a0 = 5;
    public static final int INDEX_a1 = 14;
    public static final int INDEX_a2 = 1;
    public static final int INDEX_a3 = 11;
    public static final int INDEX_a4 = 3;
    public static final int INDEX_a6 = 9;
    public static final int INDEX_a7 = 17;
    public static final int INDEX_a8 = 71;
    public static final int INDEX_b0 = 6;
    public static final int INDEX_b1 = 15;
    public static final int INDEX_b3 = 12;
    public static final int INDEX_b5 = 0;
    public static final int INDEX_b6 = 10;
    public static final int INDEX_b7 = 18;
    public static final int INDEX_b8 = 72;
    public static final int INDEX_c0 = 7;
    public static final int INDEX_c1 = 16;
    public static final int INDEX_c3 = 13;
    public static final int INDEX_c4 = 0;
    public static final int INDEX_c5 = 1;
    public static final int INDEX_c6 = 11;
    public static final int INDEX_c7 = 19;
    public static final int INDEX_c8 = 73;
    public static final int INDEX_d0 = 8;
    public static final int INDEX_d1 = 17;
    public static final int INDEX_d2 = 0;
    public static final int INDEX_d3 = 14;
    public static final int INDEX_d4 = 1;
    public static final int INDEX_d5 = 2;
    public static final int INDEX_d6 = 12;
    public static final int INDEX_d7 = 20;
    public static final int INDEX_e0 = 9;
    public static final int INDEX_e1 = 18;
    public static final int INDEX_e3 = 15;
    public static final int INDEX_e5 = 3;
    public static final int INDEX_e6 = 13;
    public static final int INDEX_e7 = 21;
    public static final int INDEX_e8 = 0;
    public static final int INDEX_f1 = 19;
    public static final int INDEX_f3 = 16;
    public static final int INDEX_f4 = 0;
    public static final int INDEX_f5 = 4;
    public static final int INDEX_f6 = 14;
    public static final int INDEX_f7 = 22;
    public static final int INDEX_f8 = 1;
    public static final int INDEX_g1 = 20;
    public static final int INDEX_g3 = 19;
    public static final int INDEX_g4 = 1;
    public static final int INDEX_g5 = 5;
    public static final int INDEX_g6 = 15;
    public static final int INDEX_g7 = 23;
    public static final int INDEX_g8 = 2;
    public static final int INDEX_h1 = 21;
    public static final int INDEX_h3 = 20;
    public static final int INDEX_h5 = 6;
    public static final int INDEX_h6 = 16;
    public static final int INDEX_h7 = 24;
    /**
     * INDEX_i0 to INDEX_z0 run 0 to 17 in alphabetical order, continuing into INDEX_A0 = 18 and
     * beyond. Any array addressed by the whole run must therefore have at least 18 entries.
     */
    public static final int INDEX_i0 = 0;
    public static final int INDEX_i1 = 22;
    public static final int INDEX_i2 = 0;
    public static final int INDEX_i3 = 21;
    public static final int INDEX_i5 = 7;
    public static final int INDEX_i6 = 17;
    public static final int INDEX_i7 = 25;
    public static final int INDEX_j0 = 1;
    public static final int INDEX_j1 = 23;
    public static final int INDEX_j2 = 1;
    public static final int INDEX_j4 = 0;
    public static final int INDEX_j5 = 8;
    public static final int INDEX_j6 = 18;
    public static final int INDEX_j7 = 26;
    public static final int INDEX_k0 = 2;
    public static final int INDEX_k1 = 24;
    public static final int INDEX_k2 = 2;
    public static final int INDEX_k3 = 0;
    public static final int INDEX_k4 = 1;
    public static final int INDEX_k5 = 9;
    public static final int INDEX_k6 = 19;
    public static final int INDEX_k7 = 27;
    public static final int INDEX_l0 = 3;
    public static final int INDEX_l1 = 25;
    public static final int INDEX_l3 = 1;
    public static final int INDEX_l4 = 2;
    public static final int INDEX_l6 = 20;
    public static final int INDEX_l7 = 28;
    public static final int INDEX_m0 = 4;
    public static final int INDEX_m1 = 26;
    public static final int INDEX_m3 = 2;
    public static final int INDEX_m6 = 21;
    public static final int INDEX_m7 = 29;
    public static final int INDEX_n0 = 5;
    public static final int INDEX_n1 = 27;
    public static final int INDEX_n3 = 3;
    public static final int INDEX_n4 = 0;
    public static final int INDEX_n5 = 2;
    public static final int INDEX_n6 = 22;
    public static final int INDEX_n7 = 30;
    public static final int INDEX_o0 = 6;
    public static final int INDEX_o1 = 28;
    public static final int INDEX_o4 = 1;
    public static final int INDEX_o5 = 3;
    public static final int INDEX_o6 = 23;
    public static final int INDEX_o7 = 31;
    public static final int INDEX_p0 = 7;
    public static final int INDEX_p1 = 29;
    public static final int INDEX_p3 = 1;
    public static final int INDEX_p4 = 2;
    public static final int INDEX_p5 = 4;
    public static final int INDEX_p6 = 24;
    public static final int INDEX_p7 = 32;
    public static final int INDEX_q0 = 8;
    public static final int INDEX_q1 = 30;
    public static final int INDEX_q3 = 2;
    public static final int INDEX_q5 = 5;
    public static final int INDEX_q6 = 25;
    public static final int INDEX_q7 = 33;
    public static final int INDEX_r0 = 9;
    public static final int INDEX_r1 = 31;
    public static final int INDEX_r3 = 3;
    public static final int INDEX_r5 = 6;
    public static final int INDEX_r6 = 26;
    public static final int INDEX_r7 = 34;
    public static final int INDEX_s0 = 10;
    public static final int INDEX_s1 = 32;
    public static final int INDEX_s3 = 4;
    public static final int INDEX_s4 = 0;
    public static final int INDEX_s7 = 35;
    public static final int INDEX_t0 = 11;
    public static final int INDEX_t1 = 33;
    public static final int INDEX_t3 = 5;
    public static final int INDEX_t4 = 1;
    public static final int INDEX_t6 = 0;
    public static final int INDEX_t7 = 36;
    /**
     * INDEX_u to INDEX_z hold 0 to 5, and together with INDEX_A = 6 through INDEX_U = 26 they form
     * an unbroken run. Read as one series, any array they all index needs at least 27 entries, so
     * positions 0 through 26 are all present.
     */
    public static final int INDEX_u = 0;
    public static final int INDEX_u0 = 12;
    public static final int INDEX_u1 = 34;
    public static final int INDEX_u3 = 7;
    public static final int INDEX_u4 = 2;
    public static final int INDEX_u6 = 1;
    public static final int INDEX_u7 = 37;
    public static final int INDEX_v = 1;
    public static final int INDEX_v0 = 13;
    public static final int INDEX_v1 = 35;
    public static final int INDEX_v3 = 8;
    public static final int INDEX_v4 = 3;
    public static final int INDEX_v5 = 0;
    public static final int INDEX_v6 = 2;
    public static final int INDEX_v7 = 38;
    public static final int INDEX_w = 2;
    public static final int INDEX_w0 = 14;
    public static final int INDEX_w1 = 36;
    public static final int INDEX_w3 = 9;
    public static final int INDEX_w4 = 4;
    public static final int INDEX_w5 = 1;
    public static final int INDEX_w6 = 3;
    public static final int INDEX_w7 = 39;
    public static final int INDEX_x = 3;
    public static final int INDEX_x0 = 15;
    public static final int INDEX_x1 = 37;
    public static final int INDEX_x3 = 10;
    public static final int INDEX_x5 = 2;
    public static final int INDEX_x6 = 4;
    public static final int INDEX_x7 = 40;
    public static final int INDEX_y = 4;
    public static final int INDEX_y0 = 16;
    public static final int INDEX_y1 = 39;
    public static final int INDEX_y5 = 3;
    public static final int INDEX_y6 = 5;
    public static final int INDEX_y7 = 41;
    public static final int INDEX_z = 5;
    public static final int INDEX_z0 = 17;
    public static final int INDEX_z1 = 40;
    public static final int INDEX_z3 = 0;
    public static final int INDEX_z5 = 4;
    public static final int INDEX_z6 = 6;
    public static final int INDEX_z7 = 42;
    /**
     * Twenty-nine ids in ascending order, so valid positions are 0 to 28; a constant such as
     * INDEX_A1 = 41 would lie outside it. The final modifier fixes only the reference, not the
     * contents. The elements stay writable and every reader shares this one instance, so code must
     * only read from it. The first read of any ATTRS_ field triggers class initialization, which
     * builds every array here in textual order. None refers to another, so that order does not
     * matter.
     */
    public static final int[] ATTRS_a = {2130968652, 2130968659, 2130968660, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968945, 2130968968, 2130968969, 2130969001, 2130969136, 2130969144, 2130969150, 2130969151, 2130969155, 2130969175, 2130969199, 2130969325, 2130969458, 2130969515, 2130969523, 2130969524, 2130969655, 2130969659, 2130969796, 2130969810};
    /**
     * A single id, so 0 is the only valid position. The same id also opens ATTRS_T1, ATTRS_y2 and
     * ATTRS_J4, where it is likewise at position 0.
     */
    public static final int[] ATTRS_b = {16842931};
    public static final int[] ATTRS_c = {16843071};
    /**
     * Zero-length, so no index is inside it, not even 0, and a lookup with it returns no slots.
     * Every INDEX_ constant is out of range for this array.
     */
    public static final int[] ATTRS_d = new int[0];
    /**
     * Six entries, five of which also appear in ATTRS_a, but at other positions. For example,
     * 2130969136 sits at position 3 here and at position 13 in ATTRS_a. A constant worked out for
     * one of these arrays gives a different attribute when used with the other.
     */
    public static final int[] ATTRS_e = {2130968652, 2130968659, 2130968814, 2130969136, 2130969659, 2130969810};
    public static final int[] ATTRS_f = {2130969030, 2130969182};
    public static final int[] ATTRS_g = {16842994, 2130968727, 2130968730, 2130969314, 2130969315, 2130969453, 2130969593, 2130969601};
    public static final int[] ATTRS_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The id 2130968961's neighbour 16843161 is at position 1 here, but ATTRS_j and ATTRS_I5 hold
     * it at position 0. That is why the index for one id depends on which array was passed.
     */
    public static final int[] ATTRS_i = {16842960, 16843161};
    public static final int[] ATTRS_j = {16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_k = {16842964, 16843919, 16844096, 2130969001, 2130969031, 2130969303, 2130969304, 2130969305, 2130969645};
    public static final int[] ATTRS_l = {2130969636, 2130969637, 2130969641, 2130969642};
    public static final int[] ATTRS_m = {2130969299, 2130969300, 2130969301};
    /**
     * A second zero-length array, built by its own new expression. It is a separate object from
     * ATTRS_d, so comparing the two with == gives false even though both are empty.
     */
    public static final int[] ATTRS_n = new int[0];
    public static final int[] ATTRS_o = {16843033, 2130969623, 2130969793, 2130969794};
    public static final int[] ATTRS_p = {16843074, 2130969787, 2130969788, 2130969789};
    public static final int[] ATTRS_q = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Twenty-two entries, valid positions 0 to 21. Its ids at positions 16, 17, 20 and 21 also
     * appear in ATTRS_s6, where they move to positions 12 through 15.
     */
    public static final int[] ATTRS_r = {16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968981, 2130968982, 2130968983, 2130968984, 2130968986, 2130968987, 2130968988, 2130968989, 2130969005, 2130969065, 2130969101, 2130969111, 2130969227, 2130969307, 2130969702, 2130969757};
    /**
     * Well over a hundred ids in ascending order, so even the highest constant in the class, 73,
     * falls inside it. An index derived from a shorter array still points at an unrelated id here,
     * since positions are not shared between arrays.
     */
    public static final int[] ATTRS_s = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617, 2130968620, 2130968621, 2130968622, 2130968623, 2130968643, 2130968700, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968732, 2130968733, 2130968760, 2130968771, 2130968827, 2130968828, 2130968829, 2130968831, 2130968832, 2130968833, 2130968834, 2130968859, 2130968861, 2130968883, 2130968914, 2130968965, 2130968966, 2130968967, 2130968971, 2130968976, 2130968994, 2130968995, 2130968998, 2130968999, 2130969000, 2130969150, 2130969168, 2130969310, 2130969311, 2130969312, 2130969313, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969486, 2130969487, 2130969488, 2130969514, 2130969516, 2130969531, 2130969533, 2130969534, 2130969535, 2130969563, 2130969566, 2130969567, 2130969568, 2130969611, 2130969612, 2130969666, 2130969725, 2130969727, 2130969728, 2130969729, 2130969731, 2130969732, 2130969733, 2130969734, 2130969745, 2130969746, 2130969813, 2130969814, 2130969816, 2130969817, 2130969856, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879};
    /**
     * Twenty-seven entries, so valid positions are 0 to 26. That is exactly the span covered by
     * the unbroken run INDEX_u through INDEX_U.
     */
    public static final int[] ATTRS_t = {2130968641, 2130968653, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130969152, 2130969153, 2130969226, 2130969383, 2130969387, 2130969465, 2130969467, 2130969854, 2130969855};
    public static final int[] ATTRS_V = {16843065, 2130969141, 2130969176, 2130969181, 2130969397, 2130969585, 2130969587, 2130969825, 2130969828, 2130969835};
    public static final int[] ATTRS_f0 = {2130968619, 2130968661, 2130969001, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969145, 2130969392, 2130969457, 2130969478, 2130969480, 2130969481, 2130969545};
    public static final int[] ATTRS_g0 = {16843072, 2130968889, 2130969193, 2130969572, 2130969580};
    /**
     * Twenty-four entries in ascending order. Positions 21 and 22 hold the same pair that makes up
     * all of ATTRS_e4, so that pair's index is 21 or 22 here but 0 or 1 there.
     */
    public static final int[] ATTRS_h0 = {16843039, 16843040, 16843840, 2130968661, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968692, 2130968693, 2130968694, 2130968695, 2130969118, 2130969330, 2130969331, 2130969332, 2130969478, 2130969480, 2130969481, 2130969485, 2130969572, 2130969580, 2130969584};
    public static final int[] ATTRS_F0 = {2130968624};
    public static final int[] ATTRS_G0 = {2130969530, 2130969583};
    /**
     * Thirteen entries that share five ids with ATTRS_l5. For example, 2130968908 is at position
     * 10 here but at position 3 in ATTRS_l5, because ATTRS_l5 also includes the ids in between
     * that this array skips.
     */
    public static final int[] ATTRS_H0 = {16843071, 16843072, 2130968736, 2130968737, 2130968738, 2130968740, 2130968741, 2130968742, 2130968905, 2130968906, 2130968908, 2130968909, 2130968911};
    /**
     * Eleven consecutive ids, so the position of any entry equals its id minus 2130968744. For
     * example, the last id, 2130968754, is at position 10.
     */
    public static final int[] ATTRS_I0 = {2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754};
    public static final int[] ATTRS_K0 = {16843016, 2130968757, 2130968758, 2130968759};
    /**
     * Forty-two entries, valid positions 0 to 41. Any constant of 42 or more, such as the suffix-7
     * values from INDEX_y7 upward, would be out of range for it.
     */
    public static final int[] ATTRS_L0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968763, 2130968764, 2130968768, 2130968769, 2130968772, 2130968773, 2130968774, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968787, 2130968788, 2130968789, 2130968791, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130969017, 2130969142, 2130969156, 2130969160, 2130969548, 2130969572, 2130969580, 2130969590, 2130969747, 2130969762};
    public static final int[] ATTRS_B1 = {2130968762, 2130968783, 2130968784, 2130968785, 2130969569, 2130969602, 2130969603};
    public static final int[] ATTRS_C1 = {2130969177, 2130969179, 2130969180};
    public static final int[] ATTRS_D1 = {2130968803, 2130968806};
    public static final int[] ATTRS_G1 = {2130968804, 2130969361, 2130969570};
    public static final int[] ATTRS_K1 = {2130968818, 2130968819, 2130968820, 2130968912, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969048, 2130969113, 2130969386, 2130969557, 2130969559, 2130969646, 2130969796, 2130969798, 2130969799, 2130969806, 2130969809, 2130969812};
    public static final int[] ATTRS_L1 = {2130969237, 2130969238};
    public static final int[] ATTRS_M1 = {16843173, 16843551, 16844359, 2130968625, 2130969222};
    /**
     * Four entries. The first two ids match the first two of ATTRS_K3, but after that the arrays
     * diverge. For example, 2130968734 is at position 2 here and at position 5 in ATTRS_K3.
     */
    public static final int[] ATTRS_N1 = {16843015, 2130968724, 2130968734, 2130968735};
    /**
     * This array and ATTRS_R1 hold the same ids at positions 0 through 12. At position 13 they
     * diverge, because ATTRS_R1 inserts two extra ids there. So an index up to 12 reads the same
     * id from both, and any higher index does not.
     */
    public static final int[] ATTRS_O1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968632, 2130968681, 2130968682, 2130968683, 2130968756, 2130968894, 2130968895, 2130968980, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969132, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969297, 2130969302, 2130969447, 2130969448, 2130969494, 2130969501, 2130969507, 2130969525, 2130969526, 2130969527, 2130969838, 2130969840, 2130969842, 2130969861};
    /**
     * Opens with the same id as ATTRS_O1 and ATTRS_R1, but already differs at position 1 (16842965
     * here, 16842960 there). None of its indexes can be carried over to those arrays.
     */
    public static final int[] ATTRS_P1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968681, 2130968682, 2130968683, 2130968756, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968891, 2130968894, 2130968895, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969132, 2130969231, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969297, 2130969298, 2130969302};
    public static final int[] ATTRS_Q1 = {2130968897, 2130969506};
    public static final int[] ATTRS_R1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968632, 2130968681, 2130968682, 2130968683, 2130968756, 2130968890, 2130968894, 2130968895, 2130968963, 2130968980, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969132, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969281, 2130969282, 2130969283, 2130969284, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969297, 2130969302, 2130969447, 2130969448, 2130969494, 2130969501, 2130969507, 2130969527, 2130969634, 2130969840, 2130969842};
    public static final int[] ATTRS_S1 = {2130969221, 2130969644};
    public static final int[] ATTRS_T1 = {16842931, 2130969234, 2130969235, 2130969236, 2130969285, 2130969295, 2130969296};
    public static final int[] ATTRS_U1 = {2130968640, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968946, 2130968947, 2130968948, 2130969394};
    public static final int[] ATTRS_V1 = {2130968638, 2130968639, 2130968680, 2130968826, 2130968985, 2130969117, 2130969610, 2130969768};
    /**
     * A single id that recurs in many arrays at different positions: 0 here, 3 in ATTRS_k and 12
     * in ATTRS_a. Each array needs its own index for it.
     */
    public static final int[] ATTRS_W1 = {2130969001};
    public static final int[] ATTRS_X1 = {2130968817, 2130969001, 2130969041, 2130969042, 2130969142, 2130969590, 2130969594};
    /**
     * Two entries. ATTRS_c2 holds only the first of them, so index 0 reads the same id from both
     * arrays, and index 1 exists only here.
     */
    public static final int[] ATTRS_Y1 = {2130968684, 2130968685};
    public static final int[] ATTRS_b2 = {16842766, 2130968661, 2130968662, 2130968699, 2130969001, 2130969017, 2130969056, 2130969057, 2130969142, 2130969154, 2130969385, 2130969521, 2130969548, 2130969572, 2130969580, 2130969590, 2130969850};
    public static final int[] ATTRS_c2 = {2130968684};
    public static final int[] ATTRS_e2 = {2130969210, 2130969308};
    /**
     * Eight consecutive ids, so position equals id minus 2130969102. The last one, 2130969109, is
     * at position 7.
     */
    public static final int[] ATTRS_f2 = {2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109};
    public static final int[] ATTRS_g2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969100, 2130969110, 2130969111, 2130969112, 2130969847};
    public static final int[] ATTRS_h2 = {16843017, 16843264, 2130969115};
    /**
     * Three entries. ATTRS_m2 drops the middle one, so 16842961 is at position 2 here but at
     * position 1 there.
     */
    public static final int[] ATTRS_l2 = {16842755, 16842960, 16842961};
    public static final int[] ATTRS_m2 = {16842755, 16842961};
    public static final int[] ATTRS_n2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_o2 = {16843173, 16844052};
    public static final int[] ATTRS_p2 = {2130968627, 2130968696, 2130968718, 2130968913, 2130968934, 2130969169, 2130969170, 2130969171, 2130969172, 2130969476, 2130969550, 2130969551, 2130969553, 2130969863};
    public static final int[] ATTRS_q2 = {2130969330, 2130969331, 2130969332, 2130969478, 2130969480, 2130969481, 2130969483, 2130969485};
    /**
     * Nineteen entries. ATTRS_j8 repeats this array's positions 1 through 11 at its own positions
     * 0 through 10. An index from one array is therefore off by one for that stretch of the other.
     */
    public static final int[] ATTRS_r2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968938, 2130969116, 2130969447, 2130969449, 2130969838, 2130969840, 2130969842};
    /**
     * Twenty-one entries, the same count as ATTRS_u2. The two arrays agree at positions 0 through
     * 15 and then shift apart: 2130969865 is at position 16 here but at 17 in ATTRS_u2, because
     * ATTRS_u2 places 2130969864 at 16.
     */
    public static final int[] ATTRS_s2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968938, 2130969116, 2130969447, 2130969449, 2130969840, 2130969842, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869};
    public static final int[] ATTRS_t2 = {2130968938, 2130968980, 2130969116, 2130969219, 2130969449, 2130969494, 2130969496, 2130969497, 2130969498, 2130969499, 2130969604, 2130969840};
    public static final int[] ATTRS_u2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968938, 2130969116, 2130969447, 2130969449, 2130969840, 2130969842, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868};
    public static final int[] ATTRS_v2 = {2130969116, 2130969449, 2130969450, 2130969451, 2130969468, 2130969470, 2130969471, 2130969844, 2130969845, 2130969846, 2130969858, 2130969859, 2130969860};
    /**
     * About seventy-six entries, enough that even index 73, the highest constant in the class,
     * lands inside it. It opens with the same id as ATTRS_O1, ATTRS_P1, ATTRS_R1 and ATTRS_o8.
     */
    public static final int[] ATTRS_w2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968681, 2130968682, 2130968683, 2130968756, 2130968894, 2130968895, 2130969132, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969297, 2130969302, 2130969384, 2130969389, 2130969396, 2130969400};
    public static final int[] ATTRS_x2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968969, 2130968974, 2130969390, 2130969588};
    public static final int[] ATTRS_y2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_z2 = {2130969174, 2130969178, 2130969834};
    public static final int[] ATTRS_D2 = {16843436, 16843437};
    public static final int[] ATTRS_E2 = {2130968654, 2130968655, 2130968656, 2130968657, 2130968661};
    /**
     * Six consecutive ids, so position equals id minus 2130969333, giving valid positions 0 to 5.
     */
    public static final int[] ATTRS_F2 = {2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338};
    public static final int[] ATTRS_G2 = {16843296, 16843916, 2130968993, 2130969597, 2130969598, 2130969599, 2130969600};
    public static final int[] ATTRS_O2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968661, 2130968662, 2130968922, 2130969001, 2130969155, 2130969157, 2130969158, 2130969159, 2130969161, 2130969162, 2130969548, 2130969572, 2130969580, 2130969647, 2130969648, 2130969811};
    public static final int[] ATTRS_j3 = {16842766, 2130968761, 2130969569, 2130969603};
    public static final int[] ATTRS_o3 = {16843277, 2130968661, 2130968951, 2130968952, 2130968953, 2130968954, 2130969463, 2130969532, 2130969880, 2130969881, 2130969882};
    public static final int[] ATTRS_y3 = {16843191, 16843192, 16843193, 16843194, 2130969191, 2130969203, 2130969204, 2130969211, 2130969212, 2130969217};
    public static final int[] ATTRS_J3 = {16843237, 2130968739, 2130968763, 2130968765, 2130968766, 2130968767, 2130968768, 2130969548, 2130969572, 2130969580, 2130969638, 2130969647, 2130969648};
    /**
     * Eleven entries. Both ids of ATTRS_b4 appear here, at positions 5 and 10, while ATTRS_b4
     * holds them at 0 and 1. The lone id of ATTRS_L5 is also found here at position 10.
     */
    public static final int[] ATTRS_K3 = {16843015, 2130968724, 2130968726, 2130968728, 2130968729, 2130968734, 2130968755, 2130968770, 2130969019, 2130969026, 2130969852};
    public static final int[] ATTRS_V3 = {2130969639, 2130969640};
    public static final int[] ATTRS_W3 = {2130968970, 2130968972, 2130968973, 2130968975, 2130969228};
    public static final int[] ATTRS_b4 = {2130968734, 2130969852};
    /**
     * Two entries. This same pair appears inside many larger arrays, for instance at positions 21
     * and 22 of ATTRS_h0 and at 62 and 63 of ATTRS_I6.
     */
    public static final int[] ATTRS_e4 = {2130969572, 2130969580};
    public static final int[] ATTRS_h4 = {2130969772, 2130969773, 2130969774, 2130969775, 2130969829, 2130969830, 2130969831};
    public static final int[] ATTRS_i4 = {16843958, 16844159, 2130969307};
    /**
     * Differs from ATTRS_i4 only at position 0. Positions 1 and 2 hold the same ids in both, so
     * only index 0 gives a different attribute between the two.
     */
    public static final int[] ATTRS_m4 = {16842804, 16844159, 2130969307};
    public static final int[] ATTRS_q4 = {2130968661, 2130968805, 2130969220};
    public static final int[] ATTRS_r4 = {2130969326, 2130969328, 2130969457, 2130969656, 2130969797};
    public static final int[] ATTRS_x4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Twenty-three entries, valid positions 0 to 22.
     */
    public static final int[] ATTRS_y4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968626, 2130968898, 2130969161, 2130969162, 2130969466, 2130969586, 2130969819};
    public static final int[] ATTRS_z4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969520, 2130969649};
    public static final int[] ATTRS_A4 = {2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406};
    public static final int[] ATTRS_B4 = {2130968629, 2130968632, 2130968980, 2130969446, 2130969448, 2130969494, 2130969525, 2130969526, 2130969527, 2130969840};
    public static final int[] ATTRS_C4 = {2130969469, 2130969472};
    public static final int[] ATTRS_D4 = {2130968635, 2130968935, 2130969231, 2130969407, 2130969447, 2130969591};
    public static final int[] ATTRS_E4 = {2130968955, 2130969232};
    public static final int[] ATTRS_F4 = {2130969699, 2130969700, 2130969701};
    public static final int[] ATTRS_G4 = {16843093, 16843097, 16843173, 2130969329, 2130969572};
    public static final int[] ATTRS_H4 = {2130968615, 2130968661, 2130969001, 2130969189, 2130969190, 2130969195, 2130969196, 2130969200, 2130969201, 2130969202, 2130969214, 2130969215, 2130969216, 2130969217, 2130969225, 2130969391};
    public static final int[] ATTRS_I4 = {2130969135, 2130969198, 2130969393, 2130969478, 2130969483, 2130969485, 2130969572, 2130969580};
    /**
     * Thirty-six entries, valid positions 0 to 35. A constant of 36 or more, such as INDEX_t7 =
     * 36, would fall outside it.
     */
    public static final int[] ATTRS_J4 = {16842931, 16842964, 16842973, 16843039, 2130968702, 2130968972, 2130968973, 2130968991, 2130969001, 2130969135, 2130969190, 2130969192, 2130969194, 2130969195, 2130969196, 2130969197, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969213, 2130969215, 2130969217, 2130969218, 2130969391, 2130969572, 2130969580, 2130969650, 2130969651, 2130969652, 2130969653, 2130969820};
    public static final int[] ATTRS_K4 = {2130968802, 2130969697};
    public static final int[] ATTRS_L4 = {2130968642, 2130968977, 2130968978, 2130968979, 2130969306, 2130969380, 2130969388, 2130969452, 2130969461, 2130969474, 2130969549, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969821, 2130969822, 2130969823};
    public static final int[] ATTRS_M4 = {16843126, 16843465, 2130969475};
    public static final int[] ATTRS_N4 = {2130969635};
    public static final int[] ATTRS_O4 = {16842972, 16843551, 2130969273, 2130969447, 2130969861};
    public static final int[] ATTRS_P4 = {2130969361};
    public static final int[] ATTRS_R4 = {2130969398, 2130969853};
    public static final int[] ATTRS_S4 = {2130969477, 2130969484};
    public static final int[] ATTRS_T4 = {16842948, 16842987, 16842993, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969233, 2130969547, 2130969609, 2130969624};
    public static final int[] ATTRS_V4 = {2130969183};
    public static final int[] ATTRS_W4 = {2130968691};
    public static final int[] ATTRS_Y4 = {16842804, 16843087, 16843088, 2130968661, 2130968956, 2130968959, 2130969001, 2130969114, 2130969143, 2130969457, 2130969647, 2130969648, 2130969795};
    /**
     * Twenty-nine entries, valid positions 0 to 28.
     */
    public static final int[] ATTRS_Z4 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968630, 2130968631, 2130968644, 2130968651, 2130968661, 2130968807, 2130968888, 2130968958, 2130969119, 2130969135, 2130969143, 2130969163, 2130969230, 2130969528, 2130969529, 2130969560, 2130969561, 2130969562, 2130969654, 2130969663, 2130969851, 2130969862};
    public static final int[] ATTRS_a5 = {2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927};
    /**
     * Eleven entries, opening with seven consecutive ids, so positions 0 to 6 hold 2130968905
     * through 2130968911 in order.
     */
    public static final int[] ATTRS_l5 = {2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130969572, 2130969580, 2130969647, 2130969648};
    public static final int[] ATTRS_m5 = {16843039, 16843040, 16843840, 2130968661, 2130968686, 2130968916, 2130969572, 2130969580};
    /**
     * Thirty entries, valid positions 0 to 29.
     */
    public static final int[] ATTRS_s5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969133, 2130969134, 2130969223, 2130969224, 2130969399, 2130969769, 2130969770, 2130969771, 2130969776, 2130969777, 2130969778, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969790, 2130969791, 2130969792, 2130969825, 2130969826, 2130969827, 2130969832, 2130969833, 2130969834};
    public static final int[] ATTRS_t5 = {2130969606, 2130969607, 2130969608};
    public static final int[] ATTRS_u5 = {16843039, 2130968613, 2130968633, 2130968658, 2130968661, 2130968662, 2130969001, 2130969381, 2130969572, 2130969580};
    public static final int[] ATTRS_F5 = {16842930, 16843126, 16843131, 16843362, 2130969515};
    /**
     * Two entries. Its id 2130968896 is at position 1 here but at position 0 in ATTRS_l8.
     */
    public static final int[] ATTRS_G5 = {16842960, 2130968896};
    /**
     * Same six ids in the same order as ATTRS_h, so any index reads the same id from either array.
     * They are still separate array objects, so a write to the elements of one does not show up in
     * the other.
     */
    public static final int[] ATTRS_H5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_I5 = {16843161};
    public static final int[] ATTRS_J5 = {2130968960};
    public static final int[] ATTRS_K5 = {16843044, 16843045, 16843074, 2130969592, 2130969617, 2130969664, 2130969665, 2130969667, 2130969779, 2130969780, 2130969781, 2130969824, 2130969836, 2130969837};
    public static final int[] ATTRS_L5 = {2130969852};
    public static final int[] ATTRS_M5 = {16842754, 16842994, 16843087};
    /**
     * Twenty-seven ids in ascending order, valid positions 0 to 26.
     */
    public static final int[] ATTRS_Q5 = {2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969691, 2130969692, 2130969694, 2130969695, 2130969696};
    /**
     * Sixteen entries. Its last four ids also appear in ATTRS_r, where they sit at positions 16,
     * 17, 20 and 21 rather than 12 to 15.
     */
    public static final int[] ATTRS_s6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969101, 2130969111, 2130969702, 2130969757};
    public static final int[] ATTRS_G6 = {2130969752};
    /**
     * Seventy-four entries, so its last valid position is 73. That is also the largest value any
     * INDEX_ constant holds (INDEX_c8); one more slot of index would step past its end.
     */
    public static final int[] ATTRS_I6 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968936, 2130968937, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969027, 2130969028, 2130969032, 2130969137, 2130969138, 2130969139, 2130969140, 2130969146, 2130969147, 2130969148, 2130969149, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969503, 2130969504, 2130969505, 2130969517, 2130969518, 2130969519, 2130969572, 2130969580, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969660, 2130969661, 2130969662};
    public static final int[] ATTRS_d8 = {16842804, 2130969015, 2130969016};
    /**
     * Thirty entries in ascending order. Positions 5 to 10 hold the same six consecutive ids that
     * ATTRS_a keeps at positions 3 to 8, a direct case of one id taking two different indexes.
     */
    public static final int[] ATTRS_h8 = {16842927, 16843072, 2130968725, 2130968815, 2130968816, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130969325, 2130969327, 2130969382, 2130969391, 2130969455, 2130969456, 2130969515, 2130969655, 2130969657, 2130969658, 2130969796, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805, 2130969807, 2130969808};
    public static final int[] ATTRS_i8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968661, 2130969589};
    public static final int[] ATTRS_j8 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969838};
    public static final int[] ATTRS_k8 = {16842960, 2130968650, 2130968892, 2130968893, 2130968996, 2130969232, 2130969444, 2130969494, 2130969625, 2130969839, 2130969841};
    /**
     * Five entries. It opens with the id that ATTRS_G5 holds at position 1.
     */
    public static final int[] ATTRS_l8 = {2130968896, 2130969541, 2130969542, 2130969543, 2130969544};
    public static final int[] ATTRS_m8 = {16842752, 16842970, 2130969479, 2130969482, 2130969767};
    public static final int[] ATTRS_n8 = {16842964, 2130968661, 2130968662};
    /**
     * A single id, the same one that opens ATTRS_O1, ATTRS_P1, ATTRS_R1 and ATTRS_w2, so 0 is its
     * only valid position.
     */
    public static final int[] ATTRS_o8 = {16842948};
    /**
     * Three entries, valid positions 0 to 2. Its first id is also at position 0 of ATTRS_G5 and
     * ATTRS_k8, but at position 1 of ATTRS_i, ATTRS_l2, ATTRS_O1 and ATTRS_R1.
     */
    public static final int[] ATTRS_p8 = {16842960, 16842994, 16842995};
}
