package com.android.utils;

/**
 * Pref keys and request codes shared by the screens. The request codes stay below 256 (a
 * permission request may use only 8 bits) and apart from the literal codes in the screens.
 */
public class Constant {

    public static final String DISABLE_ACCOUNT = "disable_account";
    public static final String DISABLE_AD = "disable_ad";

    public static final int READ_WRITE_PERMISSION = 21;
    public static final int READ_WRITE_PERMISSION_MYWORKS = 22;
    public static final int READ_WRITE_PERMISSION_GALLERY = 23;
    public static final int READ_WRITE_PERMISSION_CAMERA = 24;
    public static final int READ_WRITE_PERMISSION_TATTOOIDES = 25;
}
