package com.valraro.patientapp.pselfie;

import static com.valraro.patientapp.pselfie.PselfieScreens.follow;
import static com.valraro.patientapp.pselfie.PselfieScreens.tap;
import static com.valraro.patientapp.pselfie.PselfieScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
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
import org.robolectric.shadows.ShadowCamera;

/** Job 23: a shot from the albums' camera button, retaken, confirmed, assigned to an album and stored. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePselfieTest extends HostTest {

    private CameraActivity mCamera;
    private Intent mAssignIntent;
    private AssignPselfieActivity mAssign;

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void shotIsConfirmedAssignedAndStoredAsSquareJpeg() {
        int arms = PselfieScreens.addAlbum("Arms");
        shootAndUse(true);
        String path = mAssignIntent.getStringExtra(Intent.EXTRA_TEXT);
        assertNotNull(((ImageView) mAssign.findViewById(R.id.pselfie)).getDrawable());

        tapRow((ListView) mAssign.findViewById(R.id.listView), 1);
        ActivityController<AlbumDetailActivity> detail = toDetail();
        assertEquals("Arms", ((TextView) detail.get().findViewById(R.id.album)).getText().toString());
        assertEquals(1, ((GridView) detail.get().findViewById(R.id.gridView)).getAdapter().getCount());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(480, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
        assertEquals("image/jpeg", bounds.outMimeType);

        // Stored once: a re-created detail screen does not store the picture again.
        detail.recreate();
        assertEquals(1, PselfieScreens.count(PatientContract.PSelfieEntry.CONTENT_URI,
                "albumId = ? AND path = ?", String.valueOf(arms), path));
    }

    @Test
    public void shotGoesIntoANewAlbumMadeWhileAssigning() {
        shootAndUse(false);
        ListView albums = mAssign.findViewById(R.id.listView);
        tap(albums.getAdapter().getView(0, null, albums));
        Intent newAlbumIntent = shadowOf(mAssign).peekNextStartedActivityForResult().intent;
        NewAlbumActivity newAlbum = follow(mAssign, NewAlbumActivity.class).get();
        ((EditText) newAlbum.findViewById(R.id.nameText)).setText("Legs");
        tap(newAlbum.findViewById(R.id.saveAlbumButton));
        assertTrue(newAlbum.isFinishing());
        shadowOf(mAssign).receiveResult(newAlbumIntent, Activity.RESULT_OK, shadowOf(newAlbum).getResultIntent());

        AlbumDetailActivity detail = toDetail().get();
        assertEquals("Legs", ((TextView) detail.findViewById(R.id.album)).getText().toString());
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    /** Albums' camera button, a shot retaken, a second shot used: the assign screen is up. */
    private void shootAndUse(boolean retakeFirst) {
        HomeActivity home = PselfieScreens.openPselfies();
        tap(home.findViewById(R.id.addPSelfie));
        mCamera = follow(home, CameraActivity.class).get();
        FrameLayout preview = mCamera.findViewById(R.id.camera_preview);
        Camera device = ((CameraPreviewSurfaceView) preview.getChildAt(0)).getCamera();
        ShadowCamera shadowDevice = shadowOf(device);

        if (retakeFirst) {
            tap(mCamera.findViewById(R.id.takePhoto));
            tap(confirmDialog().getView().findViewById(R.id.cancel_action));
            assertTrue(shadowDevice.isPreviewing());
        }
        tap(mCamera.findViewById(R.id.takePhoto));
        tap(confirmDialog().getView().findViewById(R.id.accept_option));
        assertTrue(shadowDevice.isReleased());

        mAssignIntent = shadowOf(mCamera).peekNextStartedActivityForResult().intent;
        mAssign = follow(mCamera, AssignPselfieActivity.class).get();
    }

    /** The assign screen's answer goes back to the camera, which opens the album's detail and closes. */
    private ActivityController<AlbumDetailActivity> toDetail() {
        assertTrue(mAssign.isFinishing());
        shadowOf(mCamera).receiveResult(mAssignIntent, Activity.RESULT_OK, shadowOf(mAssign).getResultIntent());
        ActivityController<AlbumDetailActivity> detail = follow(mCamera, AlbumDetailActivity.class);
        assertTrue(mCamera.isFinishing());
        return detail;
    }

    private DialogFragment confirmDialog() {
        return (DialogFragment) mCamera.getSupportFragmentManager()
                .findFragmentByTag(mCamera.getString(R.string.dialog_tag));
    }
}
