package com.bellelia.ymgw.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide loading in one place. A load for an activity that is finishing or destroyed is skipped,
 * because Glide refuses to start it.
 */
public class GlideLoadUtils {

    /** Shown while loading and when an image is missing or fails to load. */
    private static final int PLACEHOLDER_COLOR = 0xFFE5E5E5;
    /** Corner radius of glideLoadLtRt, in dp. */
    private static final int LT_RT_RADIUS_DP = 8;

    private static GlideLoadUtils instance;

    private GlideLoadUtils() {
    }

    public static synchronized GlideLoadUtils getInstance() {
        if (instance == null) {
            instance = new GlideLoadUtils();
        }
        return instance;
    }

    /**
     * Plain load of a URL or path.
     */
    public void glideLoad(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url).apply(placeholder(new RequestOptions())).into(imageView);
    }

    /**
     * Loads a URL, path or Uri. With skipCache the memory and disk caches are bypassed, so a file
     * rewritten under the same path shows its new content.
     */
    public void glideLoad(Context context, Object source, ImageView imageView, boolean skipCache) {
        if (!canLoad(context, imageView)) {
            return;
        }
        RequestOptions options = placeholder(new RequestOptions());
        if (skipCache) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(context).load(source).apply(options).into(imageView);
    }

    /**
     * Loads an avatar cropped to a circle. An empty URL shows the placeholder.
     */
    public void glideLoadAvatar(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url).apply(placeholder(RequestOptions.circleCropTransform())).into(imageView);
    }

    /**
     * Loads an image centre-cropped with all four corners rounded by radius dp.
     */
    public void glideLoadGridImage(Context context, String url, ImageView imageView, int radius) {
        if (!canLoad(context, imageView)) {
            return;
        }
        int px = Math.max(1, dp2px(context, radius));
        RequestOptions options = placeholder(new RequestOptions())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(px)));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Loads an image centre-cropped with only the left-top and right-top corners rounded.
     */
    public void glideLoadLtRt(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        RequestOptions options = placeholder(new RequestOptions())
                .transform(new MultiTransformation<>(new CenterCrop(), new TopRoundedCorners(dp2px(context, LT_RT_RADIUS_DP))));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    private static RequestOptions placeholder(RequestOptions options) {
        return options.placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .error(new ColorDrawable(PLACEHOLDER_COLOR))
                .fallback(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    private static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rounds the two top corners of a bitmap and keeps the bottom ones square.
     */
    private static class TopRoundedCorners extends BitmapTransformation {
        private static final String ID = "com.bellelia.ymgw.utils.GlideLoadUtils.TopRoundedCorners";
        private final int radius;

        TopRoundedCorners(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = Math.min(radius, Math.min(width, height) / 2f);
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, width, height),
                    new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
            Canvas canvas = new Canvas(result);
            canvas.drawPath(path, paint);
            canvas.setBitmap(null);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof TopRoundedCorners && ((TopRoundedCorners) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() * 31 + radius;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(CHARSET));
            messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        }
    }
}
