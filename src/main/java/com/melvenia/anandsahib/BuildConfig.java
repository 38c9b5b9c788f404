package com.melvenia.anandsahib;

/**
 * The build's constants.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.melvenia.anandsahib";
}
