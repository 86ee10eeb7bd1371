/*
 * Returns to ActionScript the image path stored on the context, wrapped as a string object; it is
 * empty until a picture path has been set.
 */
package com.bradefen.ane.flashlight;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetImagePathFunction implements FREFunction {

    private String TAG = "FlashlightANE";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // get possession of Context
        FlashlightContext cnt = (FlashlightContext) context;

        // get image path
        String imagePath = cnt.getImagePath();

        FREObject result = null;

        //prepare result
        try
        {
            result = FREObject.newObject(imagePath);
        }
        catch (FREWrongThreadException e)
        {
            // A wrong-thread failure is only logged, leaving the result null.
            Log.e( TAG, e.toString() );
        }

        // return result
        return result;
    }
}
