/*
 * Lets the user position a picture inside a clip frame and saves the framed region to files whose
 * paths the caller supplies. onCreate reads the source and target paths from the intent, falling
 * back to LocalStorageUtil paths, then loadImage decodes the source at half screen size. The
 * result is posted to the main-thread handler, which attaches the ClipView, shows the bitmap and
 * enables touch. On confirm, the clip is saved and recycled and the activity returns RESULT_OK;
 * cancel or any failure finishes without it. The fianBitmap field carries the clipped bitmap from
 * a click until onDestroy.
 */
package com.obnovan.base.widgets.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.evvidor.hitlive.LocalStorageUtil;
import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.ImageLoader;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.obnovan.base.utils.BitmapUtils;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;

public class ClipPictureActivity extends Activity {
    private static final String TAG = "ClipPictureActivity";
    /**
     * Intent extra key for the full-size output path.
     */
    public static final String IMAGE_SAVE_PATH ="save_image_path";
    /**
     * Intent extra key for the optional small output path; when it is absent or empty, no small
     * copy is written.
     */
    public static final String IMAGE_SAVE_SAMELL_PATH ="save_image_samll_path";
    private ImageViewTouch mImageViewTouch;
    private ClipView mClipView;
    private LocalStorageUtil mLocalStorageUtil;
    
    
    private View image_btn_sure;
    
    private View userPhotoLoadingBg;
    
    /**
     * The empty default is replaced in onCreate by the extra or the LocalStorageUtil fallback.
     */
    public String save_image_path = "";
    public String save_image_small_path = "";
    private String imgPath;
    /**
     * Screen width and height, halved before being used as decode targets.
     */
    private int userPhotoBgSampleWidth;
    private int userPhotoBgSampleHeight;
    
    /**
     * Shared by the confirm and cancel buttons, which are told apart by view id.
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
            case R.id.image_btn_sure:
                try{
                    // Any exception from clipping or saving shows the error toast, sets
                    // RESULT_CANCELED and finishes, and the break skips the RESULT_OK path.
                    fianBitmap = mClipView.getBitmap(ClipPictureActivity.this);
                    // This call recycles the bitmap, so fianBitmap still points at a recycled
                    // bitmap; the isRecycled checks in onDestroy stop a second recycle.
                    generateUploadUserPhotoToLocal(fianBitmap);                 
                }catch(Exception e){
                    ToastTools.showToast(ClipPictureActivity.this, "处理图片失败，请重试");
                    ClipPictureActivity.this.setResult(Activity.RESULT_CANCELED);
                    ClipPictureActivity.this.finish();
                    break;
                }
                
                // The result intent carries no extras, so the caller reads the files from the
                // paths it passed in.
                Intent intent = new Intent();
                
                // -1 is Activity.RESULT_OK. It is sent only when the save above completed.
                ClipPictureActivity.this.setResult(-1, intent);
                ClipPictureActivity.this.finish();
                break;
            case R.id.image_btn_cancel:
                try{
                    // If clipping throws, fianBitmap keeps its earlier value, which the guard
                    // below still handles.
                    fianBitmap = mClipView.getBitmap(ClipPictureActivity.this);
                }catch(Exception e){
                    ToastTools.showToast(ClipPictureActivity.this, "处理图片失败，请重试");
                }
                if(fianBitmap != null && !fianBitmap.isRecycled()){
                    fianBitmap.recycle();
                    fianBitmap = null;
                }
                // No result is set here, so the caller receives the default RESULT_CANCELED.
                ClipPictureActivity.this.finish();
                break;
            default:
                break;
            }
        }
    };
    Bitmap fianBitmap;
    /**
     * Created during field initialisation on the main thread, so posted runnables run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    
    /**
     * Decodes imgPath at half screen size on a worker thread, then posts the same view setup that
     * loadImage uses.
     */
    private class saveToLocalThread extends Thread {
        @Override
        public void run() {
            // 加工
            final Bitmap modelMap = BitmapUtils.decodeSampledBitmapFromFile(imgPath, userPhotoBgSampleWidth / 2,
                    userPhotoBgSampleHeight / 2);
            handler.post(new Runnable() {
                public void run() {
                    if (mImageViewTouch != null && mClipView != null && modelMap != null && !modelMap.isRecycled()) {
                        mImageViewTouch.setmClipView(mClipView);
                        mImageViewTouch.setImageBitmapResetBase(modelMap, true);
                        mImageViewTouch.setFocusableInTouchMode(true);
                        mImageViewTouch.setupOnTouchListeners();
                        userPhotoLoadingBg.setVisibility(View.GONE);                        
                    } else {
                        ToastTools.showToast(ClipPictureActivity.this, "图片处理失败");
                        finish();
                    }
                }
            });
        }
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalStorageUtil = ThisApplication.getInstance().getLocalStorageUtil();
        userPhotoBgSampleWidth = DeviceInfoUtil.getScreenWidth(this);
        userPhotoBgSampleHeight = DeviceInfoUtil.getScreenHeight(this);
        setContentView(R.layout.act_clip_main);
        mImageViewTouch = (ImageViewTouch) findViewById(R.id.imageviewTouch);
        // Opaque black in ARGB.
        mImageViewTouch.setBackgroundColor(0xFF000000);
        mClipView = (ClipView) findViewById(R.id.clipview);
        findViewById(R.id.image_rotaion).setOnClickListener(new OnClickLimitListener() {
            
            @Override
            public void onClickLimit(View v) {
                if (mImageViewTouch != null) {
                    // Each tap rotates the image a further 90 degrees.
                    mImageViewTouch.rotationImage(90);
                }
                
            }
        });

