package com.bradefen.ane.flashlight;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Turns the torch on or off on the camera that prepare opened.
 */
public class SwitchFunction implements FREFunction {

    private String TAG = "FlashlightANE";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // get possession of Context
        FlashlightContext cnt = (FlashlightContext) context;

        boolean on;

        // read argument
        try
        {
            on = args[0].getAsBool();
        }
        catch (Exception e)
        {
            Log.e( TAG, e.toString() );
            return null;
        }

        cnt.switchFlashlight(on);

        return null;
    }
}
