package com.bradefen.ane.flashlight;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Prepares the camera for the torch with true, and stops its preview with false.
 */
public class PrepareFunction implements FREFunction {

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

        cnt.prepareFlashlight(on);

        return null;
    }
}
