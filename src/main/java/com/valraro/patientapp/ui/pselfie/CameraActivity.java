/*
 * Shows a live back-camera preview, takes a photo when the shutter view is tapped, saves it
 * through the preview view, and asks the user in a dialog whether to keep it. The camera is held
 * in two places: mCamera holds the camera opened here, and the preview view holds whichever camera
 * it shows, so pause, close and destroy release the preview's camera. A kept picture goes to album
 * assignment when the launching intent carried no album, then to that album's detail screen;
 * otherwise it goes straight to the detail screen. A rejected picture restarts the preview. Each
 * tap removes the shutter listener, and only a failure, a retake or a resume sets it again, so one
 * capture runs at a time.
 */
package com.valraro.patientapp.ui.pselfie;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.model.Album;
import com.valraro.patientapp.ui.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseActivity implements View.OnClickListener, PictureDialogFragment.PictureSelectionListener {

    /**
     * Request code for AssignPselfieActivity; onActivityResult reacts only to this code.
     */
    private static final int ASSIGN_ALBUM_REQUEST = 0;
    /**
     * Extra key used for the album in the launching intent, in the assignment result and in the
     * intent to AlbumDetailActivity.
     */
    private static final String ALBUM_PARAM = "ALBUM";
    private static final String TAG = CameraActivity.class.getSimpleName();
    
    /**
     * Request code sent with the runtime permission request; onRequestPermissionsResult does not
     * compare against it.
     */
    private static final int PSELFIE_PERMISSION_CHECK = 1;

    /**
     * Camera opened by openCamera. The preview starts with this same instance, but after a switch
     * in the preview it is no longer the camera on screen.
     */
    private Camera mCamera;
    private CameraPreviewSurfaceView mPreview;
    private View mTakePhotoButton;
    /**
     * File that the last capture was saved to; set in mPicture and read when the picture is handed
     * on.
     */
    private File mPictureFile;
    /**
     * Album the photo goes to; when null, the user picks one through AssignPselfieActivity.
     */
    private Album mAlbum;
    private Analytics mAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pselfies_activity_camera);
        // Null when the launching intent carries no album.
        mAlbum = getIntent().getParcelableExtra(ALBUM_PARAM);

        View switchCamera = findViewById(R.id.switch_camera);
        if (switchCamera != null) {
            switchCamera.setOnClickListener(this);
        }

        mTakePhotoButton = findViewById(R.id.takePhoto);
        if (mTakePhotoButton != null) {
            mTakePhotoButton.setOnClickListener(this);
        }

        View closeButton = findViewById(R.id.close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        mAnalytics = new Analytics(this);

        // The permission request is asynchronous, so openCamera runs straight after it either way.
        // If opening fails because access is not yet granted, openCamera logs it, and
        // onRequestPermissionsResult opens the camera again once the user answers.
        checkPermissions();
        
        openCamera();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void checkPermissions() {
        /* Create a list of the missing permissions. */
        List<String> missingPermissions = new ArrayList<>();

        /* First check if we need to prompt for the camera and storage permissions. */
        if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)) {
            missingPermissions.add(Manifest.permission.CAMERA);
        }
        if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        /* If there is anything in the list, ask the user to confirm the use of the permission. */
        if (missingPermissions.size() > 0) {
            /* Request the missing permissions for this app. */
            String[] permissionArray = new String[missingPermissions.size()];
            // toArray fills the presized array and returns it.
            permissionArray = missingPermissions.toArray(permissionArray);
            // The user's answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissionArray, PSELFIE_PERMISSION_CHECK);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        
        /* Check the grant results. */
        if (results.length > 0) {
            // Each result is logged on its own: a denial logs the off event and finishes the
            // activity, a grant logs the on event. For example, one grant and one denial log both
            // events. An empty result array skips all of this.
            for(int result: results) {
                if(result == PackageManager.PERMISSION_DENIED) {
                    mAnalytics.logWithCategory("NotifOff_AllowPhotoAccess", "Pselfie Input");
                    finish();
                }else{
                    mAnalytics.logWithCategory("NotifOn_AllowPhotoAccess", "Pselfie Input");
                }
            }
            
            // openCamera first releases any camera and preview from onCreate, so this replaces
            // them instead of adding a second preview.
            openCamera();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera is given up while this screen is paused or has handed the photo on, so it is
        // opened again on return, ready for a new shot.
        if (mPreview == null && !isFinishing()) {
            openCamera();
            // Sets the shutter listener again; it was removed by the tap that produced the
            // handed-on photo.
            mTakePhotoButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera and preview are dropped before super.onPause, so the camera is free while
        // this screen is paused. mPreview becomes null, which makes onResume reopen the camera.
        releaseCameraAndPreview();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the camera the preview currently holds, which after a switch is not the one in
        // mCamera.
        if (mPreview != null) {
            Camera camera = mPreview.getCamera();
            if (camera != null) {
                camera.release();
            }

            mPreview.setCamera(null);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takePhoto:
                try {
                    // Removes the shutter listener until the picture is handled, so further taps
                    // cannot start a second capture. The catch block, onOptionSelected(false) and
                    // onResume set it again.
                    mTakePhotoButton.setOnClickListener(null);

                    final Camera camera = mPreview.getCamera();

                    // Only auto and macro focus modes run an autofocus pass before the shot; other
                    // modes, such as the continuous-picture mode the preview sets, shoot at once.
                    // The picture is taken whether focus succeeded or not.
                    String focusMode = camera.getParameters().getFocusMode();
                    if (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                camera.takePicture(null, null, mPicture);
                            }
                        });
                    } else {
                        // mPicture receives the JPEG bytes and saves them.
                        camera.takePicture(null, null, mPicture);
                    }
                }
                catch (Exception ex) {
                    Log.e(TAG, "Error taking photo", ex);
                    // Sets the listener again after a failure, for example a null preview or a
                    // released camera, so the user can try again.
                    mTakePhotoButton.setOnClickListener(this);
                }
                finally {
                    // Logged on every tap, including attempts that failed.
                    mAnalytics.logWithCategory("Pselfie_TakePhoto", "Pselfie Interaction");
                }

                break;

            case R.id.close:
                try {
                    // Releases the preview's camera before finishing. If anything throws, it is
                    // only logged and the activity stays open.
                    if (mPreview != null) {

                        final Camera camera = mPreview.getCamera();
                        if (camera != null) {
                            camera.release();
                        }

                        mPreview.setCamera(null);
                    }

                    finish();
                }
                catch (Exception e) {
                    Log.e(TAG, "Error closing camera", e);
                }
                break;
            case R.id.switch_camera:
                try {
                    // If the other camera cannot be opened, switchCamera reopens the current one
                    // and rethrows before it flips the facing flag. The error is only logged and
                    // the preview stays on the same camera.
                    mPreview.switchCamera();
                }
                catch (Exception e) {
                    Log.e(TAG, "error switching cameras", e);
                }
                break;
            default:
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // On RESULT_OK the chosen album replaces mAlbum and the photo goes to its detail
            // screen. On any other result, onResume reopens the camera, because mPreview was
            // cleared when the picture was kept.
            case ASSIGN_ALBUM_REQUEST:
                if (resultCode == RESULT_OK) {
                    mAlbum = data.getParcelableExtra(ALBUM_PARAM);

                    openAlbumDetail();
                }
                break;
        }
    }


    @Override
    public void onOptionSelected(boolean isUsable) {

        // The camera is read from the preview, because after a switch that is the one on screen.
        final Camera camera = mPreview.getCamera();

        // Check the picture for validity.  If it's not valid, restart
        // the preview to allow another photo to be taken.
        if (!isUsable) {
            mTakePhotoButton.setOnClickListener(this);

            camera.startPreview();

            // Set correct orientation while camera switching
            if (mPreview.mFrontCamera) {
                // These are the same angles surfaceChanged uses: 270 for the front camera, 90 for
                // the back camera.
                camera.setDisplayOrientation(270);
            } else {
                camera.setDisplayOrientation(90);
            }
        }
        else {
            // The camera is released and the preview is removed before leaving, and mPreview
            // becomes null so onResume reopens the camera if the user comes back.
            camera.release();
            mPreview.setCamera(null);
            ((FrameLayout) findViewById(R.id.camera_preview)).removeView(mPreview);
            mPreview = null;

            if (mAlbum == null) {
                Intent assignAlbum = new Intent(CameraActivity.this, AssignPselfieActivity.class);
                // The saved photo's path goes out as EXTRA_TEXT; the result returns to
                // onActivityResult under ASSIGN_ALBUM_REQUEST.
                assignAlbum.putExtra(Intent.EXTRA_TEXT, mPictureFile.getAbsolutePath());
                startActivityForResult(assignAlbum, ASSIGN_ALBUM_REQUEST);
            }
            else {
                openAlbumDetail();
            }
        }
    }

    /**
     * Needs both mAlbum and mPictureFile to be set. It passes the album and the photo's path and
     * name to the detail screen, then finishes so Back does not return to the camera.
     */
    private void openAlbumDetail() {
        Intent albumIntent = new Intent(CameraActivity.this, AlbumDetailActivity.class);
        albumIntent.putExtra(ALBUM_PARAM, mAlbum);
        albumIntent.putExtra("NEW_ALBUM_DATA", mPictureFile.getAbsolutePath());
        albumIntent.putExtra("NEW_PSELFIE_NAME", mPictureFile.getName());
        // NO_HISTORY removes the detail screen from the back stack once the user leaves it.
        albumIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        startActivity(albumIntent);
        finish();
    }

    /**
     * The fragment reports the choice through PictureSelectionListener.onOptionSelected. Its
     * translucent theme leaves the preview beneath it visible.
     */
    private void showPictureDialog() {
        PictureDialogFragment newFragment = new PictureDialogFragment();
        newFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent);
        newFragment.show(getSupportFragmentManager(), getString(R.string.dialog_tag));
    }


    /**
     * Releases any earlier camera and preview, opens the back camera, and adds a new preview view
     * to the container. Returns true when a camera object was obtained. If anything throws, the
     * error is logged and false is returned, and mPreview is null when the open itself failed.
     */
    private boolean openCamera() {

        boolean bRetVal = false;
        try {
            releaseCameraAndPreview();
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            bRetVal = (mCamera != null);

            mPreview = new CameraPreviewSurfaceView(this, mCamera);
            FrameLayout preview = findViewById(R.id.camera_preview);
            preview.addView(mPreview);

        }
        catch (Exception e) {
            Log.e(getString(R.string.app_name), "failed to open Camera", e);
        }

        return bRetVal;
    }


    /**
     * Drops both camera references and removes the preview view. Each field is set to null
     * afterwards, so a second call does nothing.
     */
    private void releaseCameraAndPreview() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }

        if (mPreview != null) {
            // After a switch the preview holds another camera than mCamera.
            Camera camera = mPreview.getCamera();
            if (camera != null) {
                camera.release();
            }

            mPreview.setCamera(null);
            ((FrameLayout) findViewById(R.id.camera_preview)).removeView(mPreview);
            mPreview = null;
        }
    }

    /**
     * Saves the captured JPEG to a new file in the app's private directory, then shows the
     * keep-or-retake dialog.
     */
    private final Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            try {
                // The file name starts with the current time in milliseconds.
                mPictureFile = mPreview.createImageFile();

                mPreview.savePicture(mPictureFile, data);

                showPictureDialog();

            } catch (IOException e) {
                Log.e(TAG, "Error accessing file: " + e.getMessage());
                // Nothing was stored: the preview restarts for another shot, as on a retake.
                onOptionSelected(false);
            }
        }
    };

}
