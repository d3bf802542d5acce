// Stand-in for CameraView's CameraView (no camera on this device): a plain view that, while open and in
// PICTURE mode, "takes" a 1600x1200 picture of a test pattern and hands it to its listeners.
package com.otaliastudios.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.otaliastudios.cameraview.controls.Mode;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    private static final String TAG = "CameraView";
    private static final int PICTURE_WIDTH = 1600;
    private static final int PICTURE_HEIGHT = 1200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<>();
    private Mode mode = Mode.PICTURE;
    private boolean opened;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    /**
     * Opens the camera if the CAMERA permission is granted; otherwise stays closed.
     */
    public void open() {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "open: the CAMERA permission is not granted");
            return;
        }
        opened = true;
    }

    public void close() {
        opened = false;
    }

    public void destroy() {
        opened = false;
        listeners.clear();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Ignored while the camera is closed. The listeners hear of the picture on the main thread.
     */
    public void takePicture() {
        if (mode != Mode.PICTURE) {
            throw new IllegalStateException("Can't take pictures while in " + mode + " mode");
        }
        if (!opened) {
            Log.w(TAG, "takePicture: the camera is not open");
            return;
        }
        PictureResult result = new PictureResult(makePicture());
        mainHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onPictureTaken(result);
            }
        });
    }

    /**
     * Four coloured quarters and a white disc in the middle.
     */
    private static Bitmap makePicture() {
        Bitmap bitmap = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int[] colors = {Color.rgb(200, 40, 40), Color.rgb(40, 160, 60), Color.rgb(40, 80, 200), Color.rgb(230, 200, 40)};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            int left = (i % 2) * PICTURE_WIDTH / 2;
            int top = (i / 2) * PICTURE_HEIGHT / 2;
            canvas.drawRect(left, top, left + PICTURE_WIDTH / 2f, top + PICTURE_HEIGHT / 2f, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(PICTURE_WIDTH / 2f, PICTURE_HEIGHT / 2f, PICTURE_HEIGHT / 4f, paint);
        return bitmap;
    }
}
