/*
 * Shows one fuel card: it reads the card back from the arguments as JSON, fills three text views
 * and decodes a Base64 QR code into the image view. The card must be supplied through the
 * one-argument constructor before onCreateView runs.
 */
package hu.wellera.lukapp.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.models.FuelCard;
import hu.wellera.lukapp.models.Help;
import hu.wellera.lukapp.models.HelpItem;
import hu.wellera.lukapp.util.GsonFactory;

import java.util.ArrayList;

/**
 * Shows the single fuel card given to the constructor: owner name, card number, plate and QR
 * image. The card travels in the arguments, so a fragment the system recreates shows it too.
 */
public class FuelCardFragment extends BaseFragment {

	/**
	 * Argument key under which the constructor stores the card JSON and from which onCreateView
	 * reads it back.
	 */
	private static final String KEY_FUEL_CARD = "KEY_FUEL_CARD";

	@BindView(R.id.QRCode) ImageView qrCode;
	@BindView(R.id.tv_name) TextView name;
	@BindView(R.id.tv_plate) TextView plate;
	@BindView(R.id.tv_fuelCardNr) TextView fuelCardNr;
	FuelCard fuelCard;

	public FuelCardFragment() {
	}

	public FuelCardFragment(final FuelCard fuelCard) {
		Bundle arguments = new Bundle();
		// Stores the card as a JSON String, the form readIntent casts back to; the no-argument
		// constructor sets no arguments, so readIntent would throw on a fragment built with it.
		arguments.putSerializable(KEY_FUEL_CARD, GsonFactory.create().toJson(fuelCard));
		setArguments(arguments);
	}

	@Nullable
	@Override
	public View onCreateView(final @NonNull LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
		super.onCreateView(inflater, parent, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_fuelcard, parent, false);
		ButterKnife.bind(this, view);
		// Must run after ButterKnife.bind, because the text views it fills are only assigned by
		// the binding.
		fuelCard = readIntent(KEY_FUEL_CARD, FuelCard.class);
		name.setText(fuelCard.getName());
		fuelCardNr.setText(fuelCard.getCardNumber());
		plate.setText(fuelCard.getLicensePlate());

		drawQRCode();
		return view;
	}

	@Override
	public void showHelp() {
		// Passes an empty item list, so the help shown has no entries.
		ArrayList<HelpItem> items = new ArrayList<>();
		getBaseActivity().getHelpService().showHelp(getBaseActivity(), new Help(items), true);
	}

	private void drawQRCode() {
		// The QR string is Base64 image data; if it does not decode to an image, decodeByteArray
		// returns null and the view is cleared.
		byte[] bytes = Base64.decode(fuelCard.getQrCode().getBytes(), Base64.DEFAULT);
		Bitmap codeAsBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		qrCode.setImageBitmap(codeAsBitmap);
	}
}
