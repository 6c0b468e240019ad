/*
 * Robolectric tests of the unit lists: each test opens a conversion screen and clicks one of its
 * unit buttons to reach ConversionListActivity. It then drives that list's menu items (edit, save,
 * restore, add) and checks which rows its ListView holds. Rows are found by short name with
 * positionOf, where -1 means absent. Edits are saved and then checked again in a list opened from
 * a new screen, so the visibility and custom units they change must outlive the activity.
 */
package com.pridatix.econverter;

import static com.pridatix.econverter.Screens.choose;
import static com.pridatix.econverter.Screens.next;
import static com.pridatix.econverter.Screens.open;
import static com.pridatix.econverter.Screens.pick;
import static com.pridatix.econverter.Screens.pickInDialog;
import static com.pridatix.econverter.Screens.positionOf;
import static com.pridatix.econverter.Screens.text;
import static com.pridatix.econverter.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridatix.econverter.activities.ConversionActivity;
import com.pridatix.econverter.activities.ConversionListActivity;
import com.pridatix.econverter.activities.CustomUnitActivity;
import com.pridatix.econverter.conversions.Conversion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitListTest {

	/**
	 * Clicks a unit button on the given screen and returns the list activity that the click
	 * starts, obtained through next.
	 */
	private static ConversionListActivity list(Activity screen, int button) {
		screen.findViewById(button).performClick();
		return next(screen, ConversionListActivity.class);
	}

	private static ListView rows(Activity list) {
		return list.findViewById(R.id.Listview);
	}

	/** The view of a listed row, bound by the list's own adapter. */
	private static View row(Activity list, String name) {
		ListView rows = rows(list);
		// A null convertView makes the adapter build a new row view rather than reuse one.
		return rows.getAdapter().getView(positionOf(rows, name), null, rows);
	}

	@Test
	public void editSaveAndRestoreTheEnergyList() {
		ConversionListActivity list = list(open(Consts.ENERGY), R.id.btn_from_unit);
		assertTrue(positionOf(rows(list), "GWh") > 0);
		// Ccf is hidden by default and appears only once edit mode lists hidden units too.
		assertEquals(-1, positionOf(rows(list), "Ccf"));

		shadowOf(list).clickMenuItem(R.id.action_edit);
		assertTrue(positionOf(rows(list), "Ccf") > 0);
		// Clearing GWh's checkbox and saving hides it. The list opened from a new screen's to-unit
		// button shows that the hidden state is shared by both sides and by later screens.
		row(list, "GWh").findViewById(R.id.chb_visible).performClick();
		shadowOf(list).clickMenuItem(R.id.action_save);
		assertEquals(-1, positionOf(rows(list), "GWh"));
		assertEquals(-1, positionOf(rows(list(open(Consts.ENERGY), R.id.btn_to_unit)), "GWh"));

		// Restore returns to the default visibility: GWh is listed again and Ccf hidden again.
		shadowOf(list).clickMenuItem(R.id.action_restore);
		assertTrue(positionOf(rows(list), "GWh") > 0);
		assertEquals(-1, positionOf(rows(list), "Ccf"));
	}

	@Test
	public void editAndSaveTheContractList() {
		// The third contract conversion is read from the app's model, so the test does not
		// hard-code a period name.
		String period = Screens.app().contractConversions.getConversions().get(2).shortName;
		ConversionListActivity list = list(open(Consts.TRADING), R.id.btn_period);
		shadowOf(list).clickMenuItem(R.id.action_edit);
		row(list, period).findViewById(R.id.chb_visible).performClick();
		shadowOf(list).clickMenuItem(R.id.action_save);
		assertEquals(-1, positionOf(rows(list), period));
		assertEquals(-1, positionOf(rows(list(open(Consts.TRADING), R.id.btn_period)), period));
	}

	@Test
	public void rowsSetTheirSideAndHeadersAreNotRows() {
		ConversionListActivity list = list(open(Consts.ENERGY), R.id.btn_to_unit);
		ListView rows = rows(list);
		// Headers take positions too: 0 is the disabled Custom units header and 1 the SI units
		// header.
		assertEquals("Custom units", rows.getItemAtPosition(0));
		assertFalse(rows.getAdapter().isEnabled(0));
		assertEquals("SI units", rows.getItemAtPosition(1));
		// Choosing kWh from the to-unit list sets only that side, so the from unit of the energy
		// model stays null.
		assertEquals("kWh", text(choose(list, "kWh"), R.id.btn_to_unit));
		assertNull(Screens.app().energy.getFromUnit());
	}

	private static void fill(Activity form, int field, String value) {
		((EditText) form.findViewById(field)).setText(value);
	}

	/**
	 * Earlier toasts are cleared first. A refused save must show the missing-fields toast and
	 * start no activity.
	 */
	private static void refused(CustomUnitActivity form) {
		ShadowToast.reset();
		shadowOf(form).clickMenuItem(R.id.action_save);
		assertEquals(form.getString(R.string.custom_fields_missing), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void addUseAndDeleteACustomUnit() {
		ConversionActivity screen = pick(open(Consts.ENERGY), R.id.btn_from_unit, "kWh");
		ConversionListActivity list = list(screen, R.id.btn_to_unit);
		shadowOf(list).clickMenuItem(R.id.action_add);
		CustomUnitActivity form = next(list, CustomUnitActivity.class);

		// Save is refused after each step until short name, long name, from unit and rate are all
		// set, and again once the short name is emptied.
		refused(form);
		fill(form, R.id.txt_short_name, "X");
		refused(form);
		fill(form, R.id.txt_long_name, "Tenth");
		refused(form);
		pickInDialog(form, R.id.btn_from_unit, 0);
		refused(form);
		fill(form, R.id.txt_conversion_rate, "10");
		// Dialog item 0 is kWh and item 1 MJ, as the previews show: after the to side is picked,
		// the rate reads as 10 X per MJ.
		assertEquals("Tenth (10 kWh/X)", text(form, R.id.txt_item_long));
		pickInDialog(form, R.id.btn_to_unit, 1);
		assertEquals("Tenth (10 X/MJ)", text(form, R.id.txt_item_long));
		fill(form, R.id.txt_short_name, "");
		refused(form);
		fill(form, R.id.txt_short_name, "X");

		shadowOf(form).clickMenuItem(R.id.action_save);
		list = next(form, ConversionListActivity.class);
		// The new unit is listed at position 1, directly under the Custom units header.
		assertEquals("X", ((Conversion) rows(list).getItemAtPosition(1)).shortName);
		// 10 X per MJ, and a kWh holds 3.6 MJ.
		assertEquals("36.0000E+00", type(choose(list, "X"), "1"));

		// A new list from the same screen is put in edit mode. Built-in kWh has no delete button,
		// custom X has one, and clicking it removes X from the list at once.
		list = list(screen, R.id.btn_to_unit);
		shadowOf(list).clickMenuItem(R.id.action_edit);
		assertEquals(View.GONE, row(list, "kWh").findViewById(R.id.btn_delete).getVisibility());
		View delete = row(list, "X").findViewById(R.id.btn_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(-1, positionOf(rows(list), "X"));
	}
}
