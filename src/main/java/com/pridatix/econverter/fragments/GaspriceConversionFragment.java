/*
 * Converts a gas price between energy units and currencies, reading its inputs from and writing
 * its result to the shared app.gasPrice values object. onCreateView inflates the layout, hands it
 * to the base class, then fills the currency buttons and the two unit holders. convert() scales
 * the entered price by the source unit and currency factors, rescales it by the target ones, and
 * shows the formatted result. setDescriptions extends the base labels with each currency's short
 * name and flag icon.
 */
package com.pridatix.econverter.fragments;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

public class GaspriceConversionFragment extends ConversionFragment implements IConversionFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gasprice, container, false);
        super.setView(view);
        this.setDescriptions();
        this.populateCurrencies();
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
        txt_result.setText("");
        BigDecimal from = getConversion().getFromValue();

        // A missing price, currency or unit ends the conversion with the result field left blank,
        // because it was cleared just above.
        if(from == null || getConversion().getFromCurrency() == null  || getConversion().getToCurrency() == null || getConversion().getFromUnit() == null || getConversion().getToUnit() == null) return;

        BigDecimal fromFactor = Conversions.GetFactor(getConversion().getFromUnit(), Consts.ENERGY);
        BigDecimal toFactor = Conversions.GetFactor(getConversion().getToUnit(), Consts.ENERGY);

        BigDecimal fromNumberInCurrencyPerKwh;
        try {
            // Exact division is tried first; BigDecimal.divide without a scale throws
            // ArithmeticException for a non-terminating quotient such as 1/3, and the catch then
            // retries with Consts.SCALE digits rounded half-up.
            fromNumberInCurrencyPerKwh = from.multiply(fromFactor).divide(getConversion().getFromCurrency().factor);
        }
        catch (Exception e) {
            fromNumberInCurrencyPerKwh = from.multiply(fromFactor).divide(getConversion().getFromCurrency().factor, Consts.SCALE, RoundingMode.HALF_UP);
        }

        BigDecimal result;
        try {
            // The intermediate amount is multiplied by the target currency factor and divided by
            // the target unit factor. For example, with unit factors 1 and 1000 and equal currency
            // factors, a price of 5 becomes 5 × 1 / 1 × 1 / 1000 = 0.005.
            result = fromNumberInCurrencyPerKwh.multiply(getConversion().getToCurrency().factor).divide(toFactor);
        }
        catch (Exception e) {
            result = fromNumberInCurrencyPerKwh.multiply(getConversion().getToCurrency().factor).divide(toFactor, Consts.SCALE, RoundingMode.HALF_UP);
        }
        // The result is stored in the shared values object as well as displayed.
        getConversion().setToValue(result);

        txt_result.setText(Conversions.Format(result, getNotation(), getNumDecimals()));
    }

    @Override
    public ConversionValues getConversion() {
        return app.gasPrice;
    }

    @Override
    public void setDescriptions() {
        super.setDescriptions();

        // Icons are cleared first, so a failed flag lookup below leaves no icon from an earlier
        // currency.
        btn_from_currency.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        btn_to_currency.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        try {
            String drawableFrom = getConversion().getFromCurrency().flag;
            // If no drawable named currency_<flag> exists, getIdentifier returns 0 and getDrawable
            // throws Resources.NotFoundException. A null currency throws NullPointerException.
            // Both are caught before the text is set, so the button keeps the label from
            // super.setDescriptions and shows no icon.
            Drawable flag = getResources().getDrawable(getResources().getIdentifier("currency_" + drawableFrom, "drawable", "com.pridatix.econverter"));
            btn_from_currency.setText( getConversion().getFromCurrency().shortName );
            btn_from_currency.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);
        }
        catch (Resources.NotFoundException e){ }
        catch (NullPointerException e) { }

        try {
            String drawableTo = getConversion().getToCurrency().flag;
            Drawable flag = getResources().getDrawable(getResources().getIdentifier("currency_" + drawableTo, "drawable", "com.pridatix.econverter"));
            btn_to_currency.setText( getConversion().getToCurrency().shortName );
            btn_to_currency.setCompoundDrawablesWithIntrinsicBounds(flag, null, null, null);
        }
        catch (Resources.NotFoundException e){ }
        catch (NullPointerException e) { }
    }
}
