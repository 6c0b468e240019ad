package com.pridatix.econverter;

import android.content.res.Resources;
import android.util.Log;

import com.pridatix.econverter.conversions.Conversion;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Conversions {

	/**
	 * Returns the multiplier for a conversion, relative to kWh or MJ for ENERGY and to EUR for
	 * CURRENCY. Branches are tried in order, so a pair with toUnit kWh wins over all others. Since
	 * 1 kWh = 3.6 MJ, a factor of 2 with fromUnit MJ gives 3.6 / 2 = 1.8.
	 */
	public static BigDecimal GetFactor(Conversion c, int ratetype) {
		switch (ratetype) {
		case Consts.ENERGY:
			if (c.toUnit == Consts.UNIT_KWH) {
				return c.factor;
			} else if (c.fromUnit == Consts.UNIT_KWH) {
				// Throws ArithmeticException if factor is zero.
				return BigDecimal.ONE.divide(c.factor, Consts.SCALE, RoundingMode.HALF_UP);
			} else if (c.fromUnit == Consts.UNIT_MJ) {
				return Consts.THREE_POINT_SIX.divide(c.factor, Consts.SCALE, RoundingMode.HALF_UP);
			} else if (c.toUnit == Consts.UNIT_MJ) {
				// The factor counts units per MJ, and a kWh holds 3.6 MJ.
				return c.factor.multiply(Consts.THREE_POINT_SIX);
			}
			break;

		case Consts.CURRENCY:
			if (c.toUnit == Consts.UNIT_EUR) {
				return c.factor;
			} else if (c.fromUnit == Consts.UNIT_EUR) {
				return BigDecimal.ONE.divide(c.factor, Consts.SCALE, RoundingMode.HALF_UP);
			}
			break;
			default: // Do nothing
		}

		// Any other rate type or unit pair ends up here and gets the raw factor unchanged.
		Log.e("Taqa", "fromUnit Unknown");
		return c.factor;
	}


	/** Creates a string in Y.XE+Z notation
	 *
	 * @param 'x' is the input number
	 * @param 'scale' is the number of digits after decimal separator
	 * @return the formatted string
	 */
	private static String FormatScientific (BigDecimal x, int scale){
		if (x == null) {
			return "";
		} else {
			String formatStr = Consts.FORMAT_Y_TO_X;

			String decimals = "";
			// A scale of 0 or less adds no zeros.
			for (int i=0 ; i<scale ; i++) {
				decimals += "0";
			}
			// Increase # of decimals dependent on 'scale'. DecimalFormat takes no sign in its
			// exponent pattern, so the "+" of a non-negative exponent is added after formatting.
			formatStr = formatStr.replace("D", decimals).replace("E+", "E");
			DecimalFormat formatter = new DecimalFormat(formatStr, Consts.getDecimalFormatSymbols());
			String formatted = formatter.format(x);
			return formatted.contains("E-") ? formatted : formatted.replace("E", "E+");
		}
	}


	/** Creates a string in the desired notation
	 *
	 * @param result is the input number
	 * @param notation:
	 * 		  0 = y.x*10^z style
	 * 		  1 = 000,000.0000 style
	 *        2 = 000000.0000 style
	 * @param scale, the number of decimals
	 * @return the formatted string
	 */
	public static String Format(BigDecimal result, int notation, int scale) {
		if (result == null) {
			return "";
		} else {
			String formatStr;

			String decimals = "";
			for (int i=0 ; i<scale ; i++) {
				decimals += "0";
			}

			switch (notation) {

				// 000,000.0000 style
			    case Consts.NOTATION_DECIMAL:
				    formatStr = Consts.FORMAT_DECIMAL;

					// Increase # of decimals dependent on 'scale'
					formatStr = formatStr.replace("D", decimals);
					// DecimalFormat rounds the shown digits with its default HALF_EVEN, unlike the
					// HALF_UP divisions. For example, 1234567.25 with scale 1 prints
					// "1,234,567.2".
					DecimalFormat formatter = new DecimalFormat(formatStr, Consts.getDecimalFormatSymbols());
					formatter.setGroupingUsed(true);
					formatter.setGroupingSize(3);
					return formatter.format(result);

				    // 000000.0000 style
				case Consts.NOTATION_INPUT:
					formatStr = Consts.FORMAT_INPUT;

					// Increase # of decimals dependent on 'scale'
					formatStr = formatStr.replace("D", decimals);
					formatter = new DecimalFormat(formatStr, Consts.getDecimalFormatSymbols());
					formatter.setGroupingUsed(false);
					// With no grouping, the same value prints "1234567.2".
					return formatter.format(result);

					// y.X*e10^z style
				    default:
				    	return FormatScientific(result, scale);
				}
			}
	}


	/**
	 * Builds "longName (factor kWh/short)" when converting from kWh or MJ, else "longName (factor
	 * short/kWh)". As in GetFactor, a pair with toUnit kWh takes the second form, so MJ itself reads
	 * "3.6 MJ/kWh". Any side that is not kWh is labelled MJ. Needs Taqa.onCreate to have run first,
	 * since it reads the static context.
	 */
	public static String GetLongDescription(Conversion conv) {
		Resources res = Taqa.getAppContext().getResources();

		Boolean fromKWHMJ2unit = conv.toUnit != Consts.UNIT_KWH && ((conv.fromUnit == Consts.UNIT_KWH) || (conv.fromUnit == Consts.UNIT_MJ));

		String str = conv.longName + " (" + conv.factorString + " ";
		if (fromKWHMJ2unit) {
			String kwhjoule = null;
			if (conv.fromUnit == Consts.UNIT_KWH) {
				kwhjoule = res.getString(R.string.conversion_short_kwh);
			} else {
				kwhjoule = res.getString(R.string.conversion_short_mj);
			}
			str += kwhjoule + "/" + conv.shortName + ")";
		} else {
			String kwhjoule = null;
			if (conv.toUnit == Consts.UNIT_KWH) {
				kwhjoule = res.getString(R.string.conversion_short_kwh);
			} else {
				kwhjoule = res.getString(R.string.conversion_short_mj);
			}
			str += conv.shortName + "/" + kwhjoule + ")";
		}
		return str;
	}
}
