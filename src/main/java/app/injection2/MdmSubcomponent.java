package app.injection2;

/**
 * Combines the D5, I5 and K5 interfaces listed below into one subcomponent type.
 */
public
abstract class MdmSubcomponent
    implements D5.b_2,
        I5.a_2.a_3,
        I5.b_2.d_2,
        K5.a_2 {}
