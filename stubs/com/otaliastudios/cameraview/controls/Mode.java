// Stand-in for CameraView's Mode (no camera on this device).
package com.otaliastudios.cameraview.controls;

public enum Mode {
    PICTURE,
    VIDEO
}
