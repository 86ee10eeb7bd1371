package com.bradefen.ane.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Asks the device's camera app for a picture, saves it as a JPEG file in the app's own storage
 * and reports its path to the context that started this activity.
 */
public class TakePictureActivity extends Activity {

    public static final String PICTURE_READY = "PICTURE_READY";

    public static final String PICTURE_CANCELLED = "PICTURE_CANCELLED";

    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private String TAG = "FlashlightANE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity is still waiting for the camera app's answer.
        if (savedInstanceState == null)
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK)
        {
            // The camera app hands back a small picture in the "data" extra.
            Bitmap picture = (Bitmap) data.getExtras().get("data");
            File file = new File(getFilesDir(), "picture_" + System.currentTimeMillis() + ".jpg");

            try (FileOutputStream out = new FileOutputStream(file))
            {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);

                FlashlightContext.setImagePath(file.getAbsolutePath());
                FlashlightContext.dispatchEvent(PICTURE_READY, "status");
            }
            catch (IOException e)
            {
                Log.e( TAG, e.toString() );
            }
        }
        else
        {
            FlashlightContext.dispatchEvent(PICTURE_CANCELLED, "status");
        }

        finish();
    }
}