        Intent intent = getIntent();
        if(intent!=null){
            imgPath=intent.getStringExtra("img_path");
            save_image_path = intent.getStringExtra(IMAGE_SAVE_PATH);//将要被保存的图片的路径  
            save_image_small_path = intent.getStringExtra(IMAGE_SAVE_SAMELL_PATH);//要被保存的小图片的路径
        }
        // Fallbacks apply when an extra is missing or StringUtil.isEmpty reports it empty;
        // save_image_small_path has no fallback.
        if(StringUtil.isEmpty(save_image_path)){
            save_image_path = mLocalStorageUtil.getUploadUserPhotoHandledFilePath();
        }
        if(StringUtil.isEmpty(imgPath)){            
            imgPath = mLocalStorageUtil.getUploadUserPhotoTempFilePath();
        }

        userPhotoLoadingBg = findViewById(R.id.user_photo_loading_bg);

        image_btn_sure = findViewById(R.id.image_btn_sure);
        image_btn_sure.setOnClickListener(mOnClickLimitListener);
        findViewById(R.id.image_btn_cancel).setOnClickListener(mOnClickLimitListener);
        // Runs last because it needs imgPath and the views found above.
        loadImage();
    }
    
    private void loadImage(){        
        ImageLoader.reLoadSizeImageBitmap(ClipPictureActivity.this, "file://" + imgPath, userPhotoBgSampleWidth / 2, userPhotoBgSampleHeight/2,
                new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl( @Nullable final Bitmap bitmap) {
                // View work is posted to the main-thread handler, whatever thread delivers the
                // bitmap.
                handler.post(new Runnable() {
                    public void run() {
                        // onDestroy nulls these views, so a result that arrives after destruction
                        // takes the failure branch.
                        if (mImageViewTouch != null && mClipView != null && bitmap != null && !bitmap.isRecycled()) {
                            // Touch listeners are set up only after the clip view and bitmap are
                            // in place.
                            mImageViewTouch.setmClipView(mClipView);
                            mImageViewTouch.setImageBitmapResetBase(bitmap, true);
                            mImageViewTouch.setFocusableInTouchMode(true);
                            mImageViewTouch.setupOnTouchListeners();
                            userPhotoLoadingBg.setVisibility(View.GONE);
                        } else {
                            ToastTools.showToast(ClipPictureActivity.this, "图片处理失败");
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                ToastTools.showToast(ClipPictureActivity.this, "图片处理失败");
                finish();
            }
        });
        
    }
    

    // 保存bitmap到本地缓存文件
    private void generateUploadUserPhotoToLocal(Bitmap finalBitmap) {
        // Writes the full clip with the arguments 50 and false.
        BitmapUtils.saveBitmapToLocalFile(save_image_path, finalBitmap,50, false);
        if(!TextUtils.isEmpty(save_image_small_path) ){
            // The small copy is only made when a small path was supplied, and it is recycled once
            // written.
            Bitmap smallBitmap = BitmapUtils.resizeImage(finalBitmap, 200, 200);
            BitmapUtils.saveBitmapToLocalFile(save_image_small_path, smallBitmap,50, false);
            if(smallBitmap != null && !smallBitmap.isRecycled()){
                smallBitmap.recycle();
            }
        }
        // Recycles the caller's bitmap, so it must not be drawn or reused after this call.
        if (finalBitmap != null && !finalBitmap.isRecycled()) {
            finalBitmap.recycle();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fianBitmap != null && !fianBitmap.isRecycled()) {
            fianBitmap.recycle();
            fianBitmap = null;
        }
        if(mClipView != null){
            mClipView = null;
        }
        // Clearing these references makes any late image callback fail its null checks.
        if(mImageViewTouch != null){
            mImageViewTouch.destroyDrawingCache();
            mImageViewTouch = null;
        }
    }

}
