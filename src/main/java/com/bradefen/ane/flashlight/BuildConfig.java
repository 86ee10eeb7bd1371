package com.bradefen.ane.flashlight;

/**
 * Automaticaly generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
