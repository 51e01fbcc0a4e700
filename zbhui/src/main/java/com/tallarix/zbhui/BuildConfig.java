package com.tallarix.zbhui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
