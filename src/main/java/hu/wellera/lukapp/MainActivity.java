package hu.wellera.lukapp;

import android.os.Bundle;

import com.codetrixstudio.capacitor.GoogleAuth.GoogleAuth;
import com.getcapacitor.k_2;

public class MainActivity extends k_2 {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the GoogleAuth class to r0 once base setup has run.
		this.r0(GoogleAuth.class);
		
	}
}
