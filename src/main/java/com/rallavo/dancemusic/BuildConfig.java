package com.rallavo.dancemusic;

public final class BuildConfig {
    public static final String APPLICATION_ID = "mar.radio.charts";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "radio_02";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.1";
    // Fields from build type: release
    public static final boolean DEBUG = false;
}
