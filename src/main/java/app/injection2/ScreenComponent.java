package app.injection2;

/**
 * Combines the D5, H5 and K5 interfaces listed below into one component type.
 */
public
abstract class ScreenComponent
    implements D5.e_2,
        H5.c_2.c_3,
        K5.a_2 {}
