/*
 * Static helpers over Fresco's image pipeline for putting pictures into views and reading its
 * caches. Display methods build an ImageRequest, wrap it in a controller that reuses the view's
 * old one, and attach it to a SimpleDraweeView; fetch and prefetch methods subscribe a
 * DataSubscriber to the pipeline on a chosen executor. For a plain ImageView, displayWithImageView
 * first tries obtainCachedImage, which looks in the bitmap memory cache and then the main or small
 * disk cache, and only on a miss starts an asynchronous fetch. Methods that reach the pipeline
 * need Fresco to be initialized first.
 */
package com.tencent.qcloud.tim.uikit.component.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.RoundedBitmapDrawable;
import com.facebook.drawee.drawable.RoundedColorDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.util.UriUtil;

import java.io.File;
import java.util.concurrent.Executor;

public class FrescoUtil {

    public static final String TAG = "FrescoUtil";

    public static void display(@NonNull SimpleDraweeView imageView, @NonNull File file) {
        if (!file.exists()) {
            Log.e(TAG, "display: error, file not exists");
            return;
        }
        imageView.setImageURI(getFileUri(file.getAbsolutePath()));
    }

    /**
     * Shows a cached bitmap at once when one is found and not recycled; otherwise fetches and
     * decodes the uri, delivering the bitmap on the UI thread through fetchImage's default
     * executor. A failed fetch is only logged, leaving the view's current image in place.
     */
    public static void displayWithImageView(ImageView imageView, @NonNull Uri uri) {
        Bitmap cachedBitmap = obtainCachedImage(uri);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            imageView.setImageBitmap(cachedBitmap);
            return;
        }
        BaseBitmapDataSubscriber callback = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                Log.e(TAG, "onFailureImpl: ", dataSource.getFailureCause());
            }
        };
        fetchImage(uri, callback);
    }

    /**
     * Callbacks run through UiThreadImmediateExecutorService, which runs them at once when already
     * on the UI thread and posts them there otherwise.
     */
    public static void fetchImage(@NonNull Uri uri,
                                  @NonNull DataSubscriber<CloseableReference<CloseableImage>> subscribers) {
        fetchImage(uri, subscribers, UiThreadImmediateExecutorService.getInstance());
    }

    public static String genDrawableUriString(@DrawableRes int resId) {
        Uri uri = UriUtil.getUriForResourceId(resId);
        return uri != null ? uri.toString() : "res://drawable/" + resId;
    }

    public static String genFileUriString(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return null;
        }

        String prefix = "file:///";
        if (filepath.startsWith(prefix)) {
            return filepath;
        }

        return "file://" + filepath;
    }

    /**
     * Copies the circle flag, border, padding and corner radii from options onto a drawable of the
     * bitmap; the overlay color is not used here, unlike genRoundedColorDrawable.
     */
    public static RoundedBitmapDrawable genRoundedBitmapDrawable(@NonNull Resources resources,
                                                                 @NonNull Bitmap bitmap, @NonNull RoundingParams options) {
        RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(resources, bitmap);
        drawable.setCircle(options.getRoundAsCircle());
        drawable.setBorder(options.getBorderColor(), options.getBorderWidth());
        drawable.setPadding(options.getPadding());
        drawable.setRadii(options.getCornersRadii());
        return drawable;
    }

    /**
     * Fills with the options' overlay color and applies the same rounding settings as
     * genRoundedBitmapDrawable.
     */
    public static RoundedColorDrawable genRoundedColorDrawable(@NonNull RoundingParams options) {
        RoundedColorDrawable drawable = new RoundedColorDrawable(options.getOverlayColor());
        drawable.setCircle(options.getRoundAsCircle());
        drawable.setBorder(options.getBorderColor(), options.getBorderWidth());
        drawable.setPadding(options.getPadding());
        drawable.setRadii(options.getCornersRadii());
        return drawable;
    }

    /**
     * Null whenever genFileUriString yields null, that is for a null or empty path.
     */
    public static Uri getFileUri(String path) {
        String uriString = genFileUriString(path);
        if (!TextUtils.isEmpty(uriString)) {
            return Uri.parse(uriString);
        }
        return null;
    }

    /**
     * True if the decoded bitmap is in memory or the encoded image is on disk; the disk check runs
     * synchronously, so it can block on I/O.
     */
    public static boolean isInCache(@NonNull Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        return imagePipeline.isInBitmapMemoryCache(uri) || imagePipeline.isInDiskCacheSync(uri);
    }

    /**
     * Looks only in the bitmap memory cache, keyed by the request's bitmap cache key; returns null
     * on a miss, a non-bitmap image, or an exception, which is logged. The cache reference is
     * closed in finally in each case.
     */
    public static Bitmap obtainCachedBitmap(@NonNull ImageRequest imageRequest) {
        Bitmap bitmap = null;
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        CacheKey cacheKey = imagePipeline.getCacheKeyFactory()
                .getBitmapCacheKey(imageRequest, null);
        CloseableReference<CloseableImage> imageReference = null;
        try {
            imageReference = imagePipeline.getBitmapMemoryCache().get(cacheKey);
            if (imageReference != null && imageReference.get() instanceof CloseableBitmap) {
                bitmap = ((CloseableBitmap) imageReference.get()).getUnderlyingBitmap();
            }
        } catch (Exception e) {
            Log.e(TAG, "obtainCachedBitmap: " + imageRequest.getSourceUri(), e);
        } finally {
            CloseableReference.closeSafely(imageReference);
        }

        return bitmap;
    }

    /**
     * Uses the encoded cache key to search the main disk cache first and the small-image cache
     * second, casting the resource to FileBinaryResource to reach its File; null when neither
     * cache has the key.
     */
    public static File obtainCachedFile(@NonNull ImageRequest imageRequest) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        CacheKey cacheKey = imagePipeline.getCacheKeyFactory()
                .getEncodedCacheKey(imageRequest, null);

        ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
        BinaryResource resource = null;

        if (factory.getMainFileCache().hasKey(cacheKey)) {
            resource = factory.getMainFileCache().getResource(cacheKey);
        } else if (factory.getSmallImageFileCache().hasKey(cacheKey)) {
            resource = factory.getSmallImageFileCache().getResource(cacheKey);
        }

        if (resource != null) {
            return ((FileBinaryResource) resource).getFile();
        }
        return null;
    }

    /**
     * Returns null without building a request when isInCache is false. Otherwise tries the memory
     * bitmap, and if that is missing or recycled decodes the disk-cache file through FileUtil,
     * only when that file exists and is non-empty; the result can still be null.
     */
    public static Bitmap obtainCachedImage(@NonNull Uri uri) {
        if (isInCache(uri)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();

            Bitmap bitmap = obtainCachedBitmap(imageRequest);
            if (bitmap == null || bitmap.isRecycled()) {
                File file = obtainCachedFile(imageRequest);
                if (file != null && FileUtil.fileIsExists(file.getAbsolutePath())
                        && file.length() > 0) {

                    bitmap = FileUtil.loadBitmapFromStorage(file);
                }
            }
            return bitmap;
        }

        return null;
    }

    /**
     * Reuses the view's hierarchy when present, else builds a default one from its resources, then
     * sets the drawable as placeholder and reattaches the hierarchy.
     */
    public static void placeholder(@NonNull SimpleDraweeView draweeView,
                                   @DrawableRes int placeholderRes) {

        GenericDraweeHierarchy hierarchy;
        if (draweeView.getHierarchy() != null) {
            hierarchy = draweeView.getHierarchy();
        } else {
            hierarchy = GenericDraweeHierarchyBuilder.newInstance(draweeView.getResources())
                    .build();
        }

        Drawable placeholderDrawable = ContextCompat.getDrawable(draweeView.getContext(), placeholderRes);
        hierarchy.setPlaceholderImage(placeholderDrawable);
        draweeView.setHierarchy(hierarchy);
    }

    /**
     * Subscriber callbacks run directly on whichever thread completes the prefetch, via
     * CallerThreadExecutor.
     */
    public static void prefetchImage(@NonNull Uri uri,
                                     @NonNull DataSubscriber<Void> subscribers) {
        prefetchImage(uri, subscribers, CallerThreadExecutor.getInstance());
    }

    /**
     * Blocks the calling thread until the pipeline delivers its final result, so it belongs off
     * the UI thread. Any Throwable is logged and yields null; both the image reference and the
     * data source are closed in finally.
     */
    public static Bitmap syncFetchImage(@NonNull Uri uri) {
        Bitmap bitmap = null;

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, null /* callerContext */);

        CloseableReference<CloseableImage> imageReference = null;
        try {
            // 等待获取结果后
            imageReference = DataSources.waitForFinalResult(dataSource);
            if (imageReference != null && imageReference.get() instanceof CloseableBitmap) {
                bitmap = ((CloseableBitmap) imageReference.get()).getUnderlyingBitmap();
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "syncFetchImage: " + uri, throwable);
        } finally {
            CloseableReference.closeSafely(imageReference);
            dataSource.close();
        }
        return bitmap;
    }

    /**
     * Starts a decode of the uri with default request options; the subscriber receives the result
     * or the failure on executor.
     */
    public static void fetchImage(@NonNull Uri uri,
                               @NonNull DataSubscriber<CloseableReference<CloseableImage>> subscribers,
                               @NonNull Executor executor) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().
                fetchDecodedImage(request, null /* callerContext */);
        dataSource.subscribe(subscribers, executor);
    }

    /**
     * Fetches the encoded image into the disk cache without decoding it; the subscriber gets a
     * Void result, so only success or failure is reported.
     */
    public static void prefetchImage(@NonNull Uri uri,
                                     @NonNull DataSubscriber<Void> subscriber,
                                     @NonNull Executor executor) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        DataSource<Void> dataSource = Fresco.getImagePipeline()
                .prefetchToDiskCache(request, null /* callerContext */);
        dataSource.subscribe(subscriber, executor);
    }

    /**
     * ResizeOptions let the decoder downsample toward width by height to save memory on large
     * sources; setOldController lets Fresco reuse the view's current controller instead of
     * allocating a fresh one.
     */
    public static void display(@NonNull SimpleDraweeView draweeView,
                               @NonNull Uri uri,
                               int width,
                               int height) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController());

        controllerBuilder.setImageRequest(imageRequest);
        PipelineDraweeController controller = (PipelineDraweeController) controllerBuilder.build();
        draweeView.setController(controller);
    }

    /**
     * Uri.parse does not validate, so a malformed string only fails once the load starts.
     */
    public static void display(@NonNull SimpleDraweeView draweeView,
                               @NonNull String uriString,
                               int width,
                               int height) {
        Uri uri = Uri.parse(uriString);
        display(draweeView, uri, width, height);
    }

    /**
     * Unlike the other display variants this one sets the uri string directly, with no resize or
     * cache choice, and starts animated images playing once loaded; a null string is passed
     * straight to the builder.
     */
    public static void display(@NonNull SimpleDraweeView draweeView,
                               @Nullable String uriString) {
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController());

        controllerBuilder.setUri(uriString)
                .setAutoPlayAnimations(true);

        PipelineDraweeController controller = (PipelineDraweeController) controllerBuilder.build();

        draweeView.setController(controller);
    }


    /**
     * isDisplayPicture true sends the encoded image to the small-image disk cache and false to the
     * main one; obtainCachedFile checks both.
     */
    public static void display(@NonNull SimpleDraweeView imageView, @NonNull Uri uri, boolean isDisplayPicture) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setCacheChoice(isDisplayPicture ? ImageRequest.CacheChoice.SMALL : ImageRequest.CacheChoice.DEFAULT)
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController());

        controllerBuilder.setImageRequest(imageRequest);
        PipelineDraweeController controller = (PipelineDraweeController) controllerBuilder.build();
        imageView.setController(controller);
    }


    public static void display(@NonNull SimpleDraweeView imageView, @NonNull String uri, boolean isDisplayPicture) {
        display(imageView, Uri.parse(uri), isDisplayPicture);
    }

    /**
     * Builds the same resized request as the width and height variant, and adds
     * controllerListener, which receives the load callbacks such as the final ImageInfo or a
     * failure.
     */
    public static void display(@NonNull SimpleDraweeView draweeView,
                               @NonNull String uriString,
                               int width,
                               int height,
                               final ControllerListener<ImageInfo> controllerListener) {

        Uri frescoUri = Uri.parse(uriString);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(frescoUri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController());
        controllerBuilder.setImageRequest(request)
                .setControllerListener(controllerListener);

        PipelineDraweeController controller = (PipelineDraweeController) controllerBuilder.build();
        draweeView.setController(controller);
    }
}
