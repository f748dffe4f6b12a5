package ru.fenrivex.physical.utils;

public final class Push {

    /**
     * Codes are strings, so compare them with equals.
     */
    public static final String WAKE_TYPE_DEFAULT = "0";
    public static final String WAKE_TYPE_FNS = "1";
    public static final String WAKE_TYPE_GIBDD = "2";
    public static final String WAKE_TYPE_STATE_DUTY = "3";
    public static final String WAKE_TYPE_NEWS = "5";

}
