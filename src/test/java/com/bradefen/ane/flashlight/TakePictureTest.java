/*
 * Follows takePicture through TakePictureActivity, with AirRuntime playing the camera app. One
 * test checks that the started intent resolves to a declared activity. The other two answer with a
 * picture or with a cancel, then check the saved file, the reported path, the status events and
 * that the activity finishes.
 */
package com.bradefen.ane.flashlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class TakePictureTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and its own
     * events list.
     */
    private final AirRuntime air = new AirRuntime(true);

    @Test
    public void takePictureStartsTheDeclaredActivity() {
        air.call("takePicture");

        Intent started = shadowOf(air.activity).peekNextStartedActivity();
        assertEquals(TakePictureActivity.class.getName(), started.getComponent().getClassName());
        // A non-null result shows that the manifest declares the activity, because AirRuntime
        // turns on the check that rejects undeclared activities.
        assertNotNull(air.activity.getPackageManager().resolveActivity(started, 0));
    }

    @Test
    public void aPictureFromTheCameraAppIsSavedAsJpegAndReported() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        air.call("takePicture");
        Activity picture = air.answerCamera(Activity.RESULT_OK, new Intent().putExtra("data", bitmap));

        File file = new File(air.call("getImagePath").getAsString());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        // A JPEG file starts with the bytes FF D8, so these two bytes show that the bitmap was
        // written as JPEG and not just that some file exists.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
        assertEquals("[PICTURE_READY status]", air.events.toString());
        assertTrue(picture.isFinishing());
    }

    @Test
    public void aCancelledCameraAppLeavesThePathAndSaysSo() throws Exception {
        air.call("takePicture");
        Activity picture = air.answerCamera(Activity.RESULT_CANCELED, null);

        // After a cancel no picture has been saved in this test, so the path stays the empty
        // string.
        assertEquals("", air.call("getImagePath").getAsString());
        assertEquals("[PICTURE_CANCELLED status]", air.events.toString());
        assertTrue(picture.isFinishing());
    }
}
