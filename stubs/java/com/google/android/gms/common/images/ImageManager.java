// Stand-in for Google Play Games services and their sign-in (a sign-in service and a game's server, not rebuilt here):
// an image for a URI is a plain drawable, handed to the listener later on the main looper.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class ImageManager {
    public static ImageManager create(Context context) {
        return new ImageManager();
    }

    public void loadImage(final OnImageLoadedListener listener, final Uri uri) {
        final GradientDrawable drawable = new GradientDrawable();
        // An opaque colour from the URI's hash, not the SDK's loaded image.
        drawable.setColor(0xFF000000 | uri.hashCode());
        drawable.setSize(96, 96);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onImageLoaded(uri, drawable, false);
            }
        });
    }

    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }
}
