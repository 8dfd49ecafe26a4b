package com.syvivel.tomatotime;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
