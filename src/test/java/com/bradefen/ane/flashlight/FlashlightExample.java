/*
 * Walks one whole session in the order the extension needs: check support, prepare, let the
 * preview surface be laid out, use the torch, take a picture, then stop the preview and dispose
 * the context before the extension. Each printed line shows the call, what it returned and the
 * flash mode or camera state that follows from it.
 */
package com.bradefen.ane.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

/**
 * The start: plays the AIR runtime under Robolectric (see AirRuntime), calls each function by its
 * name as ActionScript does and prints what it returns, and each status event. No assertions; it is
 * left out of the plain test run. Run: mvn -q test -Dtest=FlashlightExample
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightExample {

    @Test
    public void run() throws Exception {
        AirRuntime air = new AirRuntime(true);
        // This replaces the receiver that AirRuntime set, so events are printed here instead of
        // being collected in air.events.
        air.context.setStatusEventReceiver((code, level) -> System.out.println("status event: " + code + " " + level));
        System.out.println("initialize, createContext, getFunctions: " + new TreeSet<>(air.functions.keySet()));

        System.out.println("isSupported -> " + air.call("isSupported").getAsBool());
        // prepare returns null, so string concatenation prints the word null.
        System.out.println("prepare(true) -> " + air.call("prepare", FREObject.newObject(true)));
        air.layOutPreview();
        // The camera is read only after layOutPreview, because it stays null until the surface
        // callbacks have run.
        Camera camera = ((FlashlightContext) air.context).camera;
        System.out.println("  preview surface laid out, camera previewing: " + shadowOf(camera).isPreviewing());
        System.out.println("isOn -> " + air.call("isOn").getAsBool());
        System.out.println("switch(true) -> " + air.call("switch", FREObject.newObject(true))
                + ", flash mode: " + camera.getParameters().getFlashMode());
        System.out.println("switch(false) -> " + air.call("switch", FREObject.newObject(false))
                + ", flash mode: " + camera.getParameters().getFlashMode());
        // The first blink turns the torch on from off and returns true; the next one turns it back
        // off and returns false.
        System.out.println("blink -> " + air.call("blink").getAsBool() + ", flash mode: " + camera.getParameters().getFlashMode());
        System.out.println("blink -> " + air.call("blink").getAsBool() + ", flash mode: " + camera.getParameters().getFlashMode());
        System.out.println("isOn -> " + air.call("isOn").getAsBool());

        System.out.println("takePicture -> " + air.call("takePicture"));
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        System.out.println("  the camera app answers with an 8x8 picture");
        // answerCamera starts the TakePictureActivity that takePicture asked for and hands it this
        // bitmap in the "data" extra, as a camera app does.
        air.answerCamera(Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The path points at the JPEG file that TakePictureActivity saved in the app's files
        // directory.
        System.out.println("getImagePath -> " + air.call("getImagePath").getAsString());

        System.out.println("prepare(false) -> " + air.call("prepare", FREObject.newObject(false))
                + ", camera previewing: " + shadowOf(camera).isPreviewing());
        // The context is disposed before the extension, and disposing the context releases the
        // camera, which is checked through its shadow.
        air.context.dispose();
        System.out.println("context dispose: camera released: " + shadowOf(camera).isReleased());
        air.extension.dispose();
        System.out.println("extension dispose");
    }
}
