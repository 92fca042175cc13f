package com.elrilor.xxgy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
