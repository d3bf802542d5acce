// Stand-in for CameraView's CameraListener (no camera on this device).
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    public void onPictureTaken(PictureResult result) {
    }
}
