/*
 * Chooses the first screen and routes menu taps. On a fresh start it compares the versionName
 * whose terms were last read with the installed one: if they differ it shows TermsFragment, if
 * they match it shows the main menu. gotoConversions is the click handler for the menu buttons.
 * The two info buttons open TaqaListActivity; any other button opens ConversionActivity, passing
 * its tag as the conversion type.
 */
package com.pridatix.econverter.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridatix.econverter.R;
import com.pridatix.econverter.fragments.TermsFragment;

public class MainActivity extends FragmentActivity {
	/**
	 * Installed versionName, read in onCreate; it stays null if the package lookup fails.
	 */
	String version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SharedPreferences termsRead = PreferenceManager.getDefaultSharedPreferences(this);

		try {
			PackageInfo pInfo 	= getPackageManager().getPackageInfo(getPackageName(), 0);
			version 			= pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// "readed" holds the versionName whose terms were read. The default "none" shows the terms
		// on first run. If the version lookup failed, version stays null, equals is false and the
		// terms are shown. On recreation the fragment manager restores the fragment already shown.
		String readed = termsRead.getString("readed", "none");
		if (savedInstanceState == null && !readed.equals(version)) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new TermsFragment()).commit();
		}

		if (savedInstanceState == null && readed.equals(version)) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new MainmenuFragment()).commit();
		}
	}

	
	
	/**
	 * The tag of any non-info button must hold an integer string, or parseInt throws. Only the
	 * conversion path calls finish(), so Back from TaqaListActivity returns here but Back from
	 * ConversionActivity does not.
	 */
	public void gotoConversions(View v){
	    if (v.getId() == R.id.btn_info || v.getId() == R.id.btn_info_right) {
	    	
	    	Intent taqaList = new Intent(getApplicationContext(), TaqaListActivity.class);
			startActivity(taqaList);
			overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_rtl);
	    	
	    } else {
			Intent conversion = new Intent(getApplicationContext(), ConversionActivity.class);
			conversion.putExtra("type", Integer.parseInt(v.getTag().toString()));
			startActivity(conversion);
			overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_rtl);
			finish();
	    }
	}
	
	/**
	 * Static, with a public empty constructor, so the fragment manager can recreate it after a
	 * configuration change.
	 */
	public static class MainmenuFragment extends Fragment {
		public MainmenuFragment() {}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			return rootView;
		}
	}

}
