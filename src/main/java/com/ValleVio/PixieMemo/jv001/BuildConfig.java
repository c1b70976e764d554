package com.ValleVio.PixieMemo.jv001;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
