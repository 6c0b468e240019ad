/*
 * Application object that builds the shared conversion data once per process. onCreate keeps the
 * application context in a static field so Conversions.GetLongDescription can read resources. It
 * also forces an en-US default locale and builds the four conversion catalogues. On the very first
 * run it writes a "hidden" preference flag for each energy conversion that is not visible. The
 * public per-category value holders are shared by the activities. current starts as null and must
 * be assigned before ConversionActivity.onDialogClick runs, because that method calls into it.
 */
package com.pridatix.econverter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.pridatix.econverter.conversions.ContractConversions;
import com.pridatix.econverter.conversions.Conversion;
import com.pridatix.econverter.conversions.ConversionGroup;
import com.pridatix.econverter.conversions.ConversionValues;
import com.pridatix.econverter.conversions.CurrencyConversions;
import com.pridatix.econverter.conversions.CustomConversion;
import com.pridatix.econverter.conversions.EnergyConversions;
import com.pridatix.econverter.conversions.SBUConversionValues;
import com.pridatix.econverter.conversions.TimeConversions;
import com.testflightapp.lib.TestFlight;

import java.util.Locale;

public class Taqa extends Application {
	public final ConversionValues energy     = new ConversionValues();
	public final ConversionValues currency   = new ConversionValues();
	public final ConversionValues capacity   = new ConversionValues();
	public final ConversionValues gasPrice   = new ConversionValues();
	public final ConversionValues trading    = new ConversionValues();
	public final SBUConversionValues sbu      = new SBUConversionValues();
	public EnergyConversions energyConversions = null;
	public CurrencyConversions currencyConversions = null;
	public TimeConversions timeConversions = null;
	public ContractConversions contractConversions = null;
	public CustomConversion customUnit = null;
	public ConversionValues current = null;

	/**
	 * Stays null until onCreate runs, so getAppContext returns null if it is called earlier.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		Taqa.context = getApplicationContext();

		// Changes the default locale for the whole process, so formatting that uses the default
		// locale also gets '.' as its decimal point.
		Locale.setDefault(new Locale("en", "US")); // This is to make sure DecimalSeparator is '.' and not ','.

		TestFlight.takeOff(this, "YOUR_TESTFLIGHT_APP_TOKEN");

		energyConversions = new EnergyConversions(Taqa.context);
		currencyConversions = new CurrencyConversions(Taqa.context);
		timeConversions = new TimeConversions(Taqa.context);
		contractConversions = new ContractConversions(Taqa.context);

		// A missing key reads as true, so this branch runs only until the commit below has been
		// stored once.
		Boolean firstRun = getSharedPreferences(Consts.PREFS_NAME, 0).getBoolean("firstRun", true);

		if (firstRun) {
			final SharedPreferences pref = getSharedPreferences(Consts.PREFS_NAME, 0);
			SharedPreferences.Editor editor = pref.edit();

			editor.putBoolean("firstRun", false);
			for(ConversionGroup conversions : energyConversions.getConversions()) {
				for(Conversion conv : conversions.conversions) {
					if (!conv.visible) {
						// The key is group_shortName_id with the value false. Visible conversions
						// get no entry at all.
						editor.putBoolean(conv.group +"_"+ conv.shortName +"_"+ conv.id, false);
					}
				}
			}
			// commit writes synchronously, so the firstRun flag and the hidden flags are stored
			// together before onCreate returns.
			editor.commit();// Or apply for API 9 and higher
		}
	}


	public static Context getAppContext() {
		return Taqa.context;
	}
}
