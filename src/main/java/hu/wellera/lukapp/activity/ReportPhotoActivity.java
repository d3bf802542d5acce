/*
 * Drives a three-step photo report screen: take a picture, review it, then pick a reason and send
 * it through the embedded SelectReasonFragment. The single displayMode field is the state machine;
 * setDisplayMode swaps views and button labels, while the one button (takePhoto) moves forward and
 * onBackPressed moves backward. The captured bitmap and the Station decoded from the intent are
 * handed to the fragment every time the mode changes. The camera is opened on resume once
 * permission is granted and closed on pause.
 */
package hu.wellera.lukapp.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Mode;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.fragments.SelectReasonFragment;
import hu.wellera.lukapp.models.Station;

import java.util.Objects;

public class ReportPhotoActivity extends BaseActivity {

    /**
     * Modes run in order TAKE_PHOTO to DISPLAY_PHOTO to SELECT_REASON_AND_SEND_REPORT, and back
     * presses walk the same order in reverse.
     */
    private enum DisplayMode {
        TAKE_PHOTO, DISPLAY_PHOTO, SELECT_REASON_AND_SEND_REPORT
    }

    public static final String KEY_REPORT = "KEY_REPORT";
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 11;

    /**
     * Set after the first request so that a denial is not followed by a new prompt on every later
     * onResume, since the permission dialog itself pauses and resumes the activity.
     */
    private boolean askedForPermission;

    @BindView(R.id.userPic)
    CameraView cameraView;

    @BindView(R.id.takePhoto)
    Button takePhoto;

    @BindView(R.id.userPicTaked)
    ImageView userPicTaked;

    @BindView(R.id.report_header)
    TextView reportHeader;

    DisplayMode displayMode = DisplayMode.TAKE_PHOTO;

    /**
     * Null until the first picture arrives, so the fragment receives null while still in
     * TAKE_PHOTO.
     */
    private Bitmap originalImage;

    private Station station;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Relies on cameraView already being bound by this point; otherwise this call would throw.
        cameraView.setMode(Mode.PICTURE);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_report_photo);

        ButterKnife.bind(this);

        // The intent extra under KEY_REPORT is expected to hold a JSON-serialised Station.
        station = new Gson().fromJson(getIntent().getStringExtra(KEY_REPORT), Station.class);

        setDisplayMode(DisplayMode.TAKE_PHOTO);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // The bitmap is scaled to fit within 1000 by 1000, and the mode changes only in
                // this callback, so the screen stays in TAKE_PHOTO until decoding finishes.
                result.toBitmap(1000, 1000, bitmap -> {
                    Log.d("BITMAP","width: "+Objects.requireNonNull(bitmap).getWidth()+" height: "+bitmap.getHeight());
                    originalImage = bitmap;
                    userPicTaked.setImageBitmap(bitmap);
                    setDisplayMode(DisplayMode.DISPLAY_PHOTO);
                });
            }
        });
    }

    /**
     * Hides report_warning on each call and re-pushes the photo and station to the fragment in
     * every branch. SELECT_REASON_AND_SEND_REPORT leaves cameraView as it is, relying on
     * DISPLAY_PHOTO having already hidden it.
     */
    private void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        findViewById(R.id.report_warning).setVisibility(View.GONE);
        switch (this.displayMode){
            case TAKE_PHOTO:
                takePhoto.setText(getString(R.string.takePhoto));
                userPicTaked.setVisibility(View.GONE);
                cameraView.setVisibility(View.VISIBLE);
                reportHeader.setText(R.string.report_take_photo);

                showHideReasonFragment(false);
                break;
            case DISPLAY_PHOTO:
                showHideReasonFragment(false);
                cameraView.setVisibility(View.GONE);
                userPicTaked.setVisibility(View.VISIBLE);
                takePhoto.setText(getString(R.string.next));
                reportHeader.setText(R.string.report_display_photo);
                break;
            case SELECT_REASON_AND_SEND_REPORT:
                showHideReasonFragment(true);
                userPicTaked.setVisibility(View.GONE);
                takePhoto.setText(getString(R.string.send));
                reportHeader.setText(R.string.report_reason);
                break;
        }
    }


    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraView.open();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean isPermissionGranted() {
        return ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPermissionGranted()) {
            cameraView.open();
        } else {
            if (!askedForPermission) {
                requestCameraPermission();
                askedForPermission = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Short-circuit keeps getReportFragment from being consulted in TAKE_PHOTO. Otherwise
        // leaving is allowed only once the fragment reports the report as done, and each other
        // press steps back one mode.
        if(DisplayMode.TAKE_PHOTO.equals(displayMode) || getReportFragment().isReportDone()){
            super.onBackPressed();
        } else {
            if(DisplayMode.DISPLAY_PHOTO.equals(displayMode)){
                setDisplayMode(DisplayMode.TAKE_PHOTO);
            } else {
                setDisplayMode(DisplayMode.DISPLAY_PHOTO);
            }
        }


    }

    @OnClick(R.id.takePhoto)
    public void takePhoto(){
        // In TAKE_PHOTO the click only starts capture; the advance to DISPLAY_PHOTO happens later
        // in onPictureTaken.
        if(DisplayMode.TAKE_PHOTO.equals(displayMode)){
            cameraView.takePicture();
        } else if(DisplayMode.SELECT_REASON_AND_SEND_REPORT.equals(displayMode)){
            if(getReportFragment().sendReport()){
                // Hiding the button after a successful send stops a second send, and
                // setDisplayMode never makes it visible again.
                takePhoto.setVisibility(View.GONE);
            }
        } else {
            setDisplayMode(DisplayMode.SELECT_REASON_AND_SEND_REPORT);
        }
    }

    private SelectReasonFragment getReportFragment() {
        return (SelectReasonFragment) getSupportFragmentManager().findFragmentById(R.id.reason_fragment);
    }

    /**
     * Requires the layout to contain reason_fragment; requireNonNull throws otherwise. Bitmap and
     * station are set before the show or hide, so the fragment always holds the latest photo when
     * it appears.
     */
    private void showHideReasonFragment(boolean show) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SelectReasonFragment reasonFragment = (SelectReasonFragment) fragmentManager.findFragmentById(R.id.reason_fragment);
        Objects.requireNonNull(reasonFragment).setBitmap(originalImage);
        reasonFragment.setStation(station);
        if(show){
            transaction.show(reasonFragment);
        } else {
            transaction.hide(reasonFragment);
        }
        transaction.commit();


    }
}
