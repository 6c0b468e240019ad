/*
 * Builds the energy converter's catalog: a list of named groups, each holding Conversion rows that
 * pair two unit codes with a factor given as a BigDecimal or a decimal string, a short symbol, a
 * long label and an enabled flag. The constructor first loads user-defined units from the
 * custom_units SQLite table into the group already at index 0, then appends seven built-in groups
 * whose labels and symbols come from string resources. Derived factors are computed once by
 * BigDecimal division at Consts.SCALE and reused for their multiples. deleteCustomUnit removes one
 * database row and then reloads index 0, and getConversions hands out the same live list.
 */
package com.pridatix.econverter.conversions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.R;
import com.pridatix.econverter.Taqa;
import com.pridatix.econverter.db.TaqaOpenHelper;
import com.pridatix.econverter.interfaces.IConversions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Holds its catalog in the inherited conversionGroups list; changes to it in this class go only
 * through the constructor and getCustomUnits, which deleteCustomUnit calls after each delete.
 */
public class EnergyConversions extends Conversions implements IConversions {

	/**
	 * Order matters: conversionGroups must already hold a group at index 0 once super(context)
	 * returns, because getCustomUnits clears and fills conversionGroups.get(0) before any built-in
	 * group is added, and that get sits outside its try block, so an empty list would throw
	 * IndexOutOfBoundsException here.
	 */
	public EnergyConversions(Context context) {
		super(context);
		// Built-in ids run upward from 1 across all groups in the order rows are added below, so
		// the 55 rows get ids 1 to 55; inserting or moving a row renumbers every row after it,
		// while custom units keep the ids stored in their table.
		int conversionId = 1;
		getCustomUnits(context);

		//very long code below providing data!
		String group = context.getResources().getString(R.string.group_issystem);

		// Rows read as how many of the first unit make one of the second: 1000 kWh per MWh, and
		// 3600000 J per kWh on the joule row, which is why the factors shrink by 1000 as the joule
		// prefix grows.
		ConversionGroup conversionGroup = new ConversionGroup(group);
		conversionGroup.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_KWH, BigDecimal.ONE, group, context.getResources().getString(R.string.conversion_short_kwh), context.getResources().getString(R.string.conversion_long_kwh), true));
		conversionGroup.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_MWH, new BigDecimal(1000), group, context.getResources().getString(R.string.conversion_short_mwh), context.getResources().getString(R.string.conversion_long_mwh), true));
		conversionGroup.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_GWH, new BigDecimal(1000000), group, context.getResources().getString(R.string.conversion_short_gwh), context.getResources().getString(R.string.conversion_long_gwh), true));
		conversionGroup.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_TWH, new BigDecimal(1000000000), group, context.getResources().getString(R.string.conversion_short_twh), context.getResources().getString(R.string.conversion_long_twh), true));
		conversionGroup.conversions.add(new Conversion(conversionId++, Consts.UNIT_J, Consts.UNIT_KWH, "3600000", group, context.getResources().getString(R.string.conversion_short_j), context.getResources().getString(R.string.conversion_long_j), true));
		conversionGroup.conversions.add(new Conversion(conversionId++, Consts.UNIT_KJ, Consts.UNIT_KWH, "3600", group, context.getResources().getString(R.string.conversion_short_kj), context.getResources().getString(R.string.conversion_long_kj), true));
		conversionGroup.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_KWH, "3.6", group, context.getResources().getString(R.string.conversion_short_mj), context.getResources().getString(R.string.conversion_long_mj), true));
		conversionGroup.conversions.add(new Conversion(conversionId++, Consts.UNIT_GJ, Consts.UNIT_KWH, "0.0036", group, context.getResources().getString(R.string.conversion_short_gj), context.getResources().getString(R.string.conversion_long_gj), true));
		conversionGroup.conversions.add(new Conversion(conversionId++, Consts.UNIT_TJ, Consts.UNIT_KWH, "0.0000036", group, context.getResources().getString(R.string.conversion_short_tj), context.getResources().getString(R.string.conversion_long_tj), true));

		// group is reassigned inside the constructor argument, so every row added after this line,
		// up to the next group header, is tagged with this group's label; each later group repeats
		// the same pattern, so a row moved across a header takes the new label.
		ConversionGroup conversionGroupSBU = new ConversionGroup(group = context.getResources().getString(R.string.group_sbu));
		conversionGroupSBU.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_SBU, "1000", group, context.getResources().getString(R.string.conversion_short_sbu), context.getResources().getString(R.string.conversion_long_sbu), true));		

		//BTU
		ConversionGroup conversionGroupBTU = new ConversionGroup(group = context.getResources().getString(R.string.group_btu));
		// The three factors are the BTU factor times 1, 1000000 and 100000: 0.000293071, 293.071
		// and 29.3071 kWh.
		conversionGroupBTU.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_BTU, "0.000293071", group, context.getResources().getString(R.string.conversion_short_btu), context.getResources().getString(R.string.conversion_long_btu), true));
		conversionGroupBTU.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_MMBTU, "293.07100", group, context.getResources().getString(R.string.conversion_short_mmbtu), context.getResources().getString(R.string.conversion_long_mmbtu), true));
		conversionGroupBTU.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_THERM, "29.30710", group, context.getResources().getString(R.string.conversion_short_therm), context.getResources().getString(R.string.conversion_long_therm), true));

		//US Standards
		ConversionGroup conversionGroupUS = new ConversionGroup(group = context.getResources().getString(R.string.group_us_standards));
		// An explicit scale is needed because 1 divided by this value has no terminating decimal,
		// and divide without one throws ArithmeticException.
		BigDecimal U = BigDecimal.ONE.divide(new BigDecimal("3.41214163"), Consts.SCALE, RoundingMode.HALF_UP);
		// U is 1 / 3.41214163, about 0.2930710; the rows below multiply it by 100, 1000 and
		// 1000000, giving about 29.307, 293.07 and 293071, and since those integers have scale 0
		// the products keep Consts.SCALE places with no further rounding.
		conversionGroupUS.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_CF, U, group, context.getResources().getString(R.string.conversion_short_cf), context.getResources().getString(R.string.conversion_long_cf), true));
		// CCF and MCF are passed with the flag false, while CF and MMCF are passed true.
		conversionGroupUS.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_CCF, U.multiply(new BigDecimal(100)), group, context.getResources().getString(R.string.conversion_short_ccf), context.getResources().getString(R.string.conversion_long_ccf), false));
		conversionGroupUS.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_MCF, U.multiply(new BigDecimal(1000)), group, context.getResources().getString(R.string.conversion_short_mcf), context.getResources().getString(R.string.conversion_long_mcf), false));
		conversionGroupUS.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_MMCF, U.multiply(new BigDecimal(1000000)), group, context.getResources().getString(R.string.conversion_short_mmcf), context.getResources().getString(R.string.conversion_long_mmcf), true));

		//Natural Gas
		ConversionGroup conversionGroupTSO = new ConversionGroup(group = context.getResources().getString(R.string.group_transmission_system_operators));
		// These five rows share the MJ and m3 codes and the same short symbol; only the id, factor
		// and long label tell them apart.
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_M3, "35.170", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3), true));		
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_M3, "51.600", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_h), true));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_M3, "46.500", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_l), true));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_M3, "44.400", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_g_plus), true));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_M3, "43.800", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_g_minus), true));

		// Each bcm factor is the m3 factor five rows above it times 1000000000, for example 35.170
		// × 10^9 = 3.517000E+10 and 43.800 × 10^9 = 4.380000E+10; only this first one is passed
		// with the flag true.
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_BCM, "3.517000E+10", group, context.getResources().getString(R.string.conversion_short_bcm), context.getResources().getString(R.string.conversion_long_bcm), true));		
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_BCM, "5.160000E+10", group, context.getResources().getString(R.string.conversion_short_bcm), context.getResources().getString(R.string.conversion_long_bcm_h), false));		
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_BCM, "4.650000E+10", group, context.getResources().getString(R.string.conversion_short_bcm), context.getResources().getString(R.string.conversion_long_bcm_l), false));		
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_BCM, "4.440000E+10", group, context.getResources().getString(R.string.conversion_short_bcm), context.getResources().getString(R.string.conversion_long_bcm_g_plus), false));		
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_MJ, Consts.UNIT_BCM, "4.380000E+10", group, context.getResources().getString(R.string.conversion_short_bcm), context.getResources().getString(R.string.conversion_long_bcm_g_minus), false));		

		//ehv TSOs
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.19", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_ger_bay), true));
		// Together with the row above, these kWh-per-m3 rows stay in the same group as the MJ
		// rows, because group is not reassigned after the header comment; several share a factor
		// (11.19, 11.2, 11.29, 11.4, 11.6) and differ only by label and enabled flag.
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.29", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_bgr), false));		
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.63", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_bel), true));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.19", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_aut), false));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.4", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_nor), false));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.6", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_fra_grt), false));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.2", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_ger_grt), false));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_gbr), true));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.2", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_cze), false));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.4", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_ger_h), true));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "10.2", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_ger_l), true));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.6", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_ita), false));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.17", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_ger_thy), true));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.5", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_fra_tig), false));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.29", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_rou), false));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.21", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_ukr), false));
		conversionGroupTSO.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3, "11.2", group, context.getResources().getString(R.string.conversion_short_m3), context.getResources().getString(R.string.conversion_long_m3_rus), false));

		//oil equivalent
		ConversionGroup conversionGroupOil = new ConversionGroup(group = context.getResources().getString(R.string.group_oil_equivalent));
		// Computed as 1 / 8.5984522785899e-5, about 11630 kWh, rounded HALF_UP to Consts.SCALE
		// places; the ktoe and mtoe rows multiply this rounded value by 1000 and 1000000 without
		// rounding again.
		BigDecimal toe = BigDecimal.ONE.divide(new BigDecimal("8.5984522785899e-5"), Consts.SCALE, RoundingMode.HALF_UP); //toe value
		conversionGroupOil.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_TOE, toe, group, context.getResources().getString(R.string.conversion_short_toe), context.getResources().getString(R.string.conversion_long_toe), true));
		conversionGroupOil.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_KTOE, toe.multiply(new BigDecimal(1000)), group, context.getResources().getString(R.string.conversion_short_ktoe), context.getResources().getString(R.string.conversion_long_ktoe), true));
		conversionGroupOil.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_MTOE, toe.multiply(new BigDecimal(1000000)), group, context.getResources().getString(R.string.conversion_short_mtoe), context.getResources().getString(R.string.conversion_long_mtoe), true));

		// 1 / 0.00061417516275642 is about 1628.2 kWh, rounded the same way; its thousand and
		// million multiples below are formed like the toe ones.
		BigDecimal boe = BigDecimal.ONE.divide(new BigDecimal("0.00061417516275642"), Consts.SCALE, RoundingMode.HALF_UP); //boe value
		conversionGroupOil.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_BOE, boe, group, context.getResources().getString(R.string.conversion_short_boe), context.getResources().getString(R.string.conversion_long_boe), true));
		conversionGroupOil.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_KBOE, boe.multiply(new BigDecimal(1000)), group, context.getResources().getString(R.string.conversion_short_kboe), context.getResources().getString(R.string.conversion_long_kboe), true));
		conversionGroupOil.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_MBOE, boe.multiply(new BigDecimal(1000000)), group, context.getResources().getString(R.string.conversion_short_mboe), context.getResources().getString(R.string.conversion_long_mboe), true));

		//lng equivalent
		ConversionGroup conversionGroupLNG = new ConversionGroup(group = context.getResources().getString(R.string.group_lng_equivalent));
		// Two divisions, each rounded HALF_UP to Consts.SCALE: first the constant divided by 600,
		// then the reciprocal of that, so m3LNG equals 600 divided by the constant, give or take
		// those two roundings.
		BigDecimal _m3LNG = Consts.THREE_POINT_SIX_DIVIDEDBY_THIRTY_FIVE_POINT_SEVENTEEN
				.divide(new BigDecimal(600), Consts.SCALE, RoundingMode.HALF_UP);
		BigDecimal m3LNG = BigDecimal.ONE.divide(_m3LNG, Consts.SCALE,
				RoundingMode.HALF_UP);
		conversionGroupLNG.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_M3_LNG, m3LNG, group, context.getResources().getString(R.string.conversion_short_m3_lng), context.getResources().getString(R.string.conversion_long_m3_lng), true));
		// The Mt and Gt factors are literal strings rather than derived from m3LNG; the Gt factor
		// is exactly 1000 times the Mt one, 14447204969.444 × 1000 = 14447204969444.
		conversionGroupLNG.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_MT_LNG, "14447204969.444", group, context.getResources().getString(R.string.conversion_short_mt_lng), context.getResources().getString(R.string.conversion_long_mt_lng), true)); //Mt LNG
		conversionGroupLNG.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_GT_LNG, "14447204969444", group, context.getResources().getString(R.string.conversion_short_gt_lng), context.getResources().getString(R.string.conversion_long_gt_lng), true)); //Gt LNG

		// Both rows scale the already rounded m3LNG, so any rounding error in it is multiplied by
		// 260000 and 215000 as well.
		conversionGroupLNG.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_Q_MAX, m3LNG.multiply(new BigDecimal(260000)), group, context.getResources().getString(R.string.conversion_short_q_max), context.getResources().getString(R.string.conversion_long_q_max), true)); //q_max
		conversionGroupLNG.conversions.add(new Conversion(conversionId++, Consts.UNIT_KWH, Consts.UNIT_Q_FLEX, m3LNG.multiply(new BigDecimal(215000)), group, context.getResources().getString(R.string.conversion_short_q_flex), context.getResources().getString(R.string.conversion_long_q_flex), true)); //q_flex

		//group.add
		conversionGroups.add(conversionGroup);
		// Groups are appended after whatever conversionGroups already holds, so the custom group
		// filled by getCustomUnits stays at index 0 and the built-in groups follow in exactly this
		// order.
		conversionGroups.add(conversionGroupSBU);
		conversionGroups.add(conversionGroupBTU);
		conversionGroups.add(conversionGroupUS);
		conversionGroups.add(conversionGroupTSO);
		conversionGroups.add(conversionGroupOil);
		conversionGroups.add(conversionGroupLNG);
	}

	/**
	 * Fetches custom units from db and formats them like all other conversions
	 */
	public void getCustomUnits(Context context) {
		// Clearing first makes each call a full reload, so calling it again after a delete does
		// not duplicate rows; group 0 stays empty when the table is empty or the query fails
		// before the first add.
		conversionGroups.get(0).conversions.clear(); //clean before re-adding
		// The helper is built from Taqa.getAppContext(), not from the context parameter, which is
		// used only to look up the custom group label.
		TaqaOpenHelper toh = new TaqaOpenHelper(Taqa.getAppContext());
		SQLiteDatabase db = toh.getReadableDatabase();
		Cursor c = null;

		try {
			// Because of select *, the column positions 0 to 5 read below follow the table's
			// column order; ORDER BY shortName sets the order in which rows land in group 0.
			c = db.rawQuery("select * from custom_units ORDER BY shortName", null);
			// A fresh cursor sits before its first row, so moveToFirst is needed, and the count
			// check keeps the do body from reading a cursor that has no row.
			if (c.getCount() > 0) {
				c.moveToFirst();

				do {
					// The value column is read as a string and passed to the String-factor
					// constructor; custom rows are all passed with the flag true and all carry the
					// same custom group label.
					conversionGroups.get(0).conversions.add(new Conversion(
							c.getInt(0), //id
							c.getInt(1), //fromUnit
							c.getInt(2), //toUnit
							c.getString(3), //value
							context.getResources().getString(R.string.conversion_group_custom), //group string
							c.getString(4), //short symbol
							c.getString(5), //long text									
							true)); //enabled
				}
				while (c.moveToNext());
			}
		}
		catch (Exception e) {
			// Any failure, including one partway through the loop, is only logged; rows already
			// added stay in group 0 and the caller gets no signal.
			Log.e("Taqa", "Could not get custom unit " + e.getMessage());
		}
		finally {
			// The cursor, database and helper are closed on every path, including after an exception.
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			toh.close();
		}
	}

	/**
	 * Deletes an entry using its ID (PRIMARY KEY)
	 * @param id
	 */
	public void deleteCustomUnit(int id) {
		// Opens its own writable helper, which is closed in finally before getCustomUnits opens
		// another one for the reload.
		TaqaOpenHelper toh = new TaqaOpenHelper(Taqa.getAppContext());
		SQLiteDatabase db = toh.getWritableDatabase();

		try {
			// The id is bound as a selection argument rather than spliced into the SQL; an id with
			// no matching row deletes nothing and raises no error.
			db.delete("custom_units", "id=?", new String[] { Integer.toString(id) });
		}
		catch (Exception e) {
			// A failed delete is only logged, and the method still goes on to close the database
			// and reload.
			Log.e("Taqa", "Could not delete" + e.getMessage());
		}
		finally {
			if (db != null)
				db.close();
			toh.close();
			// Reloading inside finally refreshes group 0 from the table whether or not the delete
			// succeeded, so the catalog reflects what the database holds after the attempt.
			getCustomUnits(Taqa.getAppContext());
		}
	}

	/**
	 * Returns the live list itself, not a copy, so callers see the effect of later reloads, and
	 * any change they make alters this object's catalog.
	 */
	@Override
	public ArrayList<ConversionGroup> getConversions() {
		return conversionGroups;
	}
}
