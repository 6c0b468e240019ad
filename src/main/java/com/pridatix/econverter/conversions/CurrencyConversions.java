/*
 * Keeps the currency list as group 1, after the custom group at index 0. getConversions fills it
 * lazily on the first call or after reset(): euro and euro cent first, then the rows from
 * CurrencyLoader's database. It then formats the ECB date into two strings, puts the long one in
 * the group title and sorts the list by sortName.
 */
package com.pridatix.econverter.conversions;

import android.content.Context;
import android.content.res.Resources;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.R;
import com.pridatix.econverter.Taqa;
import com.pridatix.econverter.interfaces.IConversions;
import com.pridatix.econverter.utils.CurrencyLoader;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class CurrencyConversions extends Conversions implements IConversions {
	/**
	 * Set only while the list loads; both are null until the first getConversions call.
	 */
	public String dateLong, dateShort;

	public CurrencyConversions(Context context) {
		super(context);

		Resources r = context.getResources();
		
		ConversionGroup cg 				= new ConversionGroup(r.getString(R.string.currency_list_title));
		conversionGroups.add(cg);
	}
	
	/**
	 * Empties only the currency list; the next getConversions call reloads it, and dateLong keeps
	 * its old value until then.
	 */
	public void reset() {
		conversionGroups.get(1).conversions.clear();
	}

	@Override
	public ArrayList<ConversionGroup> getConversions() {
		// Emptiness is the load trigger. The euro and euro cent entries are always added, so the
		// list is never empty after a load, even if the database returns no rows.
		if (conversionGroups.get(1).conversions.isEmpty()) {
			
			Resources r = Taqa.getAppContext().getResources();

			// Euro has factor 1, and euro cents use factor 100 against the euro. Their sortNames
			// "0" and "1" place them first among numeric keys.
			conversionGroups.get(1).conversions.add(new CurrencyConversion(Consts.UNIT_EUR, Consts.UNIT_EUR, BigDecimal.ONE, "1", "currency", r.getString(R.string.conversion_currency_short_eur), r.getString(R.string.conversion_currency_long_eur), r.getString(R.string.conversion_currency_short_eur).toLowerCase(), "0", "eur"));
			conversionGroups.get(1).conversions.add(new CurrencyConversion(Consts.UNIT_EUR_CENT, Consts.UNIT_EUR, new BigDecimal(100), "100", "currency", r.getString(R.string.conversion_currency_short_eurc), r.getString(R.string.conversion_currency_long_eurc), r.getString(R.string.conversion_currency_short_eur).toLowerCase(), "1", "eurc"));
			
			conversionGroups.get(1).conversions.addAll(CurrencyLoader.getCurrenciesFromDatabase());

			Calendar cal = CurrencyLoader.getECBDate();
			SimpleDateFormat sdf = new SimpleDateFormat("d-MMMM-yyyy");
			dateLong = sdf.format(cal.getTime());
			sdf.applyPattern("d MMM yyyy");
			dateShort = sdf.format(cal.getTime());

			ConversionGroup group = conversionGroups.get(1);
			// Built from the title, as a reload after reset() would otherwise add a second date.
			group.groupName	= r.getString(R.string.currency_list_title) + " " + dateLong;

			this._sortConversions();

		}
		return conversionGroups;
	}

	private void _sortConversions() {
		// Plain string order, so "10" sorts before "2". The casts hold only because every entry
		// added to group 1 is a CurrencyConversion.
		Collections.sort(conversionGroups.get(1).conversions, new Comparator<Conversion>() {
			@Override
			public int compare(Conversion a, Conversion b) {
				return ((CurrencyConversion)a).sortName.compareTo(((CurrencyConversion)b).sortName);
			}
		});
	}

}
