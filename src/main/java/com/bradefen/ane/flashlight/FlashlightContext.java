/*
 * Holds one camera, a hidden 1x1 preview surface and a cached flash flag, all shared by the
 * functions registered in getFunctions. prepareFlashlight(true) must run first: it adds the
 * surface to the activity, and the camera is opened only when that surface reports a change, not
 * during the call itself. switchFlashlight and blink then write torch or off into the camera
 * parameters and read the camera directly, so they need it to be open. releaseFlashlight and
 * dispose detach the surface, and the surface's destroy callback releases the camera and clears
 * the flag. A static reference to the context that last launched the picture activity lets the
 * static setImagePath and dispatchEvent reach it.
 */
package com.bradefen.ane.flashlight;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is the ActionScript 3 link to your native Java code. Here you can
 * define functions your ActionScript code can call. And from here on you can
 * direct the call to another class which actually handles the task.
 * 
 */
public class FlashlightContext extends FREContext {

	/**
	 * Opened lazily in the surface callback and set back to null wherever it is released, so null
	 * means no camera is held.
	 */
	Camera camera;
	private static final String TAG = FlashlightContext.class.getName();

	/**
	 * Tracks the flash state this class last requested, or read from the camera each time the
	 * preview surface changes.
	 */
	private boolean isOn;

	/**
	 * Its presence tells prepareFlashlight that the surface and its callback already exist, so a
	 * later prepare reuses them instead of adding a second view.
	 */
	private SurfaceView preview;

    /**
     * Holder of the preview surface, passed to setPreviewDisplay whenever the preview is
     * restarted.
     */
    private SurfaceHolder mHolder;
    /**
     * Container returned by ANEUtils.addView, kept so the same view can be removed from the
     * activity later.
     */
    private RelativeLayout rl;

    /**
     * Holds the path stored through the static setImagePath; it stays empty until a path arrives.
     */
    private String mImagePath = "";

	/**
	 * This method will be called, if ActionScript code disposes of your native
	 * extension running within this context. It should release all the
	 * allocated resources.
	 */
	@Override
	public void dispose() {

        // release resources according to mode
        if (camera != null) {

            // The preview is stopped before release, and the field is cleared so later calls see
            // that no camera is held.
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        if(preview != null)
        {
            // The container is detached from the activity before it is emptied; nulling preview
            // and rl makes a second dispose skip this block.
            ANEUtils.removeView(getActivity(), rl);
            rl.removeAllViews();
            preview = null;
            rl = null;
        }

	}

	/**
	 * This method defines the mapping between your ActionScript function's
	 * name and the class, which should be instantiated when your ActionSCript
	 * function is called.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {

        // Reset each time the map is built, so a new context reports the flash as off until the
        // camera says otherwise.
        isOn = false;
		Log.d(TAG, "ANE compose function map.");
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		// Define the following entries for each function you want to make
		// available in ActionScript.
        functionMap.put("switch", new SwitchFunction());

        // ActionScript calls these by key; prepare must have opened the camera before switch or
        // blink are used.
        functionMap.put("prepare", new PrepareFunction());

        functionMap.put("isOn", new IsOnFunction());

        functionMap.put("isSupported", new IsSupportedFunction());

        functionMap.put("blink", new BlinkFunction());

        functionMap.put("takePicture", new TakePictureFunction());

        functionMap.put("getImagePath", new GetImagePathFunction());


        return functionMap;
	}

    /**
     * Returns the cached flag only; the camera is not queried.
     */
    public boolean isFlashlightOn()
    {
        return isOn;
    }

    /**
     * Only checks that the device declares a camera flash feature; no camera is opened.
     */
    public boolean isSupported()
    {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Flips the cached flag first, then maps it to a flash mode; for example, a flag of false
     * becomes true and FLASH_MODE_TORCH is set.
     */
    public boolean blink()
    {
        isOn = !isOn;

        // Needs an open camera, meaning prepareFlashlight(true) ran and its surface callback has
        // fired.
        Camera.Parameters param = camera.getParameters();

        //Toggle flash mode
        if ( isOn )
            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        else
            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        // If the parameters are rejected the failure is only logged and the flag stays flipped, so
        // it can differ from the hardware.
        try
        {
            camera.setParameters(param);
        }
        catch ( Exception e )
        {
            Log.e( TAG, e.toString() );
        }

        return isOn;
    }

    /**
     * With false, stops the preview but keeps the camera and surface; with true, builds the hidden
     * surface on the first call, or restarts the preview on later ones.
     */
    public void prepareFlashlight(boolean on) {

        if ( !on )
        {
            if(camera != null)
                camera.stopPreview();
            isOn = false;
        }
        else {

            if(preview == null) {
                // A 1x1 view keeps the surface practically invisible while still giving the camera
                // a display to preview on.
                preview = new SurfaceView(getActivity());
                preview.setLayoutParams(new ViewGroup.LayoutParams(1, 1));

                rl =ANEUtils.addView(getActivity(), preview, new Rect(0, 0, 1, 1));

                mHolder = preview.getHolder();

                // All camera opening happens in these callbacks, so the camera exists only once
                // the surface is ready.
                mHolder.addCallback(new SurfaceHolder.Callback() {

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                        Log.v(TAG, "destroy");

                        // Releasing here means a later surfaceChanged finds camera null and opens
                        // it again.
                        if (camera != null) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                        }

                        isOn = false;
                    }

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {

                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                        Log.v(TAG, "change");


                        try {
                            // The first change opens the camera; later changes only reattach the
                            // existing camera to the new holder.
                            if (camera == null) {
                                camera = Camera.open();
                            } else {
                                camera.setPreviewDisplay(holder);

                            }

                            // Camera.open returns null when the device has no back-facing camera,
                            // so this branch only logs.
                            if (camera == null) {
                                Log.e(TAG, "No camera. This function works on a devices with camera.");

                            } else {
                                try {
                                    // After the preview starts, the flag is read back from the
                                    // camera's current flash mode, so it matches any torch setting
                                    // the camera already holds.
                                    camera.startPreview();
                                    camera.setPreviewDisplay(mHolder);
                                    isOn = Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
                                } catch (Exception e) {
                                    Log.e(TAG, e.toString());
                                }
                            }

                        } catch (Exception e) {

                            // Open or display failures are only logged, leaving camera and the
                            // flag as they were.
                            Log.e(TAG, e.toString());
                        }

                    }
                });


            }
            else
            {
                // The surface already exists, so the camera its callback opened is reused; if none
                // is held, only an error is logged.
                if(camera == null)
                {
                    Log.e(TAG, "No camera. This function works on a devices with camera.");
                }
                else
                {
                    try {
                        // Restarts a preview stopped by prepareFlashlight(false); unlike the
                        // callback, the flag is not re-read here.
                        camera.startPreview();
                        camera.setPreviewDisplay(mHolder);

                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }

                }
            }
        }
    }

