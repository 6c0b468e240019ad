/*
 * Screen for capacity conversion, which turns an energy amount per one time unit into the amount
 * per another. onCreateView inflates the layout and tints both unit holders. convert first
 * converts the energy through the base class, then rescales it by the two time factors, stores the
 * result in the shared app.capacity values, and shows it formatted.
 */
package com.pridatix.econverter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.Conversions;
import com.pridatix.econverter.R;
import com.pridatix.econverter.conversions.ConversionValues;
import com.pridatix.econverter.interfaces.IConversionFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CapacityConversionFragment extends ConversionFragment implements IConversionFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_capacity, container, false);
		
		super.setView(view);
		setDescriptions();
		
		btn_switch = (Button) view.findViewById(R.id.btn_switch);
		btn_switch.setOnClickListener(btn_switch_click);
		
        LinearLayout units_from_holder = (LinearLayout) view.findViewById(R.id.from_holder);
        createDrawable(units_from_holder, false, true);
        
        LinearLayout units_to_holder = (LinearLayout) view.findViewById(R.id.to_holder);
        createDrawable(units_to_holder, false, true);
	
        return view;
    }
	
	@Override
	public void convert() {
		// Clears the output first, so the field stays empty whenever a required value is missing
		// and the method returns early.
		txt_result.setText("");
		
		BigDecimal result;
		BigDecimal from = getConversion().getFromValue();
		
		if(from == null || getConversion().getFromUnit() == null || getConversion().getToUnit() == null || getConversion().getFromTime() == null || getConversion().getToTime() == null)
			return;
		
		BigDecimal energy = convertEnergy();
		
		// This compares object identity: when both time units share the same factor object, the
		// energy passes through unchanged.
		if(getConversion().getFromTime().factor == getConversion().getToTime().factor)
			result = energy;
		else if(getConversion().getFromTime().factor.compareTo(getConversion().getToTime().factor) > 0)
		{
			try{
				// A larger source factor means a longer period, as when going per day to per hour:
				// 48 divided by 24 gives 2. Exact division throws when the quotient does not
				// terminate, for example 10/24. The catch then rounds to Consts.SCALE places, half
				// up.
				result = energy.divide(getConversion().getFromTime().factor);
			} catch(ArithmeticException ex){
				result = energy.divide(getConversion().getFromTime().factor, Consts.SCALE, RoundingMode.HALF_UP);
			}
		}
		else
		result = energy.multiply(getConversion().getToTime().factor);
		
		getConversion().setToValue(result);
		
		txt_result.setText(Conversions.Format(result, getNotation(), getNumDecimals()));
	}

	@Override
	public ConversionValues getConversion() {
		return app.capacity;
	}
}
