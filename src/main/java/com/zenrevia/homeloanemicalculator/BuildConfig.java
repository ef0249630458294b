package com.zenrevia.homeloanemicalculator;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.zenrevia.homeloanemicalculator";
    public final static String BUILD_TYPE = "release";
    public final static String VERSION_NAME = "3.9.9";
    public final static int VERSION_CODE = 13;
}
