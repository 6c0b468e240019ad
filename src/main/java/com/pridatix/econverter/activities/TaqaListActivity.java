/*
 * Info screen: it uses the shared container layout and titles the action bar. It adds InfoFragment
 * only on a fresh start, because after recreation the fragment manager restores the fragment
 * already added.
 */
package com.pridatix.econverter.activities;

import android.os.Bundle;

import com.pridatix.econverter.R;
import com.pridatix.econverter.fragments.InfoFragment;

/**
 * The info screen, opened from the main menu's info buttons.
 */
public class TaqaListActivity extends TaqaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setTitle(R.string.info);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new InfoFragment()).commit();
		}
	}
}
