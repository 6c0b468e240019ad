/*
 * Computes three storage figures from an entered energy amount: a working-gas space, an injection
 * rate and a withdrawal rate. Each is scaled by fixed Consts coefficients, and the two rates also
 * by pressure factors from an optional capacity percentage, a time factor and the chosen energy
 * unit. State lives in the shared app.sbu SBUConversionValues object. The listeners and
 * toggleCapacity write into it and call convert(), which reads it back and fills three text views.
 * Input fields show their tag as a unit suffix while unfocused: onFocus strips it for editing and
 * restores it, and onAction does the same after Done.
 */
package com.pridatix.econverter.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.Conversions;
import com.pridatix.econverter.R;
import com.pridatix.econverter.activities.TextActivity;
import com.pridatix.econverter.conversions.ConversionValues;
import com.pridatix.econverter.conversions.SBUConversionValues;
import com.pridatix.econverter.interfaces.IConversionFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SBUConversionFragment extends ConversionFragment implements IConversionFragment {

    /**
     * Percentage input, shown only while registered capacity is on; txt_capacity_off takes its
     * place otherwise.
     */
    private EditText txt_capacity;
    private TextView txt_capacity_off;

    private TextView.OnEditorActionListener onAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is handled. Returning false leaves the action unconsumed, so
            // the default editor behaviour still runs.
            if(actionId == EditorInfo.IME_ACTION_DONE ){
                if (v.getId() == R.id.txt_capacity) {
                    try {
                        // Values outside 0..100 are clamped and written back, so 150 becomes
                        // "100.0" and -5 becomes "0.0". Text that does not parse throws; the
                        // exception is only logged, and the stored percentage and percentageString
                        // stay unchanged.
                        Double d = Double.parseDouble(v.getText().toString());

                        if (d < 0 || d > 100) {
                            d = Math.min(Math.max(d, 0), 100);
                            v.setText(d.toString());
                        }
                        ((SBUConversionValues) getConversion()).setPercentage(BigDecimal.valueOf(d));
                        ((SBUConversionValues) getConversion()).percentageString = v.getText().toString();

                    }
                    catch (Exception e) {
                        Log.e("Taqa", "Cannot set percentage " + e.getMessage());
                    }
                }
                // The suffix is removed before it is appended, so with tag T both "12" and "12 T"
                // end up as "12 T", never "12 T T".
                v.setText(v.getText().toString().replace(" " + v.getTag(), ""));
                v.setText(v.getText() +" "+ v.getTag().toString());

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Conversion reads the stored values, not the field text. clearFocus then fires
                // onFocus, which strips the text and re-adds the suffix, leaving the same text.
                convert();
                v.clearFocus();
            }

            return false;
        }
    };

    private View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText text = (EditText) v;

            // Strip the unit suffix, keeping only the number
            String regex = "[^0-9\\-.]";
            text.setText(text.getText().toString().replaceAll(regex, ""));

            // On focus the caret moves to the end for editing. On losing focus, only non-empty
            // text gets the suffix back, so an empty field never shows a bare unit.
            if (hasFocus) {
                text.setSelection(text.length());
            }
            if (!hasFocus && !text.getText().toString().equals("")) {
                text.setText(text.getText() + " " + text.getTag().toString());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sbu, container, false);
        // setView must come first: this fragment never assigns txt_from or view itself, yet
        // setDescriptions, convert and the listener setup below use them.
        this.setView(view);

        this.setDescriptions();
        SBUConversionValues scv = (SBUConversionValues) this.getConversion();

        txt_capacity_off = (TextView) view.findViewById(R.id.txt_capacity_off);

        txt_capacity = (EditText) view.findViewById(R.id.txt_capacity);
        // Both capacity views must be found before this call, because toggleCapacity sets their
        // visibility and runs convert().
        this.toggleCapacity(scv.getRegisteredCapacity());

        CheckBox chb = (CheckBox) view.findViewById(R.id.chb_capacity);
        // The checkbox starts from the stored flag, so the UI matches the state toggleCapacity
        // just applied.
        chb.setChecked(scv.getRegisteredCapacity());
        chb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCapacity(((CheckBox) v).isChecked());
            }
        });

        ImageButton sbuInfoButton = (ImageButton) view.findViewById(R.id.btn_sbu_explanation);
        sbuInfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), TextActivity.class);
                intent.putExtra("file", "sbu-explanation.html");
                intent.putExtra("title", getResources().getString(R.string.sbu_explanation));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_rtl);
            }
        });


        // Both fields share one focus listener and one action listener; onAction tells them apart
        // by view id when it handles the percentage.
        txt_from.setOnFocusChangeListener(onFocus);
        txt_capacity.setOnFocusChangeListener(onFocus);
        txt_from.setOnEditorActionListener(onAction);
        txt_capacity.setOnEditorActionListener(onAction);

        ImageView btn_select_injection_unit =  (ImageView) view.findViewById(R.id.btn_select_injection_unit);
        ImageView btn_select_withdrawal_unit =  (ImageView) view.findViewById(R.id.btn_select_withdrawal_unit);

        // Each rate's notation icon comes from its own named setting. A notation matching neither
        // case leaves the layout's default image.
        switch (getNotation("injection")) {
            case Consts.NOTATION_Y_TO_X: btn_select_injection_unit.setImageDrawable(getResources().getDrawable(R.drawable.ic_yx));    break;
            case Consts.NOTATION_DECIMAL: btn_select_injection_unit.setImageDrawable(getResources().getDrawable(R.drawable.ic_comma)); break;
        }
        switch (getNotation("withdrawal")) {
            case Consts.NOTATION_Y_TO_X: btn_select_withdrawal_unit.setImageDrawable(getResources().getDrawable(R.drawable.ic_yx));    break;
            case Consts.NOTATION_DECIMAL: btn_select_withdrawal_unit.setImageDrawable(getResources().getDrawable(R.drawable.ic_comma)); break;
        }

        btn_select_injection_unit.setOnClickListener(btn_unit_click);
        btn_select_withdrawal_unit.setOnClickListener(btn_unit_click);

        return view;
    }

    @Override
    public void convert() {
        TextView txt_injection  = (TextView) view.findViewById(R.id.txt_injection);
        TextView txt_withdrawal = (TextView) view.findViewById(R.id.txt_withdrawal);

        txt_result.setText("");
        txt_withdrawal.setText("");
        txt_injection.setText("");

        SBUConversionValues scv = (SBUConversionValues) getConversion();

        // Time, amount and unit are all required. Without them the three outputs stay blank,
        // because they were cleared above.
        if(scv.getToTime() == null || scv.getFromValue() == null || scv.getToUnit() == null)
            return;

        // All three quantities derive from the same entered amount, each multiplied by its own
        // fixed coefficient.
        BigDecimal injectionKwh  = scv.getFromValue().multiply(Consts.SBU_INJECTION);
        BigDecimal withdrawalKwh = scv.getFromValue().multiply(Consts.SBU_WITHDRAWAL);
        BigDecimal wgvKwh        = scv.getFromValue().multiply(Consts.SBU_WGV);

        BigDecimal percentage = scv.getPercentage();
        // Without registered capacity, or before any percentage is entered, 100 is used, so the
        // fraction below is 1.
        if (percentage == null || !scv.getRegisteredCapacity())
            percentage = new BigDecimal(100);

        // divide by 100
        try {
            // The percentage becomes a fraction, for example 40 becomes 0.4.
            percentage = percentage.divide(new BigDecimal(100));
        }
        catch (Exception e) {
            percentage = percentage.divide(new BigDecimal(100), Consts.SCALE, RoundingMode.HALF_UP);
        }

        BigDecimal pressureFactorI;
        BigDecimal pressureFactorW;

        if (scv.getRegisteredCapacity()) {
            // With fraction p, the injection factor is POINT_SEVEN_FIVE_FIVE + POINT_TWO_FOUR_FIVE
            // × (1 − p) and the withdrawal factor is POINT_FIVE_TWO_THREE + POINT_FOUR_SEVEN_SEVEN
            // × p. At p = 1 the first reduces to POINT_SEVEN_FIVE_FIVE; at p = 0 the second
            // reduces to POINT_FIVE_TWO_THREE.
            pressureFactorI = Consts.POINT_SEVEN_FIVE_FIVE.add(Consts.POINT_TWO_FOUR_FIVE.multiply(BigDecimal.ONE.subtract(percentage)));
            pressureFactorW = Consts.POINT_FIVE_TWO_THREE.add(Consts.POINT_FOUR_SEVEN_SEVEN.multiply(percentage));
        }
        else {
            // Without registered capacity both rates are left unscaled by pressure.
            pressureFactorI = BigDecimal.ONE;
            pressureFactorW = BigDecimal.ONE;
        }

        BigDecimal firmInjection  = pressureFactorI.multiply(injectionKwh);
        BigDecimal firmWithdrawal = pressureFactorW.multiply(withdrawalKwh);

        // Only the two rates are per-time quantities; the space figure gets no time factor.
        BigDecimal timeInjection = firmInjection.multiply(scv.getToTime().factor);
        BigDecimal timeWithdrawal = firmWithdrawal.multiply(scv.getToTime().factor);
        BigDecimal toFactor = Conversions.GetFactor(getConversion().getToUnit(), Consts.ENERGY);

        // Space and rates are stored in scv before being formatted, so the shared values object
        // holds the latest figures.
        scv.setSpace(toFactor.multiply(wgvKwh));
        scv.setInjection(toFactor.multiply(timeInjection));
        scv.setWithdrawal(toFactor.multiply(timeWithdrawal));

        // Space uses the fragment-wide notation and decimal settings. The rates use their own
        // "withdrawal" and "injection" settings and append "/<time unit>" to the unit name.
        txt_result.setText(
                    Conversions.Format(scv.getSpace()     , getNotation(), getNumDecimals()) + " " + scv.getToUnit().shortName
        );
        txt_withdrawal.setText(
                    Conversions.Format(scv.getWithdrawal(), getNotation("withdrawal"), getNumDecimals("withdrawal"))  + " " + scv.getToUnit().shortName + "/" + scv.getToTime().shortName
        );
        txt_injection.setText(
                    Conversions.Format(scv.getInjection() , getNotation("injection"), getNumDecimals("injection"))   + " " + scv.getToUnit().shortName + "/" + scv.getToTime().shortName
        );
    }

    @Override
    public void setDescriptions() {
        super.setDescriptions();
        // The suffix is reapplied to a non-empty amount; it is removed first so it never appears
        // twice.
        if(!txt_from.getText().toString().equals("")) {
            txt_from.setText(txt_from.getText().toString().replace(" " + txt_from.getTag(), ""));
            txt_from.setText(txt_from.getText() +" "+ txt_from.getTag().toString());
        }
    }

    @Override
    public ConversionValues getConversion() {
        return app.sbu;
    }

    private void toggleCapacity(Boolean isOn) {
        SBUConversionValues scv = (SBUConversionValues) this.getConversion();
        // The flag is stored first, because convert() reads it from scv to choose the percentage
        // and pressure factors.
        scv.setRegisteredCapacity(isOn);

        txt_result.setText("");
        TextView txt_injection = (TextView) view.findViewById(R.id.txt_injection);
        TextView txt_withdrawal = (TextView) view.findViewById(R.id.txt_withdrawal);
        txt_withdrawal.setText("");
        txt_injection.setText("");

        if (scv.getRegisteredCapacity()) {
            // The percentage field is given a phone-style keypad.
            txt_capacity.setRawInputType(InputType.TYPE_CLASS_PHONE);
            txt_capacity.setVisibility(View.VISIBLE);
            txt_capacity_off.setVisibility(View.GONE);

            // Conversion reruns only if a percentage was entered earlier, and its stored text is
            // restored with the suffix. Otherwise the outputs stay blank until one is entered.
            if (scv.getPercentage() != null ) {
                txt_capacity.setText(scv.percentageString + " " + txt_capacity.getTag().toString());
                this.convert();
            }
        }
        else {
            txt_capacity.setVisibility(View.GONE);
            txt_capacity_off.setVisibility(View.VISIBLE);
            // Focus is cleared and the keyboard hidden, since the field is now gone. convert()
            // then recomputes with both pressure factors at one.
            txt_capacity.clearFocus();

            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txt_capacity.getWindowToken(), 0);

            convert();
        }

    }
}
