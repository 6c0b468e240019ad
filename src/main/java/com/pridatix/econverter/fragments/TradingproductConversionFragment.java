/*
 * Conversion screen for trading contracts, built on ConversionFragment. All of its state lives in
 * the shared app.trading values returned by getConversion. setDescriptions puts the contract's
 * short name on the period button and shows the long name with its duration in the selected time
 * unit. convert scales the energy value from convertEnergy by the contract's number of days or
 * hours, shows the formatted result and stores it back into the shared values.
 */
package com.pridatix.econverter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.Conversions;
import com.pridatix.econverter.R;
import com.pridatix.econverter.conversions.ConversionValues;
import com.pridatix.econverter.interfaces.IConversionFragment;

import java.math.BigDecimal;

public class TradingproductConversionFragment extends ConversionFragment implements IConversionFragment   {
	
	private TextView txt_from_da_long_desc;
	private Button _btn_period;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_trading, container, false);

		super.setView(view);
		
		// The period holder is optional in the layout and is only decorated when it exists.
		LinearLayout _period_holder = (LinearLayout) view.findViewById(R.id.period_holder);
		if (_period_holder != null)
			createDrawable(_period_holder, false, true);

		txt_from_da_long_desc = (TextView) view.findViewById(R.id.txt_from_da_long_desc);
		// The button must be assigned before setDescriptions runs, because setDescriptions reads
		// it to set its label.
		_btn_period = setConversionButton(R.id.btn_period, Consts.TYPE_CONTRACT);
		setDescriptions();

		return view;
	}

	@Override
	public void setDescriptions() {
		
		// The base class updates the shared descriptions first. The contract-specific texts are
		// then laid over them.
		super.setDescriptions();
		
		if (_btn_period != null) {
			if (this.getConversion().getContract()!=null)
				_btn_period.setText(this.getConversion().getContract().shortName);
			else
				_btn_period.setText(R.string.select_contract);
		}
		
		if (this.getConversion().getContract()!=null) {
			String str = this.getConversion().getContract().longName;
			
			if (this.getConversion().getFromTime()!=null) {
				// A time unit whose short name is exactly "h" selects the hour count; any other
				// unit selects the day count. Example: a contract with days 30 and hours 720 gives
				// " (30d)" for unit "d" and " (720h)" for unit "h".
				int val = !this.getConversion().getFromTime().shortName.equals("h") ? this.getConversion().getContract().days : this.getConversion().getContract().hours;
				str += " (" + Integer.toString(val) + this.getConversion().getFromTime().shortName + ")";
			}
			// With no contract selected, this text is left unchanged.
			txt_from_da_long_desc.setText(str);
		}
			
	}
	
	@Override
	public void convert() {
		
		// The result is cleared first, so each early return below leaves an empty result.
		this.txt_result.setText("");
		
		if (this.getConversion().getContract()==null)
			return;
		
		if (this.getConversion().getFromUnit()==null)
			return;
		
		if (this.getConversion().getToUnit()==null)
			return;
		
		if (this.getConversion().getFromTime()==null)
			return;
		
		BigDecimal energy = this.convertEnergy();
		
		if (energy!=null) {
			
			// Here the choice tests the time factor, not the name: a factor equal to
			// BigDecimal.ONE selects hours and anything else selects days. BigDecimal.equals also
			// compares scale. Example: energy 2 with hours 24 gives 48.
			int i = !this.getConversion().getFromTime().factor.equals(BigDecimal.ONE) ? this.getConversion().getContract().days : this.getConversion().getContract().hours;
			
			BigDecimal result = energy.multiply(new BigDecimal(i));
			
			if (result!=null) {
				
				// The raw result is stored before it is formatted for display.
				this.getConversion().setToValue(result);
				this.txt_result.setText(Conversions.Format(result, getNotation(), getNumDecimals()));

			}
		}
	}

	@Override
	public ConversionValues getConversion() {
		// All state for this screen comes from the shared app object.
		return app.trading;
	}
}