    /**
     * With a surface present, only the view is detached, and removing it leads to the surface's
     * destroy callback, which releases the camera; without a surface, any held camera is released
     * directly.
     */
    public void releaseFlashlight() {
        if ( preview != null )
        {
            ANEUtils.removeView(getActivity(), rl);
            // Clearing preview lets the next prepareFlashlight(true) build a fresh surface and
            // callback.
            mHolder = null;
            preview = null;
        }
        else if ( camera != null)
        {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Sets the flag to the requested value and applies torch or off; like blink, it needs an open
     * camera.
     */
    public void switchFlashlight(boolean on) {

        isOn = on;

        Camera.Parameters param = camera.getParameters();

        //Toggle flash mode
        if ( isOn )
            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        else
            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        try
        {
            // A rejected setting is only logged, and the flag keeps the requested value.
            camera.setParameters(param);
        }
        catch ( Exception e )
        {
            Log.e( TAG, e.toString() );
        }

    }

    /**
     * Combines the surface setup of prepareFlashlight with turning the torch on; false only stops
     * the preview and clears the flag.
     */
    @Deprecated
    public void switchFlashlightOld(boolean on)
	{

        if ( !on )
        {
            if(camera != null)
                camera.stopPreview();
            isOn = false;
        }
        else {

            if(preview == null) {
                preview = new SurfaceView(getActivity());
                preview.setLayoutParams(new ViewGroup.LayoutParams(1, 1));

                rl =ANEUtils.addView(getActivity(), preview, new Rect(0, 0, 1, 1));

                mHolder = preview.getHolder();

                mHolder.addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                    Log.v(TAG, "destroy");

                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }

                    isOn = false;
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    Log.v(TAG, "change");


                    try {
                    if (camera == null) {
                        camera = Camera.open();
                    } else {
                        camera.setPreviewDisplay(holder);

                    }

                    if (camera == null) {
                        Log.e(TAG, "No camera. This function works on a devices with camera.");

                    } else {

                        // Torch mode is applied before the preview starts, and the flag becomes
                        // true only if the parameters, preview and display calls all succeed.
                        Camera.Parameters param = camera.getParameters();

                        //Turn on torch mode
                        param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        try {



                            camera.setParameters(param);
                            camera.startPreview();
                            camera.setPreviewDisplay(mHolder);
                            isOn = true;

                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }

                    } catch (Exception e) {

                        Log.e(TAG, e.toString());
                    }

                }
            });


        }
        else
        {
            // On later calls the camera opened by the callback is reused and the torch is set
            // again.
            if(camera == null)
            {
                Log.e(TAG, "No camera. This function works on a devices with camera.");
            }
            else {
                Camera.Parameters param = camera.getParameters();

                //Turn on torch mode
                param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                try {
                    camera.setParameters(param);
                    camera.startPreview();
                    camera.setPreviewDisplay(mHolder);

                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

            }
         }
        }
    }

    /**
     * Static bridge for code without a context reference; the status event goes through sContext,
     * which is set only once startTakePictureActivity has run.
     */
    public static void dispatchEvent ( String eventName, String eventLevel )
    {
        if(sContext != null) {
            sContext.dispatchStatusEventAsync(eventName, eventLevel);
        }
        else
        {
            Log.e(TAG, "Context is not valid!");
        }
    }

    /**
     * Assigned only in startTakePictureActivity, so it refers to the last context that launched
     * the picture activity.
     */
    private static FlashlightContext sContext = null;

    /**
     * Launches TakePictureActivity and records this context so the static setImagePath and
     * dispatchEvent can reach it.
     */
    public void startTakePictureActivity(boolean showHints)
    {
        Intent i = new Intent(getActivity(), TakePictureActivity.class);
        getActivity().startActivity(i);
        sContext = this;
    }

    /**
     * Stores the path on the recorded context; if no picture activity has been started yet, it
     * only logs.
     */
    public static void setImagePath(String filePath)
    {
        if(sContext != null)
            sContext.setImagePathInternal(filePath);
        else
            Log.e(TAG, "Context is not valid!");
    }

    protected void setImagePathInternal(String filePath)
    {
        mImagePath = filePath;
    }

    /**
     * Returns the empty string until setImagePath stores a path.
     */
    public String getImagePath()
    {
        return mImagePath;
    }


}
