package com.pridatix.econverter.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.R;
import com.pridatix.econverter.Taqa;
import com.pridatix.econverter.fragments.BaseFragment;
import com.pridatix.econverter.fragments.CustomUnitFragment;
import com.pridatix.econverter.interfaces.IConversionActivity;
import com.pridatix.econverter.interfaces.IConversionFragment;
import com.pridatix.econverter.interfaces.INoticeDialogListener;

/**
 * Hosts CustomUnitFragment and keeps the conversionType, fragmentType and fromTo extras so a
 * successful save can pass them on to ConversionListActivity.
 */
public class CustomUnitActivity extends TaqaActivity implements IConversionActivity, INoticeDialogListener {
	public int type;
	public int fragmentType;
	public String fromTo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Bundle extras = getIntent().getExtras();
		// Without extras the fields stay 0, 0 and null, and those defaults are what a later save
		// forwards.
		if(extras != null){
			type			= extras.getInt("conversionType");
			fragmentType	= extras.getInt("fragmentType");
			fromTo			= extras.getString("fromTo");
		}

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.solid_gray));

		// Only the first creation adds the fragment, because after recreation the fragment manager
		// restores the existing one and adding again would stack a second.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new CustomUnitFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.customunit, menu);
		return true;
	}

	@Override
	public void onShowUnits(View parent, View child, Point childPosition, IConversionFragment fragment, String fromTo) {}

	@Override
	public int getType() {
		// Always INFO, whatever conversionType the extras carried.
		return Consts.INFO;
	}

	/**
	 * Dialog choice 0 maps to kWh and any other choice to MJ. Setting one side resets the other
	 * side to 0. The owner must be a CustomUnitFragment or the cast throws.
	 */
	@Override
	public void onDialogClick(String fromTo, int unit, BaseFragment owner) {
		Taqa app = (Taqa)getApplication();

		// Map the dialog choice to a unit id
		if (unit == 0) 			unit = Consts.UNIT_KWH;
		else 					unit = Consts.UNIT_MJ;

		if (fromTo.equals("from")) {
			app.customUnit.fromUnit = unit;
			app.customUnit.toUnit = 0;
		} else {
			app.customUnit.toUnit = unit;
			app.customUnit.fromUnit = 0;
		}
		((CustomUnitFragment)owner).onUnitSelect();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Handle the back button
			onBackPressed();
			break;
		case R.id.action_save:
			// The container is expected to hold the CustomUnitFragment added in onCreate. The
			// activity only navigates when save() returns true and otherwise stays on this screen.
			CustomUnitFragment mcContentFragment = (CustomUnitFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			if (mcContentFragment.save()) {

				Intent conversionIntent = new Intent(getApplicationContext(), ConversionListActivity.class);
				conversionIntent.putExtra("conversionType", type);
				conversionIntent.putExtra("fragmentType", fragmentType);
				conversionIntent.putExtra("fromTo", fromTo);
				startActivity(conversionIntent);
				overridePendingTransition(R.anim.activity_in_ltr, R.anim.activity_in_ltr);
			}

			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
