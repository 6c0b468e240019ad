/*
 * Energy screen built on ConversionFragment: it binds to the application's energy conversion
 * values, runs convertEnergy and shows the formatted result.
 */
package com.pridatix.econverter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridatix.econverter.Conversions;
import com.pridatix.econverter.R;
import com.pridatix.econverter.conversions.ConversionValues;
import com.pridatix.econverter.interfaces.IConversionFragment;

import java.math.BigDecimal;

/**
 * Provide a Fragment to be used for conversions dealing with energy
 */
public class EnergyConversionFragment extends ConversionFragment implements IConversionFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_energy, container, false);
		setView(view);
		setDescriptions();

		btn_switch = (Button) view.findViewById(R.id.btn_switch);
		btn_switch.setOnClickListener(btn_switch_click);

		return view;
	}

	@Override
	public void convert() {
		// Cleared first so a null result leaves the field empty rather than stale.
		txt_result.setText("");
		BigDecimal result = this.convertEnergy();

		if (result != null) {
			// The result is stored back on the shared energy values as well as shown.
			this.getConversion().setToValue(result);
			txt_result.setText(Conversions.Format(result, this.getNotation(), this.getNumDecimals()));
		}
	}

	@Override
	public ConversionValues getConversion() {
		return this.app.energy;
	}

}
