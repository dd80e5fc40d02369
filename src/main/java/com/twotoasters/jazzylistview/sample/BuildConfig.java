package com.twotoasters.jazzylistview.sample;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
