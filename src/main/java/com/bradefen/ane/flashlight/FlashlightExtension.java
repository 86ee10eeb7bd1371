package com.bradefen.ane.flashlight;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * This class is used to create context objects through
 * which the ActionScript code and the Java code can interact.
 */

public class FlashlightExtension implements FREExtension {

    // the name of this class for using as Log tag
    private static String TAG = FlashlightExtension.class.getName();

    /**
     * Holds only the latest context. Each createContext call replaces it, and dispose sets it to
     * null.
     */
    public static FREContext context;

    @Override
    public FREContext createContext(String extId) {
        // Every call builds a fresh FlashlightContext with its own camera state.
        context = new FlashlightContext();

        return context;
    }

    // This method is called by the runtime, when it has been determined that
    // there will be no further
    // interaction with the extension.
    // The method should clean up any resources held by the extension and any
    // context objects that are no longer referenced.
    @Override
    public void dispose() {

        Log.d(TAG, "NativeExtension disposed.");


        // clean up
        context = null;
    }

    // called by the runtime when the extension is initialized
    @Override
    public void initialize() {

        Log.d(TAG, "NativeExtension initialized.");

    }
}
