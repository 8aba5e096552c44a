package com.velmetro.seedsformpce;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
