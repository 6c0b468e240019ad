/*
 * Shared base of the app's screens: onCreate turns on the action bar's Up arrow, and
 * onOptionsItemSelected sends Up to onBackPressed, so Up and Back act alike. The two dialog
 * methods show and dismiss one indeterminate loading dialog.
 */
package com.pridatix.econverter.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.pridatix.econverter.R;

/**
 * Base of the app's screens: shows the Up button in the action bar and a loading dialog while the
 * currencies are downloaded.
 */
public class TaqaActivity extends AppCompatActivity {
	/**
	 * Null while no dialog is shown; dismissLoadingDialog resets it, so a second dismiss does
	 * nothing.
	 */
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void showLoadingDialog() {
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
