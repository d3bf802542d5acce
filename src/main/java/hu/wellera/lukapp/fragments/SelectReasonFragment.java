/*
 * Collects a problem report for a station: the user picks a reason from a list and may type a
 * description, and an image is supplied through setBitmap. sendReport checks for a reason, then
 * encodes the bitmap and submits an ErrorReport through the profile service. Success closes the
 * host activity with a toast, and failure shows the activity's report_warning view. Both outcomes
 * set reportDone, and the progress bar and warning are views in the host activity, not in this
 * fragment's layout.
 */
package hu.wellera.lukapp.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.adapters.ReasonAdapter;
import hu.wellera.lukapp.models.ErrorReport;
import hu.wellera.lukapp.models.MessageResponse;
import hu.wellera.lukapp.models.Reason;
import hu.wellera.lukapp.models.Station;

import java.io.ByteArrayOutputStream;

public class SelectReasonFragment extends BaseFragment {

	private static final String CHARS_LEFT_PATTERN = "%d/200";

	@BindView(R.id.stationList)
	RecyclerView reasonList;

	@BindView(R.id.image)
	ImageView image;

	@BindView(R.id.reportDescription)
	EditText reportDescription;

	@BindView(R.id.reportDescription_charsLeft)
	TextView reportDescriptionCharsLeft;

	private Bitmap bitmap;
	private Reason selectedReason;
	private Station station;
	private boolean reportDone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View layoutView = inflater.inflate(R.layout.fragment_select_reason, container, false);
		ButterKnife.bind(this, layoutView);

		ReasonAdapter reasonAdapter = new ReasonAdapter();
		reasonAdapter.setListener(reason -> {
			// selectedReason stays null until the first pick, which is what sendReport tests;
			// every pick redraws the whole list.
			reasonAdapter.notifyDataSetChanged();
			this.selectedReason = reason;
		});
		reasonList.setAdapter(reasonAdapter);
		reasonList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

		reportDescription.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length over a fixed 200; for example, 37 typed characters give
				// 37/200.
				reportDescriptionCharsLeft.setText(String.format(CHARS_LEFT_PATTERN, reportDescription.getText().length()));

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		return layoutView;
	}

	public boolean sendReport() {
		// The return value only reports whether a reason was chosen; the upload itself finishes
		// later in the delayed callback.
		if (this.selectedReason != null) {
			if (bitmap != null) {

				showProgressbar();

				// Delayed so the progress bar is shown before the image is encoded
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 85, stream);
					byte[] bytes = stream.toByteArray();

					// station must have been set through setStation before this runs, since its id
					// is read here; Base64.DEFAULT wraps the encoded image with line breaks.
					ErrorReport errorReport = new ErrorReport(station.getId(), selectedReason, Base64.encodeToString(bytes, Base64.DEFAULT), reportDescription.getText().toString());
					addSubscription(buildSubscription(getProfileService().sendReport(errorReport))
							.withErrorHandler()
							.doOnNext(this::onSendReportSuccess)
							.doOnError(this::onError)
							.build());
				}, 1000L);

			}
			return true;
		}
		Toast.makeText(getContext(), R.string.select_reason, Toast.LENGTH_SHORT).show();
		return false;
	}

	private void onError(Throwable throwable) {
		// reportDone is set on failure too, so it marks that an attempt finished, not that it
		// succeeded.
		reportDone=true;
		hideProgressbar();
		getBaseActivity().findViewById(R.id.report_warning).setVisibility(View.VISIBLE);
	}

	private void hideProgressbar() {
		getProgressBar().setVisibility(View.GONE);
	}

	private void showProgressbar() {
		getProgressBar().setVisibility(View.VISIBLE);
	}

	private View getProgressBar() {
		// Looked up on the host activity on each call, so the activity's layout must contain a
		// progressBar view.
		return getBaseActivity().findViewById(R.id.progressBar);
	}

	private void onSendReportSuccess(MessageResponse messageResponse) {
		reportDone=true;
		hideProgressbar();
		showToast(getSafeString(R.string.reportSent));
		getBaseActivity().finish();
	}

	@Override
	public void showHelp() {

	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// A null bitmap is stored but leaves the image shown before in place.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
	}

	public Station getStation() {
		return station;
	}

	public void setStation(Station station) {
		this.station = station;
	}

	public boolean isReportDone() {
		return reportDone;
	}

	public void setReportDone(boolean reportDone) {
		this.reportDone = reportDone;
	}
}
