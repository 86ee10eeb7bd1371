/*
 * Starts the picture activity through the context and returns null at once; the resulting image
 * path is read later with getImagePath.
 */
package com.bradefen.ane.flashlight;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class TakePictureFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FlashlightContext cnt = (FlashlightContext) context;

        cnt.startTakePictureActivity(false);

        return null;
    }
}
