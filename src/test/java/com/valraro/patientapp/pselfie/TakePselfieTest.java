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
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.valraro.patientapp.HostTest;
import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientContract;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.pselfie.AlbumDetailActivity;
import com.valraro.patientapp.ui.pselfie.AssignPselfieActivity;
import com.valraro.patientapp.ui.pselfie.CameraActivity;
import com.valraro.patientapp.ui.pselfie.CameraPreviewSurfaceView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileInputStream;

/** Job 23: a shot from the albums' camera button, retaken, confirmed, assigned to an album and stored. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePselfieTest extends HostTest {

    @Test
    public void shotIsConfirmedAssignedAndStoredAsSquareJpeg() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int arms = PselfieScreens.addAlbum("Arms");
        HomeActivity home = PselfieScreens.openPselfies();

        tap(home.findViewById(R.id.addPSelfie));
        CameraActivity camera = follow(home, CameraActivity.class).get();
        FrameLayout preview = camera.findViewById(R.id.camera_preview);
        Camera device = ((CameraPreviewSurfaceView) preview.getChildAt(0)).getCamera();

        tap(camera.findViewById(R.id.takePhoto));
        tap(confirmDialog(camera).getView().findViewById(R.id.cancel_action));
        ShadowCamera shadowDevice = shadowOf(device);
        assertTrue(shadowDevice.isPreviewing());

        tap(camera.findViewById(R.id.takePhoto));
        tap(confirmDialog(camera).getView().findViewById(R.id.accept_option));
        assertTrue(shadowDevice.isReleased());

        Intent assignIntent = shadowOf(camera).peekNextStartedActivityForResult().intent;
        AssignPselfieActivity assign = follow(camera, AssignPselfieActivity.class).get();
        String path = assignIntent.getStringExtra(Intent.EXTRA_TEXT);
        assertNotNull(((android.widget.ImageView) assign.findViewById(R.id.pselfie)).getDrawable());
        ListView albums = assign.findViewById(R.id.listView);
        tapRow(albums, 1);
        assertTrue(assign.isFinishing());
        shadowOf(camera).receiveResult(assignIntent, Activity.RESULT_OK, shadowOf(assign).getResultIntent());

        AlbumDetailActivity detail = follow(camera, AlbumDetailActivity.class).get();
        assertTrue(camera.isFinishing());
        assertEquals(1, PselfieScreens.count(PatientContract.PSelfieEntry.CONTENT_URI,
                "albumId = ? AND path = ?", String.valueOf(arms), path));
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());

        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(new File(path))) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(480, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
        assertFalse(path.isEmpty());
    }

    private static DialogFragment confirmDialog(CameraActivity camera) {
        return (DialogFragment) camera.getSupportFragmentManager()
                .findFragmentByTag(camera.getString(R.string.dialog_tag));
    }
}
