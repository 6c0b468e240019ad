/*
 * Checks rules the conversion tables must keep. Each BCM conversion must equal its cubic-metre
 * conversion scaled by ten to the ninth. The fifteen contract periods must start on their
 * boundaries at hour 6, with ids, lengths and short names that match their order.
 */
package com.pridatix.econverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridatix.econverter.conversions.ContractConversion;
import com.pridatix.econverter.conversions.Conversion;
import com.pridatix.econverter.conversions.ConversionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversionRulesTest {

	@Test
	public void eachBcmIsItsCubicMetreTimesTenToTheNine() {
		List<Conversion> m3 = new ArrayList<Conversion>(), bcm = new ArrayList<Conversion>();
		for (ConversionGroup group : Screens.app().energyConversions.getConversions()) {
			for (Conversion c : group.conversions) {
				// The two lists are paired by position, so the k-th BCM entry and the k-th
				// MJ-to-m³ entry must appear in the same group order.
				if (c.toUnit == Consts.UNIT_BCM) bcm.add(c);
				else if (c.toUnit == Consts.UNIT_M3 && c.fromUnit == Consts.UNIT_MJ) m3.add(c);
			}
		}
		assertEquals(5, bcm.size());
		for (int i = 0; i < bcm.size(); i++) {
			BigDecimal perM3 = Conversions.GetFactor(m3.get(i), Consts.ENERGY);
			BigDecimal perBcm = Conversions.GetFactor(bcm.get(i), Consts.ENERGY);
			// Moving the point 9 places to the right turns the factor per BCM into one per cubic
			// metre; the difference must stay below 1e-90.
			assertTrue(bcm.get(i).longName, perBcm.movePointRight(9).subtract(perM3).abs().compareTo(new BigDecimal("1e-90")) < 0);
		}
	}

	/** Days from the start of a period to its end. */
	private static int days(ContractConversion period) {
		// Rounding lets a day that gains or loses an hour to a clock change still count as one,
		// for example 23 h gives 0.958, which rounds to 1.
		return (int) Math.round((period.toGasDay.getTime() - period.fromGasDay.getTime()) / 86400000.0);
	}

	@Test
	public void contractPeriodsStartAtTheirBoundariesAndFollowEachOther() {
		List<ContractConversion> periods = Screens.app().contractConversions.getConversions();
		assertEquals(15, periods.size());
		Calendar start = Calendar.getInstance();
		int previousMonth = -1;
		for (int i = 0; i < periods.size(); i++) {
			ContractConversion period = periods.get(i);
			start.setTime(period.fromGasDay);
			// DAY_OF_WEEK is checked for the first two periods, DAY_OF_MONTH for the rest.
			int month = start.get(Calendar.MONTH), day = start.get(Calendar.DAY_OF_WEEK), length = days(period);
			String year = new SimpleDateFormat("yy").format(period.fromGasDay);
			assertEquals(6, start.get(Calendar.HOUR_OF_DAY));
			assertEquals(i, period.id);
			if (i == 0) {
				assertTrue(day != Calendar.SATURDAY && day != Calendar.SUNDAY && length == 1);
			} else if (i == 1) {
				assertTrue(day == Calendar.SATURDAY && length == 2);
			} else {
				assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
			}
			if (i >= 2 && i <= 4) {
				assertTrue(length >= 28 && length <= 31);
				// The modulo lets December (11) be followed by January (0).
				if (i > 2) assertEquals((previousMonth + 1) % 12, month);
			} else if (i >= 5 && i <= 7) {
				assertTrue(month % 3 == 0 && length >= 90 && length <= 92);
				assertEquals("Q" + (month / 3 + 1) + "-" + year, period.shortName);
				// Quarters step three months, for example October (9) to January (0).
				if (i > 5) assertEquals((previousMonth + 3) % 12, month);
			} else if (i >= 8 && i <= 10) {
				assertTrue((month == Calendar.APRIL || month == Calendar.OCTOBER) && length >= 182 && length <= 184);
				assertEquals((month == Calendar.APRIL ? "Summer-" : "Winter-") + year, period.shortName);
			} else if (i >= 11) {
				// Periods 11 and 12 are calendar years; 13 and 14 begin in April.
				assertEquals(i <= 12 ? Calendar.JANUARY : Calendar.APRIL, month);
				assertTrue(length == 365 || length == 366);
			}
			assertEquals(length, period.days);
			previousMonth = month;
		}
	}
}
