/*
 * Opens the camera when its surface is created and shows a 640x480 preview rotated 90 degrees.
 * While publishing, a worker thread crops each YUV420SP preview frame and pushes it to NativeLive.
 * The required order is the constructor, then init(), then the surface callbacks; startPublish()
 * starts run() as the worker. One preview buffer passes between the camera callback and the worker
 * through the volatile mSrcData, so frames that arrive before the previous one has been pushed are
 * not delivered. Zoom, tap-to-focus, torch and camera switching act on the static mCamera, and
 * static helpers rotate YUV420SP data and turn it into ARGB pixels.
 */
package com.dortarix.vinnylive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.obnovan.media.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CameraView implements Runnable {

    private static final String TAG = "CameraView";

    // 摄像头设备实例
    public static Camera mCamera = null;

    /**
     * Target frame size; init() sets 640x480, and the preview size, default crop end and buffer
     * sizes all follow from it.
     */
    private int mWidth;

    private int mHeight;

    // 摄像头标识
    private int mCameraId;

    // 预览的变量
    private boolean mIsPreviewing;

    private SurfaceHolder mSurfaceHolder;

    /**
     * Volatile because startPublish and stopPublish write it while the preview callback and the
     * push thread read it.
     */
    private volatile boolean mIsPublishing;

    private Activity mActivity;

    private SizeSurfaceView mSurfaceView;

    private CameraCallback mCameraCallback;

    /**
     * Frame waiting to be pushed. The preview callback sets it, and run() clears it before handing
     * the buffer back to the camera, so null means the worker has nothing to push.
     */
    private volatile byte[] mSrcData;

    /**
     * Output of reSizeMirror, sized for a full 640x480 frame (460800 bytes), so any crop no wider
     * than the preview fits.
     */
    private byte[] mResizeData;

    /**
     * Crop column range [mStartPos, mEndPos), applied to every row; it defaults to the full width,
     * 0 to 640.
     */
    private int mStartPos;

    private int mEndPos;

    /**
     * Size requested from the camera in setCameraParameter; all frame index math assumes frames of
     * exactly this size.
     */
    private int mPreviewWidth;

    private int mPreviewHeight;

    /**
     * Opens and previews the camera when the surface is created, restarts the preview when the
     * size changes, and releases the camera when the surface goes away. Creation and restart are
     * skipped while isMaualRelease is set.
     */
    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        // Held in this callback object, so SurfaceViewCreated fires only on the first successful
        // surface creation and not after the surface is recreated.
        boolean isSurfaceCreated = false;

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            Log.d(TAG, "surfaceDestroyed execute");
            try {
                // A failure during release is ignored, so surface teardown goes on.
                destroyCamera();
            } catch (Exception e) {
            }
        }

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {

            Log.d(TAG, "surfaceCreated execute");
            if (!isMaualRelease) {
                try {
                    // Camera.open(int) needs API 9; older systems open the default camera.
                    if (Build.VERSION.SDK_INT < 9) {
                        mCamera = android.hardware.Camera.open();
                    } else {
                        mCamera = android.hardware.Camera.open(mCameraId);
                    }
                    startCameraPreview(holder);

                    // Reached only if opening the camera and starting the preview did not throw.
                    if (!isSurfaceCreated && mCameraCallback != null) {
                        isSurfaceCreated = true;
                        mCameraCallback.SurfaceViewCreated();
                    }

                } catch (Exception e) {
                }
            }
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder,
                final int format, final int width, final int height) {

            // Width and height are swapped because the preview is displayed rotated 90 degrees, so
            // a 640x480 frame is shown as 480x640.
            mSurfaceView.setVideoDimension(mHeight, mWidth);
            mSurfaceView.requestLayout();

            Log.d(TAG, "surfaceChanged execute");
            if (!isMaualRelease) {
                try {
                    if (holder.getSurface() == null) {
                        return;
                    }
                    // The preview is stopped before startCameraPreview reapplies the parameters
                    // and the display surface.
                    mCamera.stopPreview();

                    startCameraPreview(holder);
                } catch (Exception e) {
                }
            }

        }
    };

    /**
     * When true, the surface callbacks neither open nor restart the camera, leaving its lifetime
     * to the caller.
     */
    boolean isMaualRelease = false;

    /**
     * The same array is handed back to the camera, so one buffer circulates. While publishing it
     * is handed back only after run() has pushed it.
     */
    private Camera.PreviewCallback mCameraPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            try {
                if (mIsPublishing) {
                    mSrcData = data;
                } else {
                    mCamera.addCallbackBuffer(data);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Must run after the constructor and before the surface exists, because it registers the
     * holder callback. On API 9 and above it picks camera id 1 when more than one camera exists,
     * and 0 otherwise.
     */
    public void init() {
        mWidth = 640;
        mHeight = 480;
        mIsPreviewing = false;
        mIsPublishing = false;

        mCamera = null;
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceHolderCallback);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mCameraCallback = null;
        mStartPos = 0;
        mEndPos = mWidth;
        // 640 * 480 * 3 / 2 = 460800 bytes: a full Y plane plus half as many chroma bytes.
        mResizeData = new byte[mWidth * mHeight * 3 / 2];
        if (Build.VERSION.SDK_INT > 8) {
            if (Camera.getNumberOfCameras() > 1) {
                mCameraId = 1;
            } else {
                mCameraId = 0;
            }
        }

        // 预览分辨率
        mPreviewWidth = mWidth;
        mPreviewHeight = mHeight;
    }

    public CameraView(final Activity activity, final SizeSurfaceView surfaceView) {
        mActivity = activity;
        mSurfaceView = surfaceView;
    }

    /**
     * Applies the parameters, queues one buffer of 640*480*3/2 = 460800 bytes and registers the
     * buffered callback before starting. If the display surface cannot be attached, the camera is
     * released, preview never starts and mCamera is left null.
     */
    private void startCameraPreview(final SurfaceHolder holder) {

        mIsPreviewing = false;
        setCameraParameter();

        mCamera.addCallbackBuffer(new byte[mPreviewWidth * mPreviewHeight * 3 / 2]);
        mCamera.setPreviewCallbackWithBuffer(mCameraPreviewCallback);
        // Rotates the display only; the frame data given to the preview callback keeps the sensor
        // orientation.
        mCamera.setDisplayOrientation(90);
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            destroyCamera();
            return;
        }
        mCamera.startPreview();
        mIsPreviewing = true;
    }

    public void setMaualRelease(final boolean isMaualRelease) {
        this.isMaualRelease = isMaualRelease;
    }

    /**
     * Preview is stopped and callbacks cleared only when mIsPreviewing is set; release always
     * follows. mCamera is static, so this releases the camera for every CameraView instance.
     */
    public void destroyCamera() {
        if (mCamera != null) {
            if (mIsPreviewing) {
                mCamera.stopPreview();
                mIsPreviewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewCallbackWithBuffer(null);
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Fixes the preview size at mPreviewWidth x mPreviewHeight and turns on continuous video focus
     * where it is supported.
     */
    private void setCameraParameter() {

        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
        setFocusContinuousMode(parameters);
        mCamera.setParameters(parameters);
    }

    /**
     * Sets the column range that reSizeMirror uses. It needs 0 <= s <= e <= 640, and an even s
     * keeps each interleaved chroma pair together. For example, (80, 560) gives a 480x480 crop.
     */
    public void setCutSize(final int s, final int e) {
        mStartPos = s;
        mEndPos = e;
    }

    /**
     * Copies columns startPos..endPos-1 of every Y row and every chroma row into dst, packed with
     * no gaps. Camera id 0 keeps the row order; any other id copies the Y rows and the chroma rows
     * bottom to top. A 480-wide crop of 640x480 writes 480*480 = 230400 Y bytes, then 480*240 =
     * 115200 chroma bytes.
     */
    private void reSizeMirror(final byte[] dst, final byte[] src,
            final int iCameraId, final int startPos, final int endPos) {
        int k = 0;
        int mLn = mPreviewHeight * mPreviewWidth;
        if (iCameraId == 0) {
            for (int j = 0; j < mPreviewHeight; j++) {
                for (int i = startPos; i < endPos; i++) {
                    dst[k] = src[j * mPreviewWidth + i];
                    k++;
                }
            }
            // Chroma rows start at offset mLn = 307200; there are half as many of them, and each
            // is as wide as a Y row.
            for (int j = 0; j < mPreviewHeight / 2; j++) {
                for (int i = startPos; i < endPos; i++) {
                    dst[k] = src[(mLn + i + j * mPreviewWidth)];
                    k++;
                }
            }

        } else {
            for (int j = 0; j < mPreviewHeight; j++) {
                for (int i = startPos; i < endPos; i++) {
                    // Output row j comes from source row mPreviewHeight-1-j (479 - j at 480 rows),
                    // so the first bytes written come from the bottom row.
                    dst[k] = src[(mPreviewHeight - 1 - j) * mPreviewWidth + i];
                    k++;
                }
            }
            for (int j = 0; j < mPreviewHeight / 2; j++) {
                for (int i = startPos; i < endPos; i++) {
                    dst[k] = src[(mLn + i + (mPreviewHeight / 2 - 1 - j) * mPreviewWidth)];
                    k++;
                }
            }

        }

    }

    /**
     * Performs the same crop as the camera-0 branch of reSizeMirror, keeping rows in order.
     */
    private void reSize(final byte[] dst, final byte[] src, final int startPos,
            final int endPos) {
        int k = 0;
        int mLn = mPreviewHeight * mPreviewWidth;
        for (int j = 0; j < mPreviewHeight; j++) {
            for (int i = startPos; i < endPos; i++) {
                dst[k] = src[j * mPreviewWidth + i];
                k++;
            }
        }
        for (int j = 0; j < mPreviewHeight / 2; j++) {
            for (int i = startPos; i < endPos; i++) {
                dst[k] = src[(mLn + i + j * mPreviewWidth)];
                k++;
            }
        }
    }

    /**
     * Requires an open camera, since mCamera is not checked here.
     */
    public void setZoomListener(final Camera.OnZoomChangeListener listener) {
        mCamera.setZoomChangeListener(listener);
    }

    /**
     * Clamps the value to 0..getMaxZoom(): with a maximum of 30, 45 becomes 30 and -3 becomes 0.
     * Does nothing when no camera is open or zoom is unsupported.
     */
    public void setCameraZoom(final int value) {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            if (params.isZoomSupported()) {
                params.setZoom(value < 0 ? 0
                        : value > mCamera.getParameters().getMaxZoom() ? mCamera
                                .getParameters()
                                .getMaxZoom() : value);
                mCamera.setParameters(params);
            }
        }
    }

    /**
     * Returns 0 when no camera is open, as getMaxPoint does.
     */
    public int getCurPoint() {
        int curPoint = 0;
        if (mCamera != null) {
            curPoint = mCamera.getParameters().getZoom();
        }
        return curPoint;
    }

    public int getMaxPoint() {
        int maxPoint = 0;
        if (mCamera != null) {
            maxPoint = mCamera.getParameters().getMaxZoom();
        }
        return maxPoint;
    }

    public void setCallback(final CameraCallback c) {
        mCameraCallback = c;
    }

    /**
     * Rotates a full frame with yuv420sp_rotate and then decodes it with width and height swapped,
     * so the Bitmap is mHeight wide and mWidth tall: 480x640 at the default size.
     */
    private Bitmap saveFirstPic(final byte[] data) {
        byte[] mFrameData = new byte[mWidth * mHeight * 3 / 2];
        int[] mPixel = new int[mWidth * mHeight * 2];
        yuv420sp_rotate(mFrameData, data, mWidth, mHeight, mCameraId);
        decodeYUV420SPrgb565(mPixel, mFrameData, mHeight, mWidth);
        Bitmap bitmap = Bitmap.createBitmap(mPixel, mHeight, mWidth,
                Bitmap.Config.RGB_565);
        return bitmap;
    }

    /**
     * Each call starts a new worker running run(), which loops until stopPublish() clears the
     * flag.
     */
    public void startPublish() {
        mIsPublishing = true;
        Thread mThread = new Thread(CameraView.this);
        mThread.setName("pushThrad");
        mThread.start();
    }

    /**
     * run() sees the cleared flag and leaves its loop; the preview callback then hands frames
     * straight back to the camera.
     */
    public void stopPublish() {
        mIsPublishing = false;

    }

    /**
     * Swaps between ids 0 and 1 when more than one camera exists. With a single camera the target
     * is 0, so nothing happens if 0 is already open. The torch flag is reset because the old
     * camera is released, and the holder saved in init() is reused.
     */
    public void changeCamera() {
        mFlashLightOn = false;

        if (Build.VERSION.SDK_INT >= 9) {
            int cameraid = 0;
            if (Camera.getNumberOfCameras() > 1) {
                cameraid = mCameraId == 0 ? 1 : 0;
            }
            if (mCameraId != cameraid) {
                mCameraId = cameraid;
                destroyCamera();
                try {
                    mCamera = Camera.open(mCameraId);
                    if (mCamera != null) {
                        startCameraPreview(mSurfaceHolder);
                    }
                } catch (Exception e) {
                    destroyCamera();
                }
            }

        }

    }

    /**
     * Changes only the passed parameters; callers must still call setParameters.
     */
    private void setFocusContinuousMode(Camera.Parameters parameters) {
        if (Build.VERSION.SDK_INT >= 9) {
            List<String> supportedFocus = parameters.getSupportedFocusModes();
            if (CameraSetting.isSupported(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                    supportedFocus)) {
                parameters
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

        }
    }

    /**
     * Skipped for camera id 1. Sets auto focus with a 300-unit focus area and a 450-unit metering
     * area around the tap, each weighted 1000, then starts autoFocus. When focusing finishes,
     * continuous video focus is restored.
     */
    public void focusOnTouch(final MotionEvent event) {
        if (Build.VERSION.SDK_INT >= 9) {
            if (mCameraId == 1) {
                return;
            }
            Rect focusRect = calculateTapArea(event.getRawX(), event.getRawY(),
                    1f);
            Rect meteringRect = calculateTapArea(event.getRawX(),
                    event.getRawY(), 1.5f);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            // An area is set only when the device supports at least one.
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }

            mCamera.setParameters(parameters);
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(final boolean success, final Camera camera) {
                    Camera.Parameters parameters = mCamera.getParameters();
                    setFocusContinuousMode(parameters);
                    mCamera.setParameters(parameters);
                }
            });
        }

    }

    /**
     * Maps screen pixels to the camera area range -1000..1000. For example, on a 1080x1920 screen
     * a tap at (540, 960) gives center (0, 0) and the rect (-150,-150,150,150). Screen axes are
     * turned to match the 90-degree display rotation. Right and bottom are taken from the clamped
     * left and top, so a tap at y=1920 gives left 850 and right 1000.
     */
    private Rect calculateTapArea(final float x, final float y,
            final float coefficient) {
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) (y / getResolution(mActivity).height * 2000 - 1000);
        int centerY = (int) (1000 - x / getResolution(mActivity).width * 2000);
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(top + areaSize, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    private int clamp(final int x, final int min, final int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Returns the screen size in pixels from the default display; calculateTapArea calls it once
     * per axis.
     */
    private Resolution getResolution(final Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float width = displayMetrics.widthPixels;
        float height = displayMetrics.heightPixels;
        return new Resolution(width, height, density);
    }

    /**
     * ☆☆☆☆☆☆☆旋转YUV420SP数据☆☆☆☆☆☆☆
     */
    public static void yuv420sp_rotate(final byte[] dst, final byte[] src,
            final int width, final int height, final int rotate) {
        // Rotates a width x height YUV420SP frame by 90 degrees into dst, whose rows are then
        // height long. With rotate 0, output row i is source column i read bottom to top; for
        // 640x480 the first byte is src[479 * 640]. With any other value, output row i is column
        // width-1-i read top to bottom, and the first byte is src[639]. Chroma is moved the same
        // way over height/2 chroma rows.
        int i, j, k = 0;
        int framesize = width * height;
        if (rotate == 0) {
            for (i = 0; i < width; i++) {
                for (j = 0; j < height; j++) {
                    dst[k++] = src[(height - 1 - j) * width + i];
                }
            }
            // u,v interlaced data
            for (i = 0; i < width; i += 2) {
                // Each step moves the two interleaved chroma bytes at columns i and i+1 together,
                // which is why i advances by 2.
                for (j = 0; j < height >> 1; j++) {
                    dst[k++] = src[(height / 2 - 1 - j) * width + framesize + i];
                    dst[k++] = src[(height / 2 - 1 - j) * width + framesize + i
                            + 1];
                }
            }
            return;
        }
        for (i = 0; i < width; i++) {
            for (j = 0; j < height; j++) {
                dst[k++] = src[(j + 1) * width - i - 1];
            }
        }

        for (i = 0; i < width; i += 2) {
            for (j = 0; j < height >> 1; j++) {
                dst[k++] = src[(j + 1) * width + framesize - i - 2];
                dst[k++] = src[(j + 1) * width + framesize - i - 1];
            }
        }
    }

    /* ＊＊＊＊＊＊＊＊＊将Y、U、V三个分量组合成RGB＊＊＊＊＊＊＊＊＊＊＊＊ */
    public static void decodeYUV420SPrgb565(final int[] rgb,
            final byte[] data, final int width, final int height) {
        // Writes one opaque ARGB int per Y sample into rgb, which needs width*height entries. Each
        // pair of pixels in a row shares one chroma pair from row jj/2 of the chroma plane, read V
        // first, then U.
        final int frameSize = width * height;
        int uvp;
        int u = 0;
        int v = 0;
        int y1192;
        int r;
        int g;
        int b;

        int i;
        int y;
        for (int yp = 0, jj = 0; jj < height; jj++) {
            uvp = frameSize + (jj >> 1) * width;
            u = 0;
            v = 0;
            for (i = 0; i < width; i++, yp++) {
                // Luma below 16 becomes 0 after the offset is taken off.
                y = (0xff & ((int) data[yp])) - 16;
                if (y < 0) {
                    y = 0;
                }
                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }

                y1192 = 1192 * y;
                r = (y1192 + 1634 * v);
                g = (y1192 - 833 * v - 400 * u);
                b = (y1192 + 2066 * u);

                // The fixed-point products are clamped to 0..262143, the 18-bit range.
                r = r < 0 ? 0 : ((r > 262143) ? 262143 : r);
                g = g < 0 ? 0 : ((g > 262143) ? 262143 : g);
                b = b < 0 ? 0 : ((b > 262143) ? 262143 : b);

                // r<<6, g>>2 and b>>10 move bits 10..17 of each channel into the red, green and
                // blue bytes.
                rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000)
                        | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    /**
     * Notified once, after the first surface creation has opened the camera and started the
     * preview.
     */
    public static interface CameraCallback {
        public void SurfaceViewCreated();
    }

    /**
     * Screen size in pixels and density, as read by getResolution.
     */
    class Resolution {
        public float width;

        public float height;

        public float density;

        public Resolution(final float width, final float height,
                final float density) {
            super();
            this.width = width;
            this.height = height;
            this.density = density;
        }
    }

    public boolean getFlashMode() {
        Camera.Parameters parameters2 = mCamera.getParameters();
        String flashMode = parameters2.getFlashMode();
        flashMode.equals(Camera.Parameters.FLASH_MODE_RED_EYE);
        return false;
    }

    /**
     * Busy loop on the worker thread. When a frame is waiting, it is cropped, pushed with a
     * millisecond wall-clock timestamp and then handed back to the camera. The second argument to
     * PushVideoData is 0 for camera id 1 and 1 otherwise. Exceptions are swallowed, so one bad
     * frame does not end publishing.
     */
    @Override
    public void run() {

        while (mIsPublishing) {
            try {
                if (mSrcData != null) {
                    reSizeMirror(mResizeData, mSrcData, mCameraId, mStartPos,
                            mEndPos);

                    long ts = System.currentTimeMillis();

                    if (mResizeData != null) {
                        NativeLive.PushVideoData(mResizeData, mCameraId == 1 ? 0
                                : 1, ts);
                        // The frame is held in a local before mSrcData is cleared, so the same
                        // array goes back to the camera after the push.
                        byte[] pushed = mSrcData;
                        mSrcData = null;
                        mCamera.addCallbackBuffer(pushed);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tracks the torch state for changeFlash; changeCamera clears it.
     */
    boolean mFlashLightOn = false;

    /**
     * Toggles between torch and off on camera id 0 only; for other cameras, or with no camera
     * open, it does nothing.
     */
    public void changeFlash() {

        if (mCameraId != 0 || mCamera == null) {
            return;
        }

        if (mFlashLightOn) {
            mFlashLightOn = false;
            Camera.Parameters parameters2 = mCamera.getParameters();
            parameters2.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

            mCamera.setParameters(parameters2);
        } else {

            mFlashLightOn = true;
            Camera.Parameters parameters2 = mCamera.getParameters();
            parameters2.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

            mCamera.setParameters(parameters2);
        }

    }

    /**
     * Probes flash support on camera id 0 by setting auto and then off. If either call throws,
     * flash is set off where possible, a toast is shown and false is returned. With no camera, or
     * with any other camera id, it shows its own message and returns false.
     */
    public boolean isFlashWork(Context mContext) {

        if (mCamera == null) {
            Toast.makeText(mActivity, R.string.live_flash_cant_use,
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {

            if (mCameraId == 0) {

                try {
                    Camera.Parameters parameters2 = mCamera.getParameters();
                    parameters2.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    mCamera.setParameters(parameters2);

                    parameters2.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(parameters2);
                    return true;
                } catch (Exception e1) {

                    try {
                        Camera.Parameters parameters2 = mCamera.getParameters();
                        parameters2.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(parameters2);
                    } catch (Exception e2) {
                    }
                    Toast.makeText(mActivity, R.string.live_flash_cant_use,
                            Toast.LENGTH_SHORT).show();
                    return false;
                }

            } else {
                Toast.makeText(mActivity,
                        R.string.live_flash_cant_use_of_front,
                        Toast.LENGTH_SHORT)
                        .show();
                return false;
            }

        }

    }

}
