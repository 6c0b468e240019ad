/*
 * Reuses the parent's dialog builder with two fixed entries. The picked index, 0 for kWh or 1 for
 * MJ, reaches the host activity's onDialogClick together with fromTo and customUnitFragment.
 */
package com.pridatix.econverter.fragments;

import android.app.Dialog;
import android.os.Bundle;

import com.pridatix.econverter.R;

/**
 * Lets the user pick kWh (0) or MJ (1) for one side of a custom unit.
 */
public class SelectCustomConversionUnitFragment extends SelectTimeFragment {
	public CustomUnitFragment customUnitFragment;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] units = { getString(R.string.conversion_short_kwh), getString(R.string.conversion_short_mj) };
		return createDialog(R.string.select_unit, units, customUnitFragment);
	}
}
