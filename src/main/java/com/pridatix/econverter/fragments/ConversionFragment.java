/*
 * Base for conversion screens: binds an input field, a result label, description labels and
 * selector buttons to the one ConversionValues object that getConversion() returns, and re-runs
 * convert() whenever the input changes. setView must run first with the inflated layout, because
 * it sets the application, preferences and view fields that every handler uses. Selector buttons
 * store the conversion in app.current, then open a list activity or a time dialog; onResume later
 * refreshes labels and buttons through setDescriptions. The switch button swaps the from and to
 * selections and values. Notation and decimal count are stored per field in SharedPreferences, and
 * populateCurrencies reloads rates when needed and then points the selected currencies at the
 * reloaded objects.
 */
package com.pridatix.econverter.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.Conversions;
import com.pridatix.econverter.R;
import com.pridatix.econverter.Taqa;
import com.pridatix.econverter.activities.ConversionActivity;
import com.pridatix.econverter.activities.ConversionListActivity;
import com.pridatix.econverter.conversions.Conversion;
import com.pridatix.econverter.conversions.ConversionValues;
import com.pridatix.econverter.conversions.CurrencyConversion;
import com.pridatix.econverter.interfaces.IConversionFragment;
import com.pridatix.econverter.interfaces.ICurrencyDownloadListener;
import com.pridatix.econverter.utils.CurrencyLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Every listener here reads and writes the same getConversion() object, so changes made in one
 * handler are seen by the others and by convert().
 */
public abstract class ConversionFragment extends BaseFragment implements IConversionFragment {
	/**
	 * Assigned in setView from the activity's application; it holds the currency list and the
	 * app.current slot passed to other screens.
	 */
	protected Taqa app;
	protected EditText txt_from;
	/**
	 * Bound to the R.id.txt_to view, so the result shows in the "to" field.
	 */
	protected TextView txt_result;
	protected TextView txt_from_unit_long_desc;
    protected TextView txt_to_unit_long_desc;
    protected TextView txt_from_currency_long_desc;
    protected TextView txt_to_currency_long_desc;
	/**
	 * Any button or description field stays null when the layout lacks its id, which is why each
	 * use apart from txt_from checks for null first.
	 */
	protected Button btn_from_unit;
    protected Button btn_from_currency;
    protected Button btn_from_time;
	protected Button btn_to_unit;
    protected Button btn_to_currency;
    protected Button btn_to_time;
	protected Button btn_switch;

	/**
	 * The root layout given to setView; setConversionButton and btn_unit_click rely on it, so
	 * setView must run before they do.
	 */
	protected View view;

