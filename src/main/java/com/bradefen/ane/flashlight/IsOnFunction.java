package com.bradefen.ane.flashlight;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Reports the flag kept by the context, which tracks the last requested state, or the camera's
 * flash mode when its preview starts, rather than polling the camera hardware.
 */
public class IsOnFunction implements FREFunction {

    private String TAG = "FlashlightANE";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // get possession of Context
        FlashlightContext cnt = (FlashlightContext) context;

        // perform check
        boolean r = cnt.isFlashlightOn();

        // prepare result
        FREObject result = null;

        //prepare result
        try
        {
            // If this runs off the runtime thread, the exception is logged and ActionScript
            // receives null.
            result = FREObject.newObject(r);
        }
        catch (FREWrongThreadException e)
        {
            Log.e( TAG, e.toString() );
        }

        // return result
        return result;
    }
}
