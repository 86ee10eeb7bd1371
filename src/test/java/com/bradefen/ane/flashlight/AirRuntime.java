package com.bradefen.ane.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the AIR runtime's side under Robolectric for the tests and the example: the app's
 * Activity on a device with a back camera and a camera app, the extension's start, calls by
 * function name, and what Android and the camera app do on their own.
 */
class AirRuntime {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    final FlashlightExtension extension = new FlashlightExtension();

    final FREContext context;

    final Map<String, FREFunction> functions;

    /** Status events received, as "code level". */
    final List<String> events = new ArrayList<>();

    AirRuntime(boolean cameraFlash) {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, cameraFlash);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        // as on a device, an activity that no manifest declares can't be started
        shadowOf(activity.getApplication()).checkActivities(true);

        extension.initialize();
        context = extension.createContext("");
        context.setActivity(activity);
        context.setStatusEventReceiver((code, level) -> events.add(code + " " + level));
        functions = context.getFunctions();
    }

    FREObject call(String name, FREObject... args) {
        return functions.get(name).call(context, args);
    }

    /** The views that the extension put over the app's content. */
    ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /** What Android does once the preview surface is laid out. */
    void layOutPreview() {
        ViewGroup overlay = (ViewGroup) content().getChildAt(content().getChildCount() - 1);
        SurfaceView preview = (SurfaceView) overlay.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, 1, 1);
        }
    }

    /** Starts the activity that takePicture asked for, and answers its request as the camera app does. */
    TakePictureActivity answerCamera(int resultCode, Intent data) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        TakePictureActivity picture = Robolectric.buildActivity(TakePictureActivity.class, started).setup().get();
        Intent request = shadowOf(picture).getNextStartedActivityForResult().intent;
        shadowOf(picture).receiveResult(request, resultCode, data);
        return picture;
    }
}
