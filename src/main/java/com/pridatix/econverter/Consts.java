/*
 * Shared constants for the converter: BigDecimal factors, notation codes with their DecimalFormat
 * patterns, category and unit ids, preference names and timing values. Conversions.Format and
 * FormatScientific take a FORMAT_ pattern and replace its "D" with one "0" per wanted decimal.
 * SCALE sets the precision of the BigDecimal divisions in Conversions.GetFactor, and
 * ConversionActivity uses it as the highest allowed number of decimals. The category ids run from
 * ENERGY = 1 to INFO = 7 in the same order as TYPES, so ConversionActivity reads a category's name
 * as TYPES[id - 1]. getDecimalFormatSymbols gives every formatter '.' as the decimal point and ','
 * for grouping.
 */
package com.pridatix.econverter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Consts {
	/**
	 * Every BigDecimal constant here is built from a string, so it holds the decimal literal
	 * exactly, also at SCALE precision.
	 */
	public final static BigDecimal THREE_POINT_SIX                                        = new BigDecimal("3.6");
	public final static BigDecimal THIRTY_FIVE_POINT_SEVENTEEN                            = new BigDecimal("35.17");
	/**
	 * The quotient is rounded HALF_UP to 110 decimals. SCALE can be used here even though it is
	 * declared further down, because it is a compile-time int constant and is inlined.
	 */
	public final static BigDecimal THREE_POINT_SIX_DIVIDEDBY_THIRTY_FIVE_POINT_SEVENTEEN = THREE_POINT_SIX.divide(THIRTY_FIVE_POINT_SEVENTEEN, Consts.SCALE, RoundingMode.HALF_UP);

	public final static BigDecimal SBU_INJECTION     = new BigDecimal("0.427");
	public final static BigDecimal SBU_WITHDRAWAL    = new BigDecimal("0.579");
	public final static BigDecimal SBU_WGV           = new BigDecimal(1000);

	public final static BigDecimal POINT_TWO_FOUR_FIVE = new BigDecimal("0.245");
	public final static BigDecimal POINT_SEVEN_FIVE_FIVE = new BigDecimal("0.755");
	public final static BigDecimal POINT_FIVE_TWO_THREE = new BigDecimal("0.523");
	public final static BigDecimal POINT_FOUR_SEVEN_SEVEN = new BigDecimal("0.477");

	/**
	 * Conversions.Format has a case for DECIMAL and for INPUT only, so Y_TO_X and any other value
	 * fall through to scientific formatting.
	 */
	public final static int         NOTATION_Y_TO_X      = 0;
	public final static int         NOTATION_DECIMAL     = 1;
	public final static int         NOTATION_INPUT       = 2;
	/**
	 * The "D" is a placeholder for one "0" per decimal. For example, with scale 2 this becomes
	 * "#,##0.00".
	 */
	public final static String      FORMAT_DECIMAL       = "#,##0.D";
	public final static String      FORMAT_INPUT         = "0.D";
	/**
	 * With scale 2 this becomes "##0.0000E+00", and FormatScientific then drops the "+", so there
	 * are always two fraction digits more than the scale. The "##0" integer part makes
	 * DecimalFormat keep the exponent a multiple of three.
	 */
	public final static String      FORMAT_Y_TO_X        = "##0.00DE+00";
	/**
	 * Sets the decimals kept by every BigDecimal division in GetFactor, and the upper limit for
	 * the decimals button in the units popup.
	 */
	public final static int         SCALE                = 110;

	public final static String   PREFS_NAME  = "ConversionPreferences";
	/**
	 * Indexed by category id minus one: ENERGY (1) gives "energy" and SBU (6) gives "sbu". TIME
	 * (8) has no entry here.
	 */
	public final static String[] TYPES       = {"energy", "capacity", "gasprice", "trading", "currency", "sbu", "info" };

	/**
	 * List kinds that ConversionListActivity receives as the "conversionType" extra; it uses them
	 * to pick the action-bar title and styling.
	 */
	public final static int TYPE_UNIT                  = 1;
	public final static int TYPE_CURRENCY              = 2;
	public final static int TYPE_TIME                  = 3;
	public final static int TYPE_CONTRACT              = 4;

	public final static int ENERGY                     = 1;
	public final static int CAPACITY                   = 2;
	public final static int GASPRICE                   = 3;
	public final static int TRADING                    = 4;
	public final static int CURRENCY                   = 5;
	public final static int SBU	                       = 6;
	public final static int INFO                       = 7;
	public final static int TIME                       = 8;

	/**
	 * Unit ids are grouped in ranges by family. GetFactor checks pairs against UNIT_KWH, UNIT_MJ
	 * and UNIT_EUR to decide in which direction the factor is applied.
	 */
	public final static int UNIT_KWH                   = 1;
	public final static int UNIT_MWH                   = 2;
	public final static int UNIT_GWH                   = 3;
	public final static int UNIT_TWH                   = 4;

	public final static int UNIT_SBU                   = 21;

	public final static int UNIT_BTU                   = 31;
	public final static int UNIT_MMBTU                 = 32;
	public final static int UNIT_THERM                 = 33;

	public final static int UNIT_BOE                   = 61;
	public final static int UNIT_KBOE                  = 62;
	public final static int UNIT_MBOE                  = 63;

	public final static int UNIT_TOE                   = 51;
	public final static int UNIT_KTOE                  = 52;
	public final static int UNIT_MTOE                  = 53;

	public final static int UNIT_M3                    = 41;
	public final static int UNIT_M3_LNG                = 42;

	public final static int UNIT_MT_LNG                = 71;
	public final static int UNIT_GT_LNG                = 72;

	public final static int UNIT_Q_MAX                 = 81;
	public final static int UNIT_Q_FLEX                 = 82;

	public final static int UNIT_EUR                   = 111;
	public final static int UNIT_EUR_CENT              = 112;

	public final static int UNIT_CF                    = 101;
	public final static int UNIT_CCF                   = 102;
	public final static int UNIT_MCF                   = 103;
	public final static int UNIT_MMCF                  = 104;
	public final static int UNIT_BCM                   = 91;

	public final static int UNIT_J                  = 11;
	public final static int UNIT_KJ                     = 12;
	public final static int UNIT_MJ                     = 13;
	public final static int UNIT_GJ                     = 14;
	public final static int UNIT_TJ                    = 15;

	public final static int     SPLASH_TIME_OUT = 2000;
	/**
	 * 3600000 = 60 × 60 × 1000 ms in an hour, and 86400000 = 24 × that in a day.
	 */
	public final static int     HOURS_IN_MS = 3600000;
	public final static int     DAY_IN_MS   = 86400000;

	public static final double DIRHAM_DOLLAR_RATE = 3.6725;


	// Returns a decimal formatting symbol set suitable for number output
	public final static DecimalFormatSymbols getDecimalFormatSymbols() {
        // Separators are set explicitly on top of the en-US locale, so the output never depends on
        // the device's default locale.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(new Locale("en", "US")); // This is to make sure DecimalSeparator is '.' and not ','.
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');

		return otherSymbols;
	}

}
