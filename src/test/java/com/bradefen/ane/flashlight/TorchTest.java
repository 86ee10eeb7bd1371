/*
 * Drives the torch functions through AirRuntime on a device with a back camera and a flash.
 * prepare(true) only adds a 1x1 preview surface, and the camera is opened once layOutPreview fires
 * the surface callbacks, so the prepare helper does both before it reads the camera field. The
 * tests cover support detection, switch and blink, a bad argument, a camera that can't be opened,
 * stopping and restarting the preview, and disposal.
 */
package com.bradefen.ane.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class TorchTest {

    private final AirRuntime air = new AirRuntime(true);

    /**
     * Returns null when the camera could not be opened, as in the BusyCamera test.
     */
    private Camera prepare() throws Exception {
        air.call("prepare", FREObject.newObject(true));
        air.layOutPreview();
        return ((FlashlightContext) air.context).camera;
    }

    private String flashMode(Camera camera) {
        return camera.getParameters().getFlashMode();
    }

    @Test
    public void isSupportedFollowsTheDeviceFeature() throws Exception {
        assertTrue(air.call("isSupported").getAsBool());
        // A second runtime without FEATURE_CAMERA_FLASH shows that the answer comes from the
        // device feature.
        assertFalse(new AirRuntime(false).call("isSupported").getAsBool());
    }

    @Test
    public void prepareAddsAOnePixelSurfaceAndPreviewsOnceItIsLaidOut() throws Exception {
        // Counting the children before prepare lets the test find the new overlay at index before,
        // whatever the activity already holds.
        int before = air.content().getChildCount();
        air.call("prepare", FREObject.newObject(true));

        assertEquals(before + 1, air.content().getChildCount());
        ViewGroup overlay = (ViewGroup) air.content().getChildAt(before);
        SurfaceView preview = (SurfaceView) overlay.getChildAt(0);
        assertEquals(1, preview.getLayoutParams().width);
        assertEquals(1, preview.getLayoutParams().height);
        // Before layout the camera is still null, because opening it waits for the surface.
        assertNull(((FlashlightContext) air.context).camera);

        air.layOutPreview();
        Camera camera = ((FlashlightContext) air.context).camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertFalse(air.call("isOn").getAsBool());
        // From off, blink turns the torch on and returns the new state, true.
        assertTrue(air.call("blink").getAsBool());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(camera));
    }

    /** The camera as it is while another app holds it. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // This replaces the no-argument Camera.open so that it always throws.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraHeldByAnotherAppLeavesTheTorchOffWithoutACrash() throws Exception {
        // prepare has to catch the failure, so the camera field stays null and isOn reports false.
        assertNull(prepare());
        assertFalse(air.call("isOn").getAsBool());
    }

    @Test
    public void switchSetsTheTorchAndBlinkTogglesIt() throws Exception {
        Camera camera = prepare();

        air.call("switch", FREObject.newObject(true));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(camera));
        assertTrue(air.call("isOn").getAsBool());

        air.call("switch", FREObject.newObject(false));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(camera));
        assertFalse(air.call("isOn").getAsBool());

        assertTrue(air.call("blink").getAsBool());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(camera));
        // blink returns the new state, here false after it turns the torch from on to off.
        assertFalse(air.call("blink").getAsBool());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(camera));
        assertFalse(air.call("isOn").getAsBool());
    }

    @Test
    public void switchWithAnArgumentThatIsNotABooleanChangesNothing() throws Exception {
        Camera camera = prepare();
        air.call("switch", FREObject.newObject(true));

        // The string makes getAsBool throw FRETypeMismatchException, and SwitchFunction logs it
        // and returns null before it reaches the context, so the torch stays on.
        assertNull(air.call("switch", FREObject.newObject("off")));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(camera));
        assertTrue(air.call("isOn").getAsBool());
    }

    @Test
    public void prepareFalseStopsThePreviewAndPrepareTrueRestartsIt() throws Exception {
        Camera camera = prepare();
        // The count is taken after the first prepare so the test can show that a second
        // prepare(true) adds no overlay.
        int children = air.content().getChildCount();

        air.call("prepare", FREObject.newObject(false));
        assertFalse(shadowOf(camera).isPreviewing());
        assertFalse(air.call("isOn").getAsBool());

        // No layOutPreview is needed here, because the camera from the first prepare is still open
        // and only its preview restarts.
        air.call("prepare", FREObject.newObject(true));
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(children, air.content().getChildCount());
    }

    @Test
    public void disposeReleasesTheCameraAndTakesTheSurfaceOff() throws Exception {
        int before = air.content().getChildCount();
        Camera camera = prepare();

        air.context.dispose();
        // The context is disposed first, then the extension, and the last assert checks that the
        // extension's static context is cleared.
        air.extension.dispose();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(((FlashlightContext) air.context).camera);
        // The overlay has been taken off, so the child count is back to what it was before
        // prepare.
        assertEquals(before, air.content().getChildCount());
        assertNull(FlashlightExtension.context);
    }
}