	/**
	 * Rebuilds labels and buttons each time the fragment comes back to the front, for example when
	 * the list activity opened by a selector button closes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setDescriptions();
	}

	/**
	 * Opens SelectTimeFragment as a dialog, passing the tapped button's tag as fromTo and this
	 * fragment as conversionFragment.
	 */
	private final View.OnClickListener btn_select_time_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app.current = getConversion();
            SelectTimeFragment stf = new SelectTimeFragment();
            stf.fromTo = v.getTag().toString();
            stf.conversionFragment = ConversionFragment.this;
            stf.show(getActivity().getSupportFragmentManager(), "SelectTimeFragment");
        }
    };

	private final View.OnClickListener btn_select_unit_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stores the current conversion in app.current before leaving. The type codes in
			// these listeners match the ones in setConversionButton.
			Intent intent = new Intent(v.getContext(), ConversionListActivity.class);
            app.current = getConversion();
			// With no history the list activity is dropped once the user leaves it, so Back does
			// not return to it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("fragmentType", conversionActivity.getType());
			intent.putExtra("conversionType", Consts.TYPE_UNIT);
			intent.putExtra("fromTo", v.getTag().toString());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_rtl);
		}
	};

    /**
     * Same flow as the unit listener; only the conversionType extra differs.
     */
    private final View.OnClickListener btn_select_currency_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ConversionListActivity.class);
            app.current = getConversion();
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("fragmentType", conversionActivity.getType());
            intent.putExtra("conversionType", Consts.TYPE_CURRENCY);
            intent.putExtra("fromTo", v.getTag().toString());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_rtl);
        }
    };

    /**
     * Same flow again with the contract type; setConversionButton attaches it for
     * Consts.TYPE_CONTRACT.
     */
    private final View.OnClickListener btn_select_contract_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ConversionListActivity.class);
            app.current = getConversion();
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("fragmentType", conversionActivity.getType());
            intent.putExtra("conversionType", Consts.TYPE_CONTRACT);
            intent.putExtra("fromTo", v.getTag().toString());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_rtl);
        }
    };

    /**
     * Passes the root view, the tapped view, that view's top-left screen position and this
     * fragment to conversionActivity.onShowUnits; a view with no tag counts as "to".
     */
    protected final View.OnClickListener btn_unit_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int[] location = new int[2];
			// Fills location with x then y, in screen pixels.
			v.getLocationOnScreen(location);

			String tag = "to";
			if (v.getTag() != null)
				tag = v.getTag().toString();

			Point point = new Point();
			point.x = location[0];
			point.y = location[1];
			
			conversionActivity.onShowUnits(view, v, point, ConversionFragment.this, tag);
		}
	};

	/**
	 * Swaps the unit, time and currency of both sides, moves the old result into the input and
	 * shows the old input as the result.
	 */
	protected final View.OnClickListener btn_switch_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// setDescriptions only writes a label whose selection is non-null, so labels are
			// cleared first; otherwise a side that becomes empty would keep the other side's old
			// text.
			if (txt_from_currency_long_desc != null)
                txt_from_currency_long_desc.setText("");
            if (txt_to_currency_long_desc != null)
                txt_to_currency_long_desc.setText("");
            if (txt_from_unit_long_desc != null)
                txt_from_unit_long_desc.setText("");
            if (txt_to_unit_long_desc != null)
                txt_to_unit_long_desc.setText("");

            // All six selections and both values are read before any setter runs; reading them
            // afterwards would return values that were already swapped.
            Conversion fromUnit = getConversion().getFromUnit();
            Conversion fromTime = getConversion().getFromTime();
            CurrencyConversion fromCurrency = getConversion().getFromCurrency();
			BigDecimal fromVal = getConversion().getFromValue();

            Conversion toUnit = getConversion().getToUnit();
            Conversion toTime = getConversion().getToTime();
            CurrencyConversion toCurrency = getConversion().getToCurrency();
            BigDecimal toVal = getConversion().getToValue();

			getConversion().setFromUnit(toUnit);
            getConversion().setFromTime(toTime);
            getConversion().setFromCurrency(toCurrency);
			getConversion().setToUnit(fromUnit);
            getConversion().setToTime(fromTime);
            getConversion().setToCurrency(fromCurrency);

			// At this point fromValue still holds the old input, so setDescriptions may refill
			// txt_from and call convert() with the new units before the values are swapped below.
			setDescriptions();

			// With no earlier result, the input text and fromValue are left as they were.
			if (toVal != null) {
				getConversion().setFromValue(toVal);

				int num_decimals = getNumDecimals();
				// Example: with 3 decimals set, Y-to-X notation formats the moved value with 5
				// decimals.
				if (getNotation() == Consts.NOTATION_Y_TO_X) {
					num_decimals += 2;
				}
				getConversion().setFromString(Conversions.Format(toVal, Consts.NOTATION_INPUT, num_decimals));
				// Setting the text fires the TextWatcher, which parses the formatted string back
				// into fromValue and calls convert().
				txt_from.setText(getConversion().getFromString());
			}

            getConversion().setToValue(fromVal);

			txt_result.setText(Conversions.Format(fromVal, getNotation(), getNumDecimals()));
		}
	};

	/**
	 * When CurrencyLoader reports a load is needed, rates are fetched with a loading dialog shown;
	 * otherwise the list already loaded is used at once.
	 */
	protected void populateCurrencies() {
        if (CurrencyLoader.checkIfLoadingIsNeeded()) {
            ((ConversionActivity)getActivity()).showLoadingDialog();
            CurrencyLoader.fetchCurrenciesFromInternet(new ICurrencyDownloadListener() {
                @Override
                public void currencyDownloadedSuccessfully() {
                    app.currencyConversions.reset();
                    app.currencyConversions.getConversions();
                    // Runs after reset so the selected currencies are swapped for objects from the
                    // reloaded list.
                    _updateCurrencies();
                    _dismissLoadingDialog();
                }

                @Override
                public void currencyDownloadFailed() {
                    // On failure the current selections and their factors stay as they were.
                    _dismissLoadingDialog();
                    Toast.makeText(view.getContext(), R.string.load_currency_failed, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            app.currencyConversions.getConversions();
            _updateCurrencies();
        }
    }

    /**
     * Returns null when the input or either currency is missing. Example: input 10, from factor 2,
     * to factor 1.5 gives 10 / 2 = 5, then 5 × 1.5 = 7.5.
     */
    protected BigDecimal convertCurrency() {
        BigDecimal result = null;
        BigDecimal inputNummer = getConversion().getFromValue();

        if ((inputNummer == null) || (getConversion().getFromCurrency() == null) || (getConversion().getToCurrency() == null))
            return null;

        BigDecimal fromKoers = Conversions.GetFactor(getConversion().getFromCurrency(), Consts.CURRENCY);
        BigDecimal toKoers = Conversions.GetFactor(getConversion().getToCurrency(), Consts.CURRENCY);

        // Convert the input to EUR, then to the target currency;
        // divide with up to 110 decimals to keep the result accurate
        result = toKoers.multiply(inputNummer.divide(fromKoers, Consts.SCALE, RoundingMode.HALF_UP));

        return result;
    }

    /**
     * Returns null when the input or either unit is missing. Example: input 10, from factor 4, to
     * factor 3 gives 10 / 4 = 2.5, then 2.5 × 3 = 7.5.
     */
    protected BigDecimal convertEnergy() {
        BigDecimal result = null;
        BigDecimal inputNummer = getConversion().getFromValue();

        if ((inputNummer == null) || (getConversion().getFromUnit() == null) || (getConversion().getToUnit() == null))
            return null;

        BigDecimal fromKoers = Conversions.GetFactor(getConversion().getFromUnit(), Consts.ENERGY);
        BigDecimal toKoers = Conversions.GetFactor(getConversion().getToUnit(), Consts.ENERGY);

        // Convert the input into kWh by dividing by the 'from' factor,
        // then into the 'to' unit by multiplying with the 'to' factor

        //wat er wordt omgezet naar kWh
        try {
            // Without a scale, BigDecimal.divide throws when the quotient does not terminate, as
            // with 1 / 3; exact quotients such as 10 / 4 = 2.5 keep their natural scale.
            result = inputNummer.divide(fromKoers);
        } catch (ArithmeticException ex) {
            // non-terminating decimal expansion, so divide with a fixed scale
            result = inputNummer.divide(fromKoers, Consts.SCALE, RoundingMode.HALF_UP);
        }
        result = toKoers.multiply(result);

        return result;
    }

    public void setView(View view) {
		app = (Taqa)getActivity().getApplication();
		this.view = view;
		// _settings must be set here, before getNotation() is read below, since every notation and
		// decimal getter uses it.
		_settings = this.view.getContext().getSharedPreferences(Consts.PREFS_NAME, Context.MODE_PRIVATE);

		txt_from = (EditText) view.findViewById(R.id.txt_from);
		txt_result = (TextView) view.findViewById(R.id.txt_to);
		txt_from_unit_long_desc = (TextView) view.findViewById(R.id.txt_from_unit_long_desc);
        txt_to_unit_long_desc = (TextView) view.findViewById(R.id.txt_to_unit_long_desc);
        txt_from_currency_long_desc = (TextView) view.findViewById(R.id.txt_from_currency_long_desc);
        txt_to_currency_long_desc = (TextView) view.findViewById(R.id.txt_to_currency_long_desc);

		// Shows a phone keypad while keeping the default key handling; characters it allows, such
		// as * or #, are removed by the watcher below.
		txt_from.setRawInputType(InputType.TYPE_CLASS_PHONE);

        // conversion types: 1 = unit, 2 = currency, 3 = time
        btn_from_unit = setConversionButton(R.id.btn_from_unit, Consts.TYPE_UNIT);
        btn_from_currency = setConversionButton(R.id.btn_from_currency, Consts.TYPE_CURRENCY);
        btn_from_time = setConversionButton(R.id.btn_from_time, Consts.TYPE_TIME);
        btn_to_unit = setConversionButton(R.id.btn_to_unit, Consts.TYPE_UNIT);
        btn_to_currency = setConversionButton(R.id.btn_to_currency, Consts.TYPE_CURRENCY);
        btn_to_time = setConversionButton(R.id.btn_to_time, Consts.TYPE_TIME);

		LinearLayout _from_holder = (LinearLayout)view.findViewById(R.id.from_holder);
		LinearLayout _to_holder = (LinearLayout)view.findViewById(R.id.to_holder);

		if (_from_holder != null) createDrawable(_from_holder, false, true);
		if (_to_holder != null) createDrawable(_to_holder, false, true);
		
		txt_from.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: "1,5" becomes "15" after the filter. An empty string, a lone "-" or
				// "1.2.3" makes the BigDecimal constructor throw, which clears both fields.
				try {
					String newVal = s.toString();

					// replace everything but numbers, dashes and periods
					String replaceInvalidCharsPattern = "[^0-9\\-.]";
					newVal = newVal.replaceAll(replaceInvalidCharsPattern, "");

					// The BigDecimal holds the digits as typed, so "0.1" stays exactly 0.1.
					BigDecimal val = new BigDecimal(newVal);

					getConversion().setFromString(newVal);
					getConversion().setFromValue(val);
				} catch (NumberFormatException e){
					getConversion().setFromString(null);
					getConversion().setFromValue(null);

					// The finally block still runs after this return, so convert() is also called
					// when the input was cleared.
					return;
				}
				finally {
					convert();
				}
			}
		});

		ImageView btn_select_unit = (ImageView) view.findViewById(R.id.btn_select_unit);
		

		// The icon reflects the "to" field's notation; any other notation keeps the layout's own
		// image.
		switch (getNotation()) {
			case Consts.NOTATION_Y_TO_X:
				btn_select_unit.setImageDrawable(getResources().getDrawable(R.drawable.ic_yx));
				break;
			case Consts.NOTATION_DECIMAL:
				btn_select_unit.setImageDrawable(getResources().getDrawable(R.drawable.ic_comma));
				break;
			default:
				break;
		}

		btn_select_unit.setOnClickListener(btn_unit_click);
	}

	/**
	 * Only usable after setView has assigned it.
	 */
	private SharedPreferences _settings; 

	@Override
	public int getNotation(String field) {
		// Keys are built per field, e.g. field "to" reads "notation_to"; with no stored value it
		// falls back to Y-to-X notation.
		return _settings.getInt("notation_" + field, Consts.NOTATION_Y_TO_X);
	}

	@Override
	public int getNumDecimals(String field) {
		// Reads "num_decimals_" plus the field name, and falls back to 3 decimals.
		return _settings.getInt("num_decimals_" + field, 3);
	}

	/**
	 * The no-argument getters both read the "to" field's settings.
	 */
	@Override
	public int getNotation() {
		return getNotation("to");
	}

	@Override
	public int getNumDecimals() {
		return getNumDecimals("to");
	}

	@Override
	public void setNotation(String field, int notation) {
		SharedPreferences.Editor editor = _settings.edit();
		editor.putInt("notation_" + field, notation);
		// commit writes the change synchronously; its boolean result is not checked.
		editor.commit();
	}

	@Override
	public void setNumDecimals(String field, int num_decimals) {
		SharedPreferences.Editor editor = _settings.edit();
		editor.putInt("num_decimals_" + field, num_decimals);
		editor.commit();
	}

	/**
	 * Does nothing when there is no conversion yet; each label and button is only updated when it
	 * exists in the layout.
	 */
	@Override
	public void setDescriptions() {
		ConversionValues c = getConversion();

		if (c == null)
			return;

		if (txt_from_unit_long_desc != null && c.getFromUnit() != null)
			txt_from_unit_long_desc.setText(Conversions.GetLongDescription(c.getFromUnit()));

        if (txt_to_unit_long_desc != null && c.getToUnit() != null)
            txt_to_unit_long_desc.setText(Conversions.GetLongDescription(c.getToUnit()));

        // The DATE placeholder is replaced by the loaded rates' date, and each label reads as long
        // name, description, factor, then short name followed by "/EUR".
        String desc = getResources().getString(R.string.currency_desc);

        if (txt_from_currency_long_desc != null && c.getFromCurrency() != null) {
            desc = desc.replace("DATE", app.currencyConversions.dateShort);
            txt_from_currency_long_desc.setText(c.getFromCurrency().longName + " " + desc + " " + c.getFromCurrency().factorString + " " + c.getFromCurrency().shortName + "/EUR");
        }

        if (txt_to_currency_long_desc != null && c.getToCurrency() != null) {
            // desc was possibly already replaced above; a second replace then finds no DATE and
            // leaves the text unchanged.
            desc = desc.replace("DATE", app.currencyConversions.dateShort);
            txt_to_currency_long_desc.setText(c.getToCurrency().longName + " " + desc + " " + c.getToCurrency().factorString + " " + c.getToCurrency().shortName + "/EUR");
        }

        // Refilling txt_from fires the TextWatcher, which parses the text again and calls
        // convert().
        if (c.getFromValue() != null)
            txt_from.setText(c.getFromString());

        // convert() runs again here only when both values are set.
        if ((c.getFromValue() != null) && (c.getToValue() != null))
            convert();

        if (btn_from_currency != null) {
            if (c.getFromCurrency() != null)
                btn_from_currency.setText(c.getFromCurrency().shortName);
            else
                btn_from_currency.setText(R.string.select_currency);
        }

        if (btn_from_unit != null) {
            if (c.getFromUnit() != null)
                btn_from_unit.setText(c.getFromUnit().shortName);
            else
                btn_from_unit.setText(R.string.select_unit);
        }

        if (btn_from_time != null) {
            if (c.getFromTime() != null)
                btn_from_time.setText(c.getFromTime().longName);
            else
                btn_from_time.setText(R.string.select_time);
        }

        if (btn_to_currency != null) {
            if (c.getToCurrency() != null)
                btn_to_currency.setText(c.getToCurrency().shortName);
            else
                btn_to_currency.setText(R.string.select_currency);
        }

        if (btn_to_unit != null) {
            if (c.getToUnit() != null)
                btn_to_unit.setText(c.getToUnit().shortName);
            else
                btn_to_unit.setText(R.string.select_unit);
        }

        if (btn_to_time != null) {
            if (c.getToTime() != null)
                btn_to_time.setText(c.getToTime().longName);
            else
                btn_to_time.setText(R.string.select_time);
        }
	}

    /**
     * Looks the button up in the root view and attaches the listener for its type; returns null
     * when the layout lacks the id, leaving the matching field null.
     */
    Button setConversionButton(int id, int conversionType) {
        Button result = (Button)view.findViewById(id);
        if (result == null)
            return null;

        // 1 = unit, 2 = currency, 3 = time, 4 = contract
        switch (conversionType) {
            case Consts.TYPE_UNIT:
                result.setOnClickListener(btn_select_unit_click);
                break;
            case Consts.TYPE_CURRENCY:
                result.setOnClickListener(btn_select_currency_click);
                break;
            case Consts.TYPE_TIME:
                result.setOnClickListener(btn_select_time_click);
                break;
            case Consts.TYPE_CONTRACT:
                result.setOnClickListener(btn_select_contract_click);
                break;
            default:
                break;
        }

        // The drawable is applied to every found button, including ones whose type matched no
        // case.
        createDrawable(result, true, false);

        return result;
    }

    private void _dismissLoadingDialog() {
        // getActivity() returns null once the fragment is detached, for example when the download
        // finishes after the screen is gone; the exception is logged instead of thrown.
        try {
            ((ConversionActivity)getActivity()).dismissLoadingDialog();
        } catch (NullPointerException e) {
            Log.e("taqa", "Missing activity or loading dialog in conversionFragment");
        }
    }

    /**
     * Swaps each selected currency for the object with the same currency in the currency group
     * (index 1). This way the freshly loaded factors are used. A side with no selection is left
     * alone.
     */
    private void _updateCurrencies() {
        if (getConversion().getFromCurrency() != null) {
            // The loop does not stop at the first match, so if several entries share a currency
            // code the last one is chosen.
            for (Conversion conv : app.currencyConversions.getConversions().get(1).conversions) {
                CurrencyConversion cc = (CurrencyConversion) conv;

                if (cc.currency.equals(getConversion().getFromCurrency().currency))
                    getConversion().setFromCurrency(cc);
            }
        }
        if (getConversion().getToCurrency() != null) {
            for (Conversion conv : app.currencyConversions.getConversions().get(1).conversions) {
                CurrencyConversion cc = (CurrencyConversion) conv;

                if (cc.currency.equals(getConversion().getToCurrency().currency))
                    getConversion().setToCurrency(cc);
            }
        }
    }
}
