/*
 * Drives the capacity, trading and SBU screens through the Screens helpers and checks their
 * outputs. The checks cover a per-day rate against a per-hour one, a trading rate multiplied by
 * the length of a contract period, and SBU rates scaled by a registered-capacity percentage.
 */
package com.pridatix.econverter;

import static com.pridatix.econverter.Screens.app;
import static com.pridatix.econverter.Screens.open;
import static com.pridatix.econverter.Screens.pick;
import static com.pridatix.econverter.Screens.pickInDialog;
import static com.pridatix.econverter.Screens.text;
import static com.pridatix.econverter.Screens.type;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pridatix.econverter.activities.ConversionActivity;
import com.pridatix.econverter.conversions.ContractConversion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CapacityTradingSbuTest {

	@Test
	public void capacityPerDayToPerHour() {
		ConversionActivity screen = pick(open(Consts.CAPACITY), R.id.btn_from_unit, "MWh");
		screen = pick(screen, R.id.btn_to_unit, "MWh");
		// In the time dialog entry 1 is day and entry 0 is hour, as the assertions below confirm;
		// 24 MWh per day then reads as 1 MWh per hour.
		pickInDialog(screen, R.id.btn_from_time, 1);
		pickInDialog(screen, R.id.btn_to_time, 0);
		assertEquals("day", text(screen, R.id.btn_from_time));
		assertEquals("hour", text(screen, R.id.btn_to_time));
		assertEquals("1.00000E+00", type(screen, "24"));
	}

	@Test
	public void tradingMultipliesTheRateByThePeriodsHoursOrDays() {
		// The calendar year ahead: its DST changes cancel out, so it has whole days of 24 hours.
		ContractConversion year = app().contractConversions.getConversions().get(11);
		// The expected values come from the period's own start and end, so the test holds for
		// whichever year that period covers.
		long ms = year.toGasDay.getTime() - year.fromGasDay.getTime();
		long days = TimeUnit.MILLISECONDS.toDays(ms);

		ConversionActivity screen = pick(open(Consts.TRADING), R.id.btn_period, year.shortName);
		assertEquals(year.shortName, text(screen, R.id.btn_period));
		screen = pick(screen, R.id.btn_from_unit, "MWh");
		screen = pick(screen, R.id.btn_to_unit, "MWh");
		pickInDialog(screen, R.id.btn_from_time, 0);
		type(screen, "2");
		// At 2 MWh per hour the output is 2 x 24 x days, for example 17,520 for a 365-day year;
		// switching the from side to per day gives 2 x days instead.
		assertEquals(year.longName + " (" + days * 24 + "h)", text(screen, R.id.txt_from_da_long_desc));
		assertEquals(Conversions.Format(new BigDecimal(2 * 24 * days), 0, 3), text(screen, R.id.txt_to));

		pickInDialog(screen, R.id.btn_from_time, 1);
		assertEquals(Conversions.Format(new BigDecimal(2 * days), 0, 3), text(screen, R.id.txt_to));
	}

	@Test
	public void sbuGivesSpaceAndRatesScaledByRegisteredCapacity() {
		ConversionActivity screen = pick(open(Consts.SBU), R.id.btn_to_unit, "kWh");
		pickInDialog(screen, R.id.btn_to_time, 0);
		assertEquals("1.00000E+03 kWh", type(screen, "1"));
		assertEquals("427.000E-03 kWh/h", text(screen, R.id.txt_injection));
		assertEquals("579.000E-03 kWh/h", text(screen, R.id.txt_withdrawal));

		screen.findViewById(R.id.chb_capacity).performClick();
		EditText capacity = screen.findViewById(R.id.txt_capacity);
		capacity.setText("50");
		// The percentage takes effect on the editor's Done action, which also rewrites the field
		// as "50 %".
		capacity.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("50 %", capacity.getText().toString());
		// 0.427 x 0.8775 and 0.579 x 0.7615
		assertEquals("374.6925E-03 kWh/h", text(screen, R.id.txt_injection));
		assertEquals("440.9085E-03 kWh/h", text(screen, R.id.txt_withdrawal));
		// The capacity percentage scales only the rates; the space figure stays the same.
		assertEquals("1.00000E+03 kWh", text(screen, R.id.txt_to));

		// A percentage above 100 is taken as 100: 0.427 x 0.755 and 0.579 x 1.
		capacity.setText("150");
		capacity.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The clamped value is written back into the field with one decimal.
		assertEquals("100.0 %", capacity.getText().toString());
		assertEquals("322.385E-03 kWh/h", text(screen, R.id.txt_injection));
		assertEquals("579.000E-03 kWh/h", text(screen, R.id.txt_withdrawal));
	}
}
