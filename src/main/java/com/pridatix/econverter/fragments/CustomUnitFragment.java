/*
 * Form for defining a custom unit as a factor against the kWh unit or the MJ unit. All entered
 * data lives in app.customUnit, so it survives the fragment being recreated; text watchers copy
 * each field into it and refresh the preview through convert. The unit buttons open
 * SelectCustomConversionUnitFragment with a reference back to this fragment, whose onUnitSelect
 * relabels the buttons. save validates the fields, inserts a row into custom_units, reloads the
 * custom units and clears app.customUnit.
 */
package com.pridatix.econverter.fragments;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.R;
import com.pridatix.econverter.Taqa;
import com.pridatix.econverter.conversions.ConversionValues;
import com.pridatix.econverter.conversions.CustomConversion;
import com.pridatix.econverter.db.TaqaOpenHelper;
import com.testflightapp.lib.TestFlight;

import java.math.BigDecimal;

/**
 * Allow the users to create their own custom units
 */
public class CustomUnitFragment extends BaseFragment {

	private TextView _txt_item_short;
	private TextView _txt_item_long;
	private EditText _txt_short_name;
	private EditText _txt_long_name;
	private EditText _txt_conversion_rate;
	private Button _btn_from;
	private Button _btn_to;
	/**
	 * Short labels for the two global units, used both on the buttons and in the preview text.
	 */
	private String _kwh;
	private String _joule;
	private Taqa app;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View info = inflater.inflate(R.layout.fragment_custom_unit, container, false);

		app = (Taqa) getActivity().getApplication();

		// An existing object is reused so partly entered data is shown again; save sets it to null
		// after a successful insert so the next form starts empty.
		if (app.customUnit == null) {
			app.customUnit = new CustomConversion();
		}

		_kwh = this.getResources().getString(R.string.conversion_short_kwh);
		_joule = this.getResources().getString(R.string.conversion_short_mj);

		LinearLayout units_from_holder = (LinearLayout) info.findViewById(R.id.from_holder);
		createDrawable(units_from_holder, false, true);

		_btn_from = (Button) info.findViewById(R.id.btn_from_unit);
		_btn_to = (Button) info.findViewById(R.id.btn_to_unit);
		_txt_short_name = (EditText) info.findViewById(R.id.txt_short_name);
		_txt_long_name = (EditText) info.findViewById(R.id.txt_long_name);

		_txt_conversion_rate = (EditText) info.findViewById(R.id.txt_conversion_rate);
		_txt_item_short = (TextView) info.findViewById(R.id.txt_item_short);
		_txt_item_long = (TextView) info.findViewById(R.id.txt_item_long);

		// Get any previously entered data
		_txt_short_name.setText(app.customUnit.shortName);
		_txt_long_name.setText(app.customUnit.longName);
		_txt_conversion_rate.setText(app.customUnit.factorString);

		// Raw phone input gives a keypad with digits and punctuation, while the text is still
		// parsed as a BigDecimal below.
		_txt_conversion_rate.setRawInputType(InputType.TYPE_CLASS_PHONE);

		createDrawable(_btn_from, true, false);
		createDrawable(_btn_to, true, false);
		_btn_from.setOnClickListener(btn_select_unit_click);
		_btn_to.setOnClickListener(btn_select_unit_click);
		_btn_from.setText(R.string.select_unit);
		_btn_to.setText(R.string.select_unit);

