package com.valraro.patientapp.ui.pselfie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.ExifInterface;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/*
 * Custom CameraPreview class, wrapping the {@link SurfaceView} with a {@link SurfaceHolder} and camera {@link Parameters}.
 */
public class CameraPreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Used both as the private directory name and as a subfolder inside it.
     */
    private static final String PSELFIES_DIR = "pselfies";
    private static final String TAG = CameraPreviewSurfaceView.class.getCanonicalName();

    /**
     * Tracks which camera faces the user; it drives display orientation here and in
     * CameraActivity.
     */
    public boolean mFrontCamera;

    private final SurfaceHolder mHolder;
    private List<Camera.Size> mSupportedPreviewSizes;
    private final Context mContext;

    private Camera mCamera;
    private Size mPreviewSize;

    /**
     * Constructor
     *
     * @param context, which is the {@link Context} which owns this view.
     * @param camera,  which is the {@link Camera} to be displayed.
     */
    public CameraPreviewSurfaceView(Context context, Camera camera) {

        super(context);

        mContext = context;
        mCamera = camera;
        // The size list is read from the camera shown; switching cameras reads it again.
        mSupportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = this.getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Set position as portrait
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.set("orientation", "portrait");
        
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        mCamera.setParameters(parameters);
    }

    /**
     * Performs the rotation to the specified bitmap.
     *
     * @param bitmap,  which is the {@link Bitmap} to be rotated.
     * @param degrees, which is number of degrees to rotate.
     * @return the rotated {@link Bitmap}.
     */
    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(degrees);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        Log.e(TAG, "surfaceChanged => w=" + w + ", h=" + h);

        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // Stop preview before making changes
        try {
            // The preview must be stopped before its size or display orientation is changed.
            mCamera.stopPreview();
        }
        catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // Set preview size and make any resize, rotate or reformatting changes here

        // Camera preview orientation must match the orientation of the device
        // Set correct orientation or the display orientation to adjust according
        // to the device orientation
        try {
            
            Parameters params = mCamera.getParameters();
            // mPreviewSize is set in onMeasure, which runs before the surface is sized.
            params.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            mCamera.setParameters(params);
            
            if (mFrontCamera == false) {
                mCamera.setDisplayOrientation(90);
            }
            else {
                mCamera.setDisplayOrientation(270);
            }

            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        }
        catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public void switchCamera() throws IOException {
        if (mFrontCamera) {
            switchCamera(CameraInfo.CAMERA_FACING_BACK);
        }
        else {
            switchCamera(CameraInfo.CAMERA_FACING_FRONT);
        }

        // The flag flips only after the switch succeeds; if opening the new camera throws, the old
        // flag value remains.
        mFrontCamera = !mFrontCamera;
    }

    private void switchCamera(int cameraId) throws IOException {
        mCamera.stopPreview();
        // Only one camera can be held open at a time, so the current one is released before
        // opening the other.
        mCamera.release();
        mCamera = null;
        RuntimeException failure = null;
        try {
            mCamera = Camera.open(cameraId);
        }
        catch (RuntimeException e) {
            // The other camera can't be had (e.g. busy), so the one just released is opened again.
            failure = e;
            cameraId = mFrontCamera ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
            mCamera = Camera.open(cameraId);
        }
        mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
        mCamera.setPreviewDisplay(mHolder);
        
        if (cameraId == CameraInfo.CAMERA_FACING_BACK) {
            mCamera.setDisplayOrientation(90);
        }
        else {
            mCamera.setDisplayOrientation(270);
        }
        
        mCamera.startPreview();

        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Creates a temporary image file to capture a pselfie and cache it.
     *
     * @return {@link File} handle to the temporary file.
     * @throws IOException
     */
    public File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = Long.toString(Calendar.getInstance().getTimeInMillis());
        File privateDir = getContext().getDir(PSELFIES_DIR, Context.MODE_PRIVATE);
        File pselfiesDir = new File(privateDir, PSELFIES_DIR);
        if (!pselfiesDir.exists()) {
            pselfiesDir.mkdir();
        }

        // The timestamp prefix plus a random suffix keeps names unique even for two shots in the
        // same millisecond.
        File image = File.createTempFile(timeStamp, ".jpg", pselfiesDir);

        return image;
    }

    public void savePicture(File pictureFile, byte[] data) throws IOException {

        FileOutputStream fos = null;

        try  {
            fos = new FileOutputStream(pictureFile);
            // The camera's JPEG is written first, so that its EXIF can be read from the file.
            fos.write(data);

            // Step size down to store
            Bitmap bitmapPicture = BitmapFactory.decodeByteArray(data, 0, data.length);
            final int targetSize = 640;

            // Scaling to 640x480 and then cropping keeps the left 480x480 square.
            Bitmap scaledPic = Bitmap.createScaledBitmap(
                    bitmapPicture,
                    targetSize,
                    480,
                    true);

            Bitmap croppedPic = Bitmap.createBitmap(
                    scaledPic,
                    0,
                    0,
                    480,
                    480);

            // The EXIF is read from the camera's JPEG, which the cropped picture then replaces.
            ExifInterface exif = new ExifInterface(pictureFile.toString());
            fos.getChannel().truncate(0);

            // Determine the orientation for JPEG.
            if (mFrontCamera == false) {
                String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                if (orientation.equalsIgnoreCase("6")) {
                    croppedPic = rotate(croppedPic, 90);
                }
                else if (orientation.equalsIgnoreCase("8")) {
                    croppedPic = rotate(croppedPic, 270);
                }
                else if (orientation.equalsIgnoreCase("3")) {
                    croppedPic = rotate(croppedPic, 180);
                }
                else if (orientation.equalsIgnoreCase("0")) {
                    croppedPic = rotate(croppedPic, 90);
                }
            }
            else {
                // Front-camera shots are always rotated by 90 degrees, whatever the EXIF says.
                croppedPic = rotate(croppedPic, 90);
            }

            croppedPic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        }
        catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: ", e);
            throw e;
        }
        catch (IOException e) {
            Log.e(TAG, "Error accessing pselfie file", e);
            throw e;
        }
        catch (Exception e) {
            Log.e(TAG, "General camera error", e);
            throw new IOException(e);
        }
        finally {
            if (fos != null) {
                fos.close();
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int left = 0;
        int top = 0;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Set the paint for that line
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(3f);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.argb(255, 255, 255, 255));

        // Get width and height of the drawing area.
        // Here, the drawing area is assumed to be the entire screen
        left = size.x / 3;

        for (int i = 0; i < 2; i++) {
            // Draw  vertical line.
            canvas.drawLine(left, 0, left, size.y, p);
            left += size.x / 3;
        }

        top = size.y / 5;

        for (int i = 0; i < 2; i++) {
            // Draw horizontal line.
            canvas.drawLine(0, top, size.x, top, p);
            top += size.y / 5;
        }
    }

    /**
     * Helper method to identify the optimal size to display.
     *
     * @param width,      which is the desired width
     * @param height,     which is the desired height
     * @param parameters, which are the camera {@link Parameters} for determining the supported preview sizes.
     * @return the largest supported size that fits, or null if none fits.
     */
    private Size getBestPreviewSize(int width, int height, final Parameters parameters) {
        Size result = null;
        for (Size size : parameters.getSupportedPreviewSizes()) {
            // Picks the largest area that fits inside width by height.
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                }
                else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;

                    if (newArea > resultArea) {
                        result = size;
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keep the resolved width and derive the height from the preview's aspect ratio.
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (mSupportedPreviewSizes != null) {
            mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, width, height);
        }

        float ratio;
        // The ratio is always at least 1, so the measured height is never less than the width; a
        // 1280x720 preview on a 1080 wide view gives 1080x1920.
        if (mPreviewSize.height >= mPreviewSize.width) {
            ratio = (float) mPreviewSize.height / (float) mPreviewSize.width;
        }
        else {
            ratio = (float) mPreviewSize.width / (float) mPreviewSize.height;
        }

        setMeasuredDimension(width, (int) (width * ratio));
    }

    /**
     * Helper method for determining the optimal preview size.
     *
     * @param sizes,        which are the supported preview sizes.
     * @param w,            which is the desired width.
     * @param h,            which is the desired height.
     * @return the optimal {@link Size};
     */
    private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
        final double ASPECT_RATIO_TOLERANCE = 0.1;
        // Ratio is height over width; a 720x1280 target gives 1.78, so only sizes within 0.1 of
        // that are tried first.
        double targetRatio = (double) h / w;
        if (sizes == null) {
            return null;
        }

        Size optimalSize = null;
        double minHeightDiff = Double.MAX_VALUE;

        for (Size size : sizes) {
            double ratio = (double) size.height / size.width;
            if (Math.abs(ratio - targetRatio) > ASPECT_RATIO_TOLERANCE)
                continue;
            if (Math.abs(size.height - h) < minHeightDiff) {
                optimalSize = size;
                minHeightDiff = Math.abs(size.height - h);
            }
        }

        // With no size inside the tolerance, the size closest in height wins regardless of ratio.
        if (optimalSize == null) {
            minHeightDiff = Double.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.height - h) < minHeightDiff) {
                    optimalSize = size;
                    minHeightDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
