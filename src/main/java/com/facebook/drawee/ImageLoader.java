package com.facebook.drawee;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 图片加载 (Fresco)
 */
public class ImageLoader {

    /** Decode size used when the view has not been laid out yet. */
    private static final int DEFAULT_SIZE = 400;

    /** Blurred covers are decoded small, which also makes the blur cheaper. */
    private static final int FUZZY_SIZE = 240;
    private static final int FUZZY_RADIUS = 8;

    /**
     * 重新加载本地图片: the same file path is rewritten on every pick, so the cached copy is
     * dropped first. Decoded at the view's size.
     */
    public static void reLoadImageWithSize(SimpleImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Fresco.getImagePipeline().evictFromCache(uri);
        int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE;
        int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * 重新解码一张图片到指定大小. The subscriber is called on the UI thread, since its failure
     * callback shows a toast and finishes the screen. It gets a copy of the decoded bitmap, which
     * stays usable after the callback: the pipeline may recycle its own once the callback returns.
     */
    public static void reLoadSizeImageBitmap(Context context, String url, int width, int height,
            final BaseBitmapDataSubscriber subscriber) {
        Uri uri = Uri.parse(url);
        Fresco.getImagePipeline().evictFromCache(uri);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        Fresco.getImagePipeline().fetchDecodedImage(request, context)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        CloseableReference<CloseableImage> copy = bitmap == null ? null
                                : CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(
                                        bitmap.copy(Bitmap.Config.ARGB_8888, false), KEEP_BITMAP,
                                        ImmutableQualityInfo.FULL_QUALITY, 0));
                        subscriber.onNewResult(DataSources.immediateDataSource(copy));
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        subscriber.onFailure(dataSource);
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    /** The copy belongs to the caller once handed over, so closing its reference leaves it alone. */
    private static final ResourceReleaser<Bitmap> KEEP_BITMAP = new ResourceReleaser<Bitmap>() {
        @Override
        public void release(Bitmap bitmap) {
        }
    };

    /**
     * 礼物动画: an animated GIF plays when the pipeline can decode animations, otherwise its
     * first frame is shown.
     */
    public static void LoadImageWithGif(Activity activity, SimpleImageView view, int resId) {
        Uri uri = Uri.parse("res://" + activity.getPackageName() + "/" + resId);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * 加载网络图片 (礼物图标)
     */
    public static void LoadImageWithPng(SimpleImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * 毛玻璃效果的封面: the image is decoded small, blurred in Java and set on the view on the
     * UI thread.
     */
    public static void LoadImageFuzzy(final Activity activity, final ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(FUZZY_SIZE, FUZZY_SIZE))
                .setPostprocessor(new BlurPostprocessor())
                .build();
        Fresco.getImagePipeline().fetchDecodedImage(request, activity)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap == null || activity.isFinishing()) {
                            return;
                        }
                        // The pipeline's bitmap is only valid during this call, so keep a copy.
                        view.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                    }

                    @Override
                    protected void onFailureImpl(DataSource dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    private static class BlurPostprocessor extends BasePostprocessor {
        @Override
        public String getName() {
            return "BlurPostprocessor";
        }

        @Override
        public void process(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            int[] temp = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // Two box blurs in each direction come close to a gaussian blur.
            for (int i = 0; i < 2; i++) {
                blurRows(pixels, temp, w, h, FUZZY_RADIUS);
                blurRows(temp, pixels, h, w, FUZZY_RADIUS);
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        /**
         * Box-blurs each row of src (w wide, h high) and writes it transposed into dst (h wide),
         * so a second call blurs the columns and restores the orientation.
         */
        private static void blurRows(int[] src, int[] dst, int w, int h, int r) {
            int div = 2 * r + 1;
            for (int y = 0; y < h; y++) {
                int row = y * w;
                int a = 0, red = 0, g = 0, b = 0;
                for (int i = -r; i <= r; i++) {
                    int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                for (int x = 0; x < w; x++) {
                    dst[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                    int in = src[row + Math.min(x + r + 1, w - 1)];
                    int out = src[row + Math.max(x - r, 0)];
                    a += (in >>> 24) - (out >>> 24);
                    red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                    g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                    b += (in & 0xff) - (out & 0xff);
                }
            }
        }
    }
}
