// Stand-in for CameraView's PictureResult (no camera on this device): the picture that the stand-in
// CameraView made.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class PictureResult {

    private final Bitmap picture;

    PictureResult(Bitmap picture) {
        this.picture = picture;
    }

    /**
     * The picture scaled down, keeping its aspect ratio, to fit within maxWidth x maxHeight; the callback
     * runs on the main thread.
     */
    public void toBitmap(int maxWidth, int maxHeight, BitmapCallback callback) {
        float scale = Math.min(1f, Math.min((float) maxWidth / picture.getWidth(), (float) maxHeight / picture.getHeight()));
        Bitmap bitmap = scale < 1f
                ? Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale), Math.round(picture.getHeight() * scale), true)
                : picture;
        new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapReady(bitmap));
    }
}
