/*
 * Checks the energy screen: converting MWh to MJ, swapping sides, the units popup's grouping,
 * decimal and notation switches, the LNG units, and that Up and Back both lead to the main menu.
 */
package com.pridatix.econverter;

import static com.pridatix.econverter.Screens.open;
import static com.pridatix.econverter.Screens.pick;
import static com.pridatix.econverter.Screens.text;
import static com.pridatix.econverter.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.view.KeyEvent;
import android.view.View;

import com.pridatix.econverter.activities.ConversionActivity;
import com.pridatix.econverter.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class EnergyConversionTest {

	/**
	 * Picks MWh for the from side and MJ for the to side; each pick returns a new
	 * ConversionActivity, which is the one used next.
	 */
	private ConversionActivity mwhToMj() {
		ConversionActivity screen = pick(open(Consts.ENERGY), R.id.btn_from_unit, "MWh");
		return pick(screen, R.id.btn_to_unit, "MJ");
	}

	@Test
	public void convertsAndSwaps() {
		ConversionActivity screen = mwhToMj();
		// 1 MWh is 1,000 kWh at 3.6 MJ per kWh, which gives 3,600 MJ.
		assertEquals("3.60000E+03", type(screen, "1"));
		assertEquals("megawatt hour (1,000 kWh/MWh)", text(screen, R.id.txt_from_unit_long_desc));
		assertEquals("megajoule (3.6 MJ/kWh)", text(screen, R.id.txt_to_unit_long_desc));

		screen.findViewById(R.id.btn_switch).performClick();
		assertEquals("MJ", text(screen, R.id.btn_from_unit));
		assertEquals("MWh", text(screen, R.id.btn_to_unit));
		// After the swap the former result becomes the input, shown in plain notation with five
		// decimals, and it converts back to 1.
		assertEquals("3600.00000", text(screen, R.id.txt_from));
		assertEquals("1.00000E+00", text(screen, R.id.txt_to));
	}

	@Test
	public void unitsPopupSwitchesNotationAndDecimals() {
		ConversionActivity screen = mwhToMj();
		type(screen, "1");
		screen.findViewById(R.id.btn_select_unit).performClick();
		View popup = shadowOf(Screens.app()).getLatestPopupWindow().getContentView();

		popup.findViewById(R.id.btn_comma).performClick();
		// btn_comma switches to grouped plain notation with three decimals; each zeroplus or
		// zeromin tap adds or removes one decimal.
		assertEquals("3,600.000", text(screen, R.id.txt_to));
		popup.findViewById(R.id.btn_zeroplus).performClick();
		assertEquals("3,600.0000", text(screen, R.id.txt_to));
		popup.findViewById(R.id.btn_zeromin).performClick();
		popup.findViewById(R.id.btn_zeromin).performClick();
		assertEquals("3,600.00", text(screen, R.id.txt_to));

		popup.findViewById(R.id.btn_yx).performClick();
		// btn_yx returns to exponent notation and keeps the four decimals.
		assertEquals("3.6000E+03", text(screen, R.id.txt_to));
		type(screen, "0.001");
		assertEquals("3.6000E+00", text(screen, R.id.txt_to));
		type(screen, "0.0000001");
		// 0.0000001 MWh is 0.00036 MJ; the exponent stays a multiple of three and five significant
		// digits remain, which gives 360.00E-06.
		assertEquals("360.00E-06", text(screen, R.id.txt_to));
	}

	@Test
	public void lngUnitsAreListedAndConvert() {
		ConversionActivity screen = pick(open(Consts.ENERGY), R.id.btn_from_unit, "m³ LNG");
		screen = pick(screen, R.id.btn_to_unit, "MWh");
		// 600 m³ of natural gas at 35.17 MJ each, in MWh.
		assertEquals("5.8616667E+00", type(screen, "1"));
		screen = pick(screen, R.id.btn_from_unit, "Q-max");
		// Changing the from unit keeps the input of 1 and recomputes the output.
		assertEquals("1.5240333E+06", text(screen, R.id.txt_to));
	}

	@Test
	public void upAndBackReturnToTheMainMenu() {
		ConversionActivity screen = open(Consts.ENERGY);
		// Up and the Back key must both start MainActivity and finish the conversion screen.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		screen = open(Consts.CAPACITY);
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
