/*
 * Picasso transformation that computes a Palette for each loaded bitmap and caches it, keyed by
 * the bitmap. transform runs first and fills CACHE. PaletteTarget and PaletteCallback then read it
 * through getPalette, so they only find a palette when the request used instance() as a
 * transformation.
 */
package com.qualarel.core.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A {@link Transformation} implementation that uses {@link Palette} to extract some color
 * information from a {@link Bitmap} and then stores it in a small cache that can be used to change
 * certain View's colors.
 */
public final class PaletteTransformation implements Transformation {

    public abstract static class PaletteTarget implements Target {

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // getPalette returns null for a bitmap that never went through transform, so
            // subclasses must accept a null palette.
            Palette palette = getPalette(bitmap);
            onBitmapLoaded(bitmap, from, palette);
        }

        protected abstract void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from, Palette palette);
    }

    public abstract static class PaletteCallback implements Callback {

        private WeakReference<ImageView> mImageView;

        public PaletteCallback(@NonNull ImageView imageView) {
            mImageView = new WeakReference<>(imageView);
        }

        @Override
        public final void onSuccess() {
            if (getImageView() != null) {
                // The view's drawable must be a BitmapDrawable, or the cast throws
                // ClassCastException. If the ImageView has been garbage collected, the callback is
                // skipped.
                Bitmap bitmap = ((BitmapDrawable) getImageView().getDrawable()).getBitmap();
                Palette palette = getPalette(bitmap);
                onSuccess(palette);
            }
        }

        private ImageView getImageView() {
            return mImageView.get();
        }

        protected abstract void onSuccess(Palette palette);

    }

    private static final PaletteTransformation INSTANCE = new PaletteTransformation();
    /**
     * WeakHashMap lets a bitmap's entry disappear once nothing else references the bitmap. The
     * synchronized wrapper lets transform write on Picasso's worker threads while targets read on
     * the main thread.
     */
    private static final Map<Bitmap, Palette> CACHE =
            Collections.synchronizedMap(new WeakHashMap<Bitmap, Palette>());

    public static Palette getPalette(Bitmap bitmap) {
        return CACHE.get(bitmap);
    }

    public static PaletteTransformation instance() {
        return INSTANCE;
    }

    private PaletteTransformation() {
    }

    @Override
    public final Bitmap transform(Bitmap source) {
        // Palette.generate runs synchronously on the thread doing the transform. The source is
        // returned unchanged, so the image itself is untouched and no bitmap needs recycling.
        Palette palette = Palette.generate(source);
        CACHE.put(source, palette);
        return source;
    }

    @Override
    public String key() {
        return "";
    }
}
