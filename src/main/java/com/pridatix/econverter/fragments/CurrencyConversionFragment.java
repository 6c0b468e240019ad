/*
 * Currency screen built on ConversionFragment: its values object is the application's currency
 * conversion, convert runs convertCurrency and writes the result back into that object, and
 * setDescriptions adds a flag icon to each currency button.
 */
package com.pridatix.econverter.fragments;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

public class CurrencyConversionFragment extends ConversionFragment implements IConversionFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_currency, container, false);
		setView(view);
		setDescriptions();
		populateCurrencies();

		btn_switch = (Button) view.findViewById(R.id.btn_switch);
		btn_switch.setOnClickListener(btn_switch_click);

		return view;
	}

	@Override
	public void convert() {
		// Cleared first so a null result, when no conversion is possible, leaves the field empty
		// instead of showing the previous value.
		txt_result.setText("");
		BigDecimal result = this.convertCurrency();

		if (result != null) {
			this.getConversion().setToValue(result);
			txt_result.setText(Conversions.Format(result, this.getNotation(), this.getNumDecimals()));
		}
	}

	@Override
	public ConversionValues getConversion() {
		return this.app.currency;
	}

	@Override
	public void setDescriptions() {
		super.setDescriptions();

		// Reset the currency flags
		btn_from_currency.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		btn_to_currency.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		Drawable flag;
		try {
			String drawableFrom = this.getConversion().getFromCurrency().flag;
			// The drawable is found by name, for example a flag value "xyz" looks up
			// "currency_xyz"; a missing name yields id 0, getDrawable throws NotFoundException,
			// and the button text is then left as the base class set it.
			flag = getResources().getDrawable(getResources().getIdentifier("currency_" + drawableFrom, "drawable", "com.pridatix.econverter"));
			btn_from_currency.setText(this.getConversion().getFromCurrency().shortName);
			btn_from_currency.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);
		} catch (Resources.NotFoundException e) {
			// Do nothing
		} catch (NullPointerException e) {
			// Do nothing
		}

		try {
			String drawableTo = this.getConversion().getToCurrency().flag;
			flag = getResources().getDrawable(getResources().getIdentifier("currency_" + drawableTo, "drawable", "com.pridatix.econverter"));
			btn_to_currency.setText(this.getConversion().getToCurrency().shortName);
			btn_to_currency.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);
		} catch (Resources.NotFoundException e) {
			// Do nothing
		} catch (NullPointerException e) {
			// Do nothing
		}
	}
}
