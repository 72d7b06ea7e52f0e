/*
 * Covers taking a pselfie from Home's camera button to its album. This includes the confirm dialog
 * after a shot, retaking, the assign screen, making an album while assigning, and cancelling back
 * to the camera. It also covers holding and releasing the camera across pause and resume, and
 * turning a back-camera JPEG by its EXIF orientation. The fields hold the camera screen, its
 * controller, the intent that started AssignPselfieActivity and that screen. shootAndUse sets them
 * and toDetail reads them, so shootAndUse must run first. Results between screens are passed by
 * hand with receiveResult against the recorded request intent.
 */
package com.valraro.patientapp.pselfie;

import static com.valraro.patientapp.pselfie.PselfieScreens.follow;
import static com.valraro.patientapp.pselfie.PselfieScreens.tap;
import static com.valraro.patientapp.pselfie.PselfieScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.pselfie.AlbumDetailActivity;
import com.valraro.patientapp.ui.pselfie.AssignPselfieActivity;
import com.valraro.patientapp.ui.pselfie.CameraActivity;
import com.valraro.patientapp.ui.pselfie.CameraPreviewSurfaceView;
import com.valraro.patientapp.ui.pselfie.NewAlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** A shot from the albums' camera button, retaken, confirmed, assigned to an album and stored. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePselfieTest extends HostTest {

    private ActivityController<CameraActivity> mCameraScreen;
    private CameraActivity mCamera;
    /**
     * This field is kept so that receiveResult can match the assign result to the camera's
     * original request.
     */
    private Intent mAssignIntent;
    private AssignPselfieActivity mAssign;

    /**
     * Both permissions are granted before each test so the camera opens without a request.
     */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void shotIsConfirmedAssignedAndStoredAsSquareJpeg() {
        // The only album sits at position 1 of the assign list, because position 0 is the
        // new-album entry.
        int arms = PselfieScreens.addAlbum("Arms");
        shootAndUse(true);
        // The camera hands the saved picture's path to the assign screen as EXTRA_TEXT.
        String path = mAssignIntent.getStringExtra(Intent.EXTRA_TEXT);
        assertNotNull(((ImageView) mAssign.findViewById(R.id.pselfie)).getDrawable());

        tapRow((ListView) mAssign.findViewById(R.id.listView), 1);
        ActivityController<AlbumDetailActivity> detail = toDetail();
        assertEquals("Arms", ((TextView) detail.get().findViewById(R.id.album)).getText().toString());
        assertEquals(1, ((GridView) detail.get().findViewById(R.id.gridView)).getAdapter().getCount());
        // With inJustDecodeBounds set, only the header is read, which gives the size and type
        // without decoding pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(480, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
        assertEquals("image/jpeg", bounds.outMimeType);

        // Stored once: a re-created detail screen does not store the picture again.
        detail.recreate();
        // Exactly one row matches this album and path.
        assertEquals(1, PselfieScreens.count(PatientContract.PSelfieEntry.CONTENT_URI,
                "albumId = ? AND path = ?", String.valueOf(arms), path));
    }

    @Test
    public void shotGoesIntoANewAlbumMadeWhileAssigning() {
        shootAndUse(false);
        ListView albums = mAssign.findViewById(R.id.listView);
        // Position 0 of the assign list opens the new-album screen for a result.
        tap(albums.getAdapter().getView(0, null, albums));
        // The request intent is read without being removed and is kept for receiveResult.
        Intent newAlbumIntent = shadowOf(mAssign).peekNextStartedActivityForResult().intent;
        NewAlbumActivity newAlbum = follow(mAssign, NewAlbumActivity.class).get();
        ((EditText) newAlbum.findViewById(R.id.nameText)).setText("Legs");
        tap(newAlbum.findViewById(R.id.saveAlbumButton));
        // Started for a result, the new-album screen finishes after saving, and its result intent
        // is passed to the assign screen by hand.
        assertTrue(newAlbum.isFinishing());
        shadowOf(mAssign).receiveResult(newAlbumIntent, Activity.RESULT_OK, shadowOf(newAlbum).getResultIntent());

        AlbumDetailActivity detail = toDetail().get();
        assertEquals("Legs", ((TextView) detail.findViewById(R.id.album)).getText().toString());
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void cancelledAssignmentGivesTheCameraBack() {
        shootAndUse(false);
        // Back from the assign screen without an album, the camera is ready for a new shot.
        mCameraScreen.pause().stop().restart().start();
        shadowOf(mCamera).receiveResult(mAssignIntent, Activity.RESULT_CANCELED, null);
        mCameraScreen.resume();

        assertOnePreview(mCamera);
        tap(mCamera.findViewById(R.id.takePhoto));
        assertNotNull(confirmDialog());
    }

    @Test
    public void cameraIsHeldByOnePreviewAndOnlyWhileShown() {
        // With storage denied, starting the camera screen records a permission request, and its
        // answer is supplied below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<CameraActivity> screen = openCamera();
        // The storage permission asked for at start is granted: the camera is opened once more.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        // The recorded request code and permissions are fed straight into the activity's callback.
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Reopening after the grant must not add a second preview to the frame.
        assertOnePreview(screen.get());

        // Paused, the camera is left to other apps; resumed, it is taken again.
        Camera device = preview(screen.get()).getCamera();
        screen.pause();
        assertTrue(shadowOf(device).isReleased());
        screen.resume();
        assertOnePreview(screen.get());
    }

    @Test
    public void backCameraShotIsTurnedAsItsExifSays() throws Exception {
        // The preview's save path is called directly with prepared JPEG bytes, without pressing
        // the shutter.
        CameraPreviewSurfaceView preview = preview(openCamera().get());
        // A frame with its top left corner marked, taken upside down.
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // The frame is blue with a red 160 by 160 square in its top left corner.
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLUE);
        Paint mark = new Paint();
        mark.setColor(Color.RED);
        canvas.drawRect(0, 0, 160, 160, mark);
        File jpeg = File.createTempFile("frame", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // ExifInterface rewrites the file in place, and ROTATE_180 tells readers that the image is
        // upside down.
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
        exif.saveAttributes();

        File saved = preview.createImageFile();
        preview.savePicture(saved, Files.readAllBytes(jpeg.toPath()));
        // Turned by 180 degrees, the mark is in the bottom right corner.
        int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(400, 400);
        // A high red value with a low blue value means the sampled pixel comes from the red mark,
        // not the blue background.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    /**
     * Home's add button starts the camera screen, which follow then builds and brings up.
     */
    private ActivityController<CameraActivity> openCamera() {
        HomeActivity home = PselfieScreens.openPselfies();
        tap(home.findViewById(R.id.addPSelfie));
        return follow(home, CameraActivity.class);
    }

    /**
     * The preview is read as the first child of the camera_preview frame.
     */
    private static CameraPreviewSurfaceView preview(CameraActivity camera) {
        return (CameraPreviewSurfaceView) ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildAt(0);
    }

    /** One preview in the layout, and its camera open. */
    private static void assertOnePreview(CameraActivity camera) {
        assertEquals(1, ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildCount());
        assertFalse(shadowOf(preview(camera).getCamera()).isReleased());
    }

    /** Albums' camera button, a shot retaken, a second shot used: the assign screen is up. */
    private void shootAndUse(boolean retakeFirst) {
        mCameraScreen = openCamera();
        mCamera = mCameraScreen.get();
        // This is the shadow of the camera opened at start, used to check previewing and release.
        ShadowCamera shadowDevice = shadowOf(preview(mCamera).getCamera());

        if (retakeFirst) {
            tap(mCamera.findViewById(R.id.takePhoto));
            // Cancel in the confirm dialog drops the shot and restarts the preview.
            tap(confirmDialog().getView().findViewById(R.id.cancel_action));
            assertTrue(shadowDevice.isPreviewing());
        }
        tap(mCamera.findViewById(R.id.takePhoto));
        // Accepting releases the camera and starts the assign screen for a result.
        tap(confirmDialog().getView().findViewById(R.id.accept_option));
        assertTrue(shadowDevice.isReleased());

        mAssignIntent = shadowOf(mCamera).peekNextStartedActivityForResult().intent;
        mAssign = follow(mCamera, AssignPselfieActivity.class).get();
    }

    /** The assign screen's answer goes back to the camera, which opens the album's detail and closes. */
    private ActivityController<AlbumDetailActivity> toDetail() {
        // The assign screen must already have finished with its result before that result is
        // relayed to the camera.
        assertTrue(mAssign.isFinishing());
        shadowOf(mCamera).receiveResult(mAssignIntent, Activity.RESULT_OK, shadowOf(mAssign).getResultIntent());
        ActivityController<AlbumDetailActivity> detail = follow(mCamera, AlbumDetailActivity.class);
        assertTrue(mCamera.isFinishing());
        return detail;
    }

    /**
     * findFragmentByTag gives null when no fragment with the dialog tag is attached.
     */
    private DialogFragment confirmDialog() {
        return (DialogFragment) mCamera.getSupportFragmentManager()
                .findFragmentByTag(mCamera.getString(R.string.dialog_tag));
    }
}