		_txt_short_name.addTextChangedListener(
				new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						app.customUnit.shortName = s.toString();
						// A nonzero fromUnit means the "from" side holds the global unit, so the
						// custom unit's name labels the opposite button, and the same applies the
						// other way round.
						if (app.customUnit.fromUnit > 0) {
							_btn_to.setText(s.toString());
						}
						if (app.customUnit.toUnit > 0) {
							_btn_from.setText(s.toString());
						}

						convert();
					}

				});

		_txt_long_name.addTextChangedListener(
				new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						app.customUnit.longName = s.toString();
					}

				});

		_txt_conversion_rate.addTextChangedListener(
				new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Text such as "1.2." throws NumberFormatException; factorString is then
						// cleared so save reports a missing field, factor keeps its last parsed
						// value and the preview is not refreshed.
						try {
							app.customUnit.factorString = s.toString();
							app.customUnit.factor = new BigDecimal(s.toString());
							convert();
						} catch (Exception e) {
							app.customUnit.factorString = "";
						}
					}

				});

		return info;
	}

	/**
	 * This function is called from the SelectCustomConversionUnitFragment. It
	 * sets the description for both buttons. By default kwh or MJ is used, but if the
	 * user has entered a short name it will be used instead.
	 */
	public void onUnitSelect() {

		// Use the global units as description for the selected side.
		if (app.customUnit.fromUnit == 0) {
			// fromUnit 0 means the global unit was chosen for the "to" side.
			_btn_to.setText(app.customUnit.toUnit == Consts.UNIT_KWH ? _kwh : _joule);
		} else {
			_btn_from.setText(app.customUnit.fromUnit == Consts.UNIT_KWH ? _kwh : _joule);
		}

		// If the user has entered a short name, use it for the other side
		if (!_txt_short_name.getText().toString().equals("")) {
			if (app.customUnit.fromUnit == 0) {
				_btn_from.setText(_txt_short_name.getText());
			} else {
				_btn_to.setText(_txt_short_name.getText());
			}
		}

		convert();
	}

	/**
	 * Save the custom unit to the db
	 * 
	 * @return Boolean indicating if the save succeeded
	 */
	public Boolean save() {
		// The user has not filled out all required fields
		if (app.customUnit.shortName.trim().equals("") || app.customUnit.longName.trim().equals("") ||
				(app.customUnit.fromUnit == 0 && app.customUnit.toUnit == 0) || app.customUnit.factorString.trim().equals("")) {
			// Reached when either name or the factor text is blank, or no global unit is chosen on
			// either side; nothing is written to the database.
			Toast.makeText(Taqa.getAppContext(), R.string.custom_fields_missing, Toast.LENGTH_LONG).show();
			return false;
		} else {
			TaqaOpenHelper toh = new TaqaOpenHelper(Taqa.getAppContext());
			SQLiteDatabase db = toh.getWritableDatabase();
			Boolean saved = false;

			try {
				ContentValues values = new ContentValues();
				values.put("fromUnit", app.customUnit.fromUnit);
				values.put("toUnit", app.customUnit.toUnit);
				// The factor is stored as the entered text, keeping exactly the digits the user
				// typed.
				values.put("factor", app.customUnit.factorString);
				values.put("shortName", app.customUnit.shortName);
				values.put("longName", app.customUnit.longName);
				db.insert("custom_units", null, values);
				TestFlight.passCheckpoint("ADDED CUSTOM UNIT");
				saved = true;
			} catch (Exception e) {
				Log.e("Taqa", "failed to save the custom unit: " + e.getMessage());
				TestFlight.log("failed to save the custom unit: " + e.getMessage());
				Toast.makeText(Taqa.getAppContext(), R.string.custom_fields_failed, Toast.LENGTH_LONG).show();
			} finally {
				// Closed in finally so the database is released whether the insert succeeded or
				// threw.
				if (db != null) {
					db.close();
				}

				if (saved) {

					// Reloading puts the new unit into the energy conversion lists.
					app.energyConversions.getCustomUnits(Taqa.getAppContext());
					app.customUnit = null;
					return true;
				}

			}
		}

		// Reached only when the insert threw, after the error toast.
		return false;
	}

	public ConversionValues getConversion() {
		// The custom unit form has no ConversionValues to expose.
		return null;
	}

	public void convert() {
		try {
			// The preview changes only once a short name, factor text and a global unit are all
			// present; a null field in customUnit is caught below and leaves the preview as it
			// was.
			if (!app.customUnit.shortName.trim().equals("") && !(app.customUnit.fromUnit == 0 && app.customUnit.toUnit == 0) && !app.customUnit.factorString.trim().equals("")) {
				_txt_item_short.setText(app.customUnit.shortName);

				if (app.customUnit.fromUnit == 0) {
					// Example: fromUnit 0, toUnit kWh, factor "3", short name "bar" and long name
					// "Bar" gives "Bar (3 bar/" followed by the kWh label and ")".
					String unit = app.customUnit.toUnit == Consts.UNIT_KWH ? _kwh : _joule;
					_txt_item_long.setText(app.customUnit.longName + " (" + app.customUnit.factorString + " " + app.customUnit.shortName + "/" + unit + ")");
				} else {
					String s = (app.customUnit.fromUnit == Consts.UNIT_KWH ? _kwh : _joule);
					_txt_item_long.setText(app.customUnit.longName + " (" + app.customUnit.factorString + " " + s + "/" + app.customUnit.shortName + ")");
				}

			}
		} catch (NullPointerException e) {
			// do nothing
		}
	}

	/**
	 * Opens up a dialog box allowing the user to select the from/to unit.
	 */
	private final View.OnClickListener btn_select_unit_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SelectCustomConversionUnitFragment selectUnit = new SelectCustomConversionUnitFragment();
			// The button's tag tells the dialog which side is being chosen.
			selectUnit.fromTo = v.getTag().toString();
			selectUnit.customUnitFragment = CustomUnitFragment.this;
			selectUnit.show(getActivity().getSupportFragmentManager(), "SelectCustomConversionUnitFragment");
		}
	};
}
