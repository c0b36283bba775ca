/*
 * Draws a transparent overlay on a SurfaceView from a background thread: a centered looping
 * loading animation and heart bitmaps that rise from near the bottom-right corner and fade out.
 * Callers queue hearts with addAnimation or PraisedLogic, and the loop in run turns one queued
 * count into a moving AnimiItem on every tenth pass. The item list and the pending count are
 * shared between the calling thread and the draw thread and are guarded by locking listAnimi.
 * surfaceCreated sets isRunning and, unless auto start is off, launches the loop; surfaceDestroyed
 * clears it and waits for the loop to end.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoVo;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.BitmapUtils;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.Random;

public class AnimationSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable, LiveConstants {
    /**
     * Static, so every instance shares the last size measured in surfaceCreated; the heart spawn
     * point and the loading position are computed from it.
     */
    public static int surfaceH;
    public static int surfaceW;
    String TAG = "AnimationSurfaceView";
    private Paint paintLoad;
    private SurfaceHolder surfaceHolder;
    Canvas canvas = null;

    public int screenW, screenH;
    Activity mActivity;

    /**
     * While false, hearts still move and expire but are not drawn; reset turns it off while it
     * clears the list.
     */
    private boolean isDrawZan = true;

    private final int QUB_BAG_BITMAP_NUMBERS = 6;

    /**
     * Distance in pixels from the right and bottom surface edges to the heart spawn point; initZan
     * replaces the defaults of 140 with dimension values.
     */
    private int offset_right = 140;
    private int offset_botton = 140;
    protected TextView live_qub_bag_number;

    /**
     * Number of draw passes each loading frame stays on screen before the next frame is shown.
     */
    final int MAXFRAME = 6;
    int timesFrame = 0;
    private Bitmap[] mQubBagAddNumber, mLoadAnimiBitmap;
    int mLoadAnimiIndes = 0;
    private int mLoadBitmapWidth = 0;
    private int mLoadBitmapHeight = 0;


    boolean isloading = false;


    private Random random;

    private boolean isAutoStart = true;
    /**
     * Volatile because the UI thread sets it in the surface callbacks while the draw thread polls
     * it in run and DrawAnimi.
     */
    private volatile boolean isRunning;
    private Thread mDrawThread;
    ArrayList<AnimiItem> listAnimi = new ArrayList<AnimiItem>();

    private int CountToAdd = 0;// 当队列添加执行10次就减一个

    /**
     * Seeded from the video in initQubView and raised by addAnimation; nothing here reads it back.
     */
    private int mAllAnimationNumber = 0;
    private int mAnimatiomNumber1 = 0; //动画行为1的大小，表示动画要播放的个数


    public AnimationSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public AnimationSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimationSurfaceView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    //初始化点赞图片
    public void initZan() {
        // Decodes the six heart images and scales each to the dp_28 by dp_22 size. It runs off the
        // UI thread from init, so until it finishes the array is null and the draw loop removes
        // any hearts already in the list.
        offset_right = getResources().getDimensionPixelSize(R.dimen.dp_80);
        offset_botton = getResources().getDimensionPixelSize(R.dimen.dp_74);

        mQubBagAddNumber = new Bitmap[QUB_BAG_BITMAP_NUMBERS];

        mQubBagAddNumber[0] = BitmapFactory.decodeResource(
                getResources(), R.drawable.live_heart_1);

        mQubBagAddNumber[1] = BitmapFactory.decodeResource(
                getResources(), R.drawable.live_heart_2);

        mQubBagAddNumber[2] = BitmapFactory.decodeResource(
                getResources(), R.drawable.live_heart_3);

        mQubBagAddNumber[3] = BitmapFactory.decodeResource(
                getResources(), R.drawable.live_heart_4);

        mQubBagAddNumber[4] = BitmapFactory.decodeResource(
                getResources(), R.drawable.live_heart_5);

        mQubBagAddNumber[5]= BitmapFactory.decodeResource(
                getResources(), R.drawable.live_heart_6);

        int live_heart_width = getResources().getDimensionPixelSize(R.dimen.dp_28);
        int live_heart_height = getResources().getDimensionPixelSize(R.dimen.dp_22);

        mQubBagAddNumber[0] = BitmapUtils.zoomImage(mQubBagAddNumber[0], live_heart_width,live_heart_height);

        mQubBagAddNumber[1] = BitmapUtils.zoomImage(mQubBagAddNumber[1], live_heart_width,live_heart_height);

        mQubBagAddNumber[2] = BitmapUtils.zoomImage(mQubBagAddNumber[2], live_heart_width,live_heart_height);

        mQubBagAddNumber[3] = BitmapUtils.zoomImage(mQubBagAddNumber[3], live_heart_width,live_heart_height);

        mQubBagAddNumber[4] = BitmapUtils.zoomImage(mQubBagAddNumber[4], live_heart_width,live_heart_height);
        mQubBagAddNumber[5] = BitmapUtils.zoomImage(mQubBagAddNumber[5], live_heart_width,live_heart_height);
    }

    public void startLoadingAnima() {
        // Restarting clears the frame-hold counter but keeps the current frame index, so the
        // animation resumes at the frame where it stopped.
        isloading = true;
        timesFrame = 0;
    }

    public void stopLoadingAnima() {
        isloading = false;
    }

    /**
     * Decodes the eight loading frames, whose resource ids follow video_load_1. The drawing size
     * comes from the first frame, with 80 px used when it reports 0.
     */
    public void initLoadinit() {
        mLoadAnimiBitmap = new Bitmap[8];

        for (int i = 0; i < 8; i++) {
            mLoadAnimiBitmap[i] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.video_load_1 + i);
        }
        mLoadBitmapWidth = mLoadAnimiBitmap[0].getWidth();
        mLoadBitmapHeight = mLoadAnimiBitmap[0].getHeight();
        if (mLoadBitmapWidth == 0) {
            mLoadBitmapWidth = 80;
        }
        if (mLoadBitmapHeight == 0) {
            mLoadBitmapHeight = 80;
        }

    }


    public void init(Context context) {
        // Registers this view for surface callbacks and records the screen size, which stands in
        // whenever the surface reports a zero size.
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        screenW = DeviceInfoUtil.getScreenWidth(context);
        screenH = DeviceInfoUtil.getScreenHeight(context);


        paintLoad = new Paint();
        paintLoad.setAntiAlias(true);
        paintLoad.setColor(Color.WHITE);
        random = new Random();


        this.setFocusable(true);
        // Places the surface above the window and makes it translucent, so only the pixels drawn
        // in each frame cover the content below.
        this.setZOrderMediaOverlay(false);
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Decoding runs on its own thread so construction does not wait for it; the draw loop
        // checks each bitmap array for null and skips its part until decoding is done.
        new Thread(new Runnable() {

            @Override
            public void run() {
                initLoadinit();
                initZan();
            }
        }).start();

    }


    public int getRandomNumber(int min, int max) {
        // Precondition: max must be positive or nextInt throws. The result is nextInt(max) taken
        // modulo (max - min + 1) plus min, so it may never reach max: getRandomNumber(0, 4) gives
        // 0 to 3 because nextInt(4) stops at 3, while getRandomNumber(180, 240) takes 0..239
        // modulo 61 to 0..60 and yields 180 to 240.
        return random.nextInt(max) % (max - min + 1) + min;
    }


    /**
     * Starts the draw loop by hand for use when auto start is off; the loop exits at once unless
     * surfaceCreated has already set isRunning.
     */
    public void startPaint() {
        Thread thread = new Thread(this);
        mDrawThread = thread;
        thread.setName("drawAnimationThread");
        thread.start();

    }

    public void setAutoStart(boolean isAutoStart) {
        this.isAutoStart = isAutoStart;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        LogApp.i(TAG, "surfaceCreated");
        // The view can still report 0 here, in which case the screen size is used so the spawn
        // point and centering stay on screen.
        surfaceW = this.getWidth();
        surfaceH = this.getHeight();
        if (surfaceW == 0) {
            surfaceW = screenW;
        }
        if (surfaceH == 0) {
            surfaceH = screenH;
        }
        isRunning = true;

        // With auto start off, no thread is started here and startPaint must be called before
        // anything is drawn.
        if (isAutoStart) {
            Thread thread = new Thread(this);
            mDrawThread = thread;
            thread.setName("drawAnimationThread");
            thread.start();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Only the holder is kept; the size recorded in surfaceCreated is not updated when the
        // surface is resized.
        surfaceHolder = holder;


    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogApp.i(TAG, "surfaceDestroyed");
        // The loop ends after its current iteration. Wait for it so the surface is not used after this returns.
        isRunning = false;
        if (mDrawThread != null) {
            try {
                mDrawThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which is cleared when join throws.
                Thread.currentThread().interrupt();
            }
            mDrawThread = null;
        }


    }

    public void release() {
        // Recycles every heart and loading bitmap and nulls the arrays; the draw loop tests for
        // null, so afterwards no loading frame is drawn and items in the list are removed.
        if (mQubBagAddNumber != null) {
            for (int i = 0; i < mQubBagAddNumber.length; i++) {
                if (mQubBagAddNumber[i] != null && !mQubBagAddNumber[i].isRecycled()) {
                    mQubBagAddNumber[i].recycle();
                }
                mQubBagAddNumber[i] = null;
            }
            mQubBagAddNumber = null;
        }
        if (mLoadAnimiBitmap != null) {
            for (int i = 0; i < mLoadAnimiBitmap.length; i++) {
                if (mLoadAnimiBitmap[i] != null && !mLoadAnimiBitmap[i].isRecycled()) {
                    mLoadAnimiBitmap[i].recycle();
                }
                mLoadAnimiBitmap[i] = null;
            }
            mLoadAnimiBitmap = null;
        }

    }

    public void DrawAnimi() {
        // One frame, called by run about every 10 ms: check the surface, lock and clear the
        // canvas, draw the loading frame, draw and then advance every heart, and post the canvas.
        if (isRunning) {
            try {
                Surface surface = surfaceHolder.getSurface();
                // Returning before lockCanvas means nothing is locked yet, so no unlock is needed.
                if (!surface.isValid()) {
                    return;
                }
            } catch (Exception e) {
                LogApp.i(TAG, e.getMessage());
                return;
            }
            try {
                Canvas canvasdraw = surfaceHolder.lockCanvas();
                // Kept in the field so the later steps and the final post all use the same locked
                // canvas.
                canvas = canvasdraw;
                // lockCanvas returns null when the surface cannot be locked, and the frame is
                // skipped with nothing to post; otherwise CLEAR mode wipes the previous frame to
                // transparent so moved hearts leave no trail.
                if (canvas == null) {
                    return;
                }

                //这里canvas不为null，才会绘制，否则会报空指针
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } catch (Exception e) {
                try {
                    if (isRunning) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e1) {
                    LogApp.i(TAG, e1.getMessage());
                    e1.printStackTrace();
                }
            }

            //外层try，不会因为某一个环节抛出异常，导致其他的环节执行不下去
            try {
                // Each loading frame is held for MAXFRAME passes, then the index advances and
                // wraps after the last frame: with MAXFRAME 6, frame 0 shows on passes 1 to 6 and
                // frame 1 from pass 7. The image is centered using the size taken from the first
                // frame.
                if (isloading && mLoadAnimiBitmap != null && mLoadAnimiBitmap[mLoadAnimiIndes] != null) {
                    canvas.drawBitmap(mLoadAnimiBitmap[mLoadAnimiIndes],
                            (surfaceW - mLoadBitmapWidth) / 2,
                            (surfaceH - mLoadBitmapHeight) / 2, paintLoad);
                    timesFrame++;
                    if (timesFrame >= MAXFRAME) {
                        mLoadAnimiIndes++;
                        timesFrame = 0;
                    }
                    if (mLoadAnimiIndes >= mLoadAnimiBitmap.length) {
                        mLoadAnimiIndes = 0;
                    }
                }
            } catch (Exception e) {
                LogApp.i(TAG, e.getMessage());
                e.printStackTrace();
            }

            //动画没有播放数据了，就不走这里
            try {
                // Holding the list lock for the whole pass keeps addAnimation, runSubTractLogic
                // and reset from changing the list while it is iterated.
                synchronized (listAnimi) {
                if (listAnimi.size() > 0) {
                    for (int i = 0; i < listAnimi.size(); i++) {
                        if (isRunning) {
                            // Entries with no matrix or no heart bitmap are removed, and i is
                            // stepped back so the element shifted into slot i is not skipped.
                            if (listAnimi.get(i) == null || listAnimi.get(i).getMatris() == null
                                || mQubBagAddNumber == null || mQubBagAddNumber[listAnimi
                                    .get(i).getmType()] == null ){
                                listAnimi.remove(i);
                                i--;
                            } else {
                                if (isDrawZan()) {
                                    canvas.drawBitmap(mQubBagAddNumber[listAnimi
                                            .get(i).getmType()],
                                            listAnimi.get(i).getMatris(),
                                            listAnimi.get(i).getPaint());
                                }
                            }

                        }
                    }

                    // The second pass ages each item: isFinished decrements its frame count as a
                    // side effect, so each remaining item moves one step per pass and is removed
                    // once its count drops below zero.
                    for (int i = 0; i < listAnimi.size(); i++) {
                        if (isRunning) {
                            if (listAnimi.get(i).isFinished() == true) {
                                listAnimi.remove(i);
                                i--;
                            } else {
                                if (listAnimi.get(i) == null
                                        || listAnimi.get(i).getMatris() == null) {
                                    listAnimi.remove(i);
                                    i--;
                                } else {
                                    listAnimi.get(i).TransMatris();
                                }
                            }
                        }

                    }

                }
                }
            } catch (Exception e2) {

                LogApp.i(TAG, e2.getMessage());
                e2.printStackTrace();
            }
            try {
                // Posting sends the drawn frame to the screen and releases the lock taken by
                // lockCanvas.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }

            } catch (Exception e) {
                LogApp.i(TAG, e.getMessage());
                e.printStackTrace();
            }

        }

    }

    /**
     * One heart in flight: a random image, a matrix translated step by step from a point near the
     * spawn toward a target higher up, and a paint whose alpha fades at the end.
     */
    class AnimiItem {
        int mType = 0;
        float mTargetY;
        float mTargetX;
        float mOriginY;
        float mOriginX;

        float mTransX;
        float mTransY;
        Matrix mMatrix;

        /**
         * Frames left to live; isFinished decrements it and TransMatris reads it for the fade.
         */
        int mFrameCount;

        int duration;

        private int mMAXFrames = 80;
        private Paint paint;
        private float maxScale = 1.0f;

        public AnimiItem(float sx, float sy) {
            // getRandomNumber(0, 4) yields 0 to 3, so only the first four of the six heart images
            // are used.
            mType = getRandomNumber(0, 4);

            int offset_originX = getRandomNumber(0, 20);
            int offset_targetX = getRandomNumber(0, 60);
            // getRandomNumber(0, 3) yields 0 to 2, so two in three hearts get negated offsets and
            // drift left of the spawn point, the rest to the right.
            if (getRandomNumber(0, 3) <= 1) {
                offset_originX = -offset_originX;
                offset_targetX = -offset_targetX;
            }

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            this.mOriginX = offset_originX + sx;

            this.mOriginY = sy;
            this.mTargetX = offset_targetX + sx;
            // surfaceW and surfaceH are static and may still be unset before the first
            // surfaceCreated, so the screen size fills in.
            if (surfaceW <= 0) {
                surfaceW = screenW;
            }
            if (surfaceH <= 0) {
                surfaceH = screenH;
            }
            int disy = 0;
            int offsete_targetY = 0;
            // nextInt throws when its bound is 0, which happens when disy is 0; the catch retries
            // with a fifth of the screen height. Example: surfaceH 1000 gives disy 500 and a rise
            // of getRandomNumber(250, 500), which is 250 to 500 px.
            try {
                disy = surfaceH / 2;
                offsete_targetY = getRandomNumber(disy / 2, disy);
            } catch (Exception e) {
                disy = screenH / 5;
                offsete_targetY = getRandomNumber(disy / 2, disy);
            }
            // Screen Y grows downward, so subtracting the rise puts the target above the origin.
            this.mTargetY = mOriginY - offsete_targetY;
            mMatrix = new Matrix();
            mMatrix.setTranslate(mOriginX, mOriginY);

            mFrameCount = getRandomNumber(180, 240);

            mMAXFrames = mFrameCount;

            // Per-frame step that reaches the target after mFrameCount frames: a rise of 300 px
            // over 200 frames gives -1.5 px per frame.
            mTransX = (float) (mTargetX - mOriginX) / (float) (mFrameCount);
            mTransY = (float) (mTargetY - mOriginY) / (float) (mFrameCount);

            maxScale = (float) ((getRandomNumber(6, 10)) / 10.0f);


        }

        public int getmType() {
            return mType;
        }

        public Matrix getMatris() {
            return mMatrix;
        }

        public void setMatris(Matrix matris) {
            mMatrix = matris;
        }

        public void TransMatris() {

            mMatrix.postTranslate(mTransX, mTransY);
            // Over the last 20 frames alpha falls linearly: a count of 20 gives 255, 10 gives 127
            // and 0 gives 0.
            if (mFrameCount <= 20) {
                paint.setAlpha((int) ((255 * (0.05f * mFrameCount))));
            }
        }

        public void releseItem() {
            if (mMatrix != null) {

                mMatrix = null;
            }
        }

        public boolean isFinished() {
            // Counts down on every call, so it must be called once per frame; it returns true once
            // the count goes below zero, so an item starting at 200 is removed on the 201st call.
            mFrameCount--;
            if (mFrameCount < 0) {

                return true;
            }
            return false;

        }

        public Paint getPaint() {
            return paint;

        }
    }

    public void addItem() {
        // Spawns a heart offset_right and offset_botton pixels in from the bottom-right corner of
        // the surface. It adds to listAnimi without locking and is called from runSubTractLogic,
        // which holds the lock.
        listAnimi.add(new AnimiItem(surfaceW - offset_right, surfaceH
                - offset_botton));
    }

    @Override
    public void run() {
        // Each pass takes about 10 ms plus drawing time, and every tenth pass releases one queued
        // heart, so a burst of taps comes out roughly one heart per 100 ms.
        while (isRunning) {
            DrawAnimi();
            CountToAdd++;
            if (CountToAdd >= 10) {
                CountToAdd = 0;// 当队列添加执行10次就减一个
                runSubTractLogic();
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                new Thread(this).start();
                e.printStackTrace();
            }
        }

    }

    public interface AnimationDelegate {
        void AniCommitPraised(int countPraised);
    }

    AnimationDelegate mAnimationDelegate;

    public void initQubView(Activity context, VideoVo videoVo,
                            View currentItem, int STATE_VIDEO,
                            AnimationDelegate mAnimationDelegate) {
        mActivity = context;
        this.mAnimationDelegate = mAnimationDelegate;
        // Seeds the running total from the video's opt1 value and clears the batching flag, so the
        // next tap opens a new report window.
        mAllAnimationNumber = StringUtil.string2int(videoVo.getOpt1());
        mIsInCommintPraisedNumber = false;

    }

    int mCountPraisedNumberInTime = 0;
    boolean mIsInCommintPraisedNumber = false;

    public void PraisedLogic(final VideoVo videoVo) {
        // Taps are ignored when the draw loop is not running. Each accepted tap queues one heart
        // and is counted; the first tap of a window schedules one report after delaytime seconds,
        // or 1 second when it does not parse. Example: delaytime "0.5" and three taps give one
        // AniCommitPraised(3) after 500 ms.
        if (isRunning) {
            addAnimation(1);
            mCountPraisedNumberInTime++;
            if (!mIsInCommintPraisedNumber) {
                mIsInCommintPraisedNumber = true;
                double delaytime = 1;
                try {
                    delaytime = Double.parseDouble(videoVo.getDelaytime());
                } catch (Exception e) {

                }
                int time = (int) (1000 * delaytime);
                // The no-argument Handler binds to the calling thread's Looper, so this must be
                // called from a thread that has one, such as the UI thread; the report then runs
                // on that same thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mAnimationDelegate != null) {
                            mAnimationDelegate
                                    .AniCommitPraised(mCountPraisedNumberInTime);
                        }
                        mCountPraisedNumberInTime = 0;
                        mIsInCommintPraisedNumber = false;
                    }
                }, time);

            }
        }
    }


    public void addAnimation(int n) {
        synchronized (listAnimi) {
            // Adds to the pending count only; runSubTractLogic later turns each unit into a
            // visible item.
            mAnimatiomNumber1 += n;
            mAllAnimationNumber += n;
        }
    }

    private void runSubTractLogic() {
        //动画行为1的减法处理
        synchronized (listAnimi) {
            // Moves one unit from the pending count into a live item under the same lock the draw
            // pass uses.
            if (mAnimatiomNumber1 > 0) {
                mAnimatiomNumber1--;
                addItem();
            }
        }
    }

    public boolean isDrawZan() {
        return isDrawZan;
    }

    public void setDrawZan(boolean isDrawZan) {
        this.isDrawZan = isDrawZan;
    }

    public void reset() {
        // Hides hearts while dropping both the pending count and the live items; drawing then
        // resumes with an empty list.
        isDrawZan = false;
        synchronized (listAnimi) {
            mAnimatiomNumber1 = 0;
            listAnimi.clear();
        }
        isDrawZan = true;
    }

}
