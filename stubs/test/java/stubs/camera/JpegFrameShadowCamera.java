// Stand-in for the device camera on the test host (not part of the app): Robolectric's own camera
// shadow hands the picture callback an empty byte array, so nothing could be decoded. This shadow
// keeps all of Robolectric's camera behaviour and only makes takePicture deliver a real JPEG frame,
// encoded here with the sandbox's own Bitmap.compress. Registered in robolectric.properties.
package stubs.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class JpegFrameShadowCamera extends ShadowCamera {

    /** Size of the frame the sensor delivers, landscape as camera sensors are. */
    public static final int FRAME_WIDTH = 640;
    public static final int FRAME_HEIGHT = 480;

    @RealObject
    private Camera mRealCamera;

    /**
     * Never calls raw, unlike a device, which calls it with null data when no raw buffer was
     * added.
     */
    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        // Like a device, the preview stops once the picture is taken.
        stopPreview();
        if (jpeg != null) {
            jpeg.onPictureTaken(frame(), mRealCamera);
        }
    }

    /** A JPEG of a simple scene: blue background with an orange square in the left half. */
    private static byte[] frame() {
        Bitmap bitmap = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(30, 111, 184));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(242, 140, 40));
        canvas.drawRect(80, 80, 240, 240, paint);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
