/*
 * Each helper returns the activity that a step ends on. A button that opens a list is followed by
 * starting the ConversionListActivity it launched, choosing a row, and then starting the
 * ConversionActivity that the list launched. Activities are built through Robolectric's full
 * setup, and the main looper is idled after each start so posted work is done before the test
 * reads views.
 */
package com.pridatix.econverter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridatix.econverter.activities.ConversionActivity;
import com.pridatix.econverter.activities.ConversionListActivity;
import com.pridatix.econverter.conversions.ContractConversion;
import com.pridatix.econverter.conversions.Conversion;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app's screens the way a user taps through them. */
final class Screens {
	private Screens() {}

	static Taqa app() {
		return (Taqa) RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a conversion screen as the main menu does. */
	static ConversionActivity open(int type) {
		return start(ConversionActivity.class, new Intent(app(), ConversionActivity.class).putExtra("type", type));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through its lifecycle to resumed; idling afterwards runs what
		// was posted during those calls.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the started intent off the queue, so a later call sees only later starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("started " + intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Taps a unit, currency or period button, then the row of that name in the list it opens. */
	static ConversionActivity pick(Activity screen, int button, String name) {
		screen.findViewById(button).performClick();
		return choose(next(screen, ConversionListActivity.class), name);
	}

	static ConversionActivity choose(ConversionListActivity list, String name) {
		ListView rows = list.findViewById(R.id.Listview);
		int position = positionOf(rows, name);
		if (position < 0)
			throw new AssertionError(name + " is not listed");
		// The row's position also serves as its id, matching SeparatedListAdapter.getItemId.
		rows.performItemClick(null, position, position);
		return next(list, ConversionActivity.class);
	}

	/** The row whose short or long name is given, -1 when it is not listed. */
	static int positionOf(ListView rows, String name) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object row = rows.getItemAtPosition(i);
			// Header rows are Strings and never match; ContractConversion rows are matched by
			// short name only.
			if (row instanceof Conversion && (name.equals(((Conversion) row).shortName) || name.equals(((Conversion) row).longName)))
				return i;
			if (row instanceof ContractConversion && name.equals(((ContractConversion) row).shortName))
				return i;
		}
		return -1;
	}

	/** Taps a time or unit-side button and picks an entry of the dialog it shows. */
	static void pickInDialog(Activity screen, int button, int which) {
		screen.findViewById(button).performClick();
		// Idling lets the dialog show before the latest one is read.
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	/**
	 * Sets the input and reads txt_to straight after, with no idling in between.
	 */
	static String type(Activity screen, String value) {
		((EditText) screen.findViewById(R.id.txt_from)).setText(value);
		return text(screen, R.id.txt_to);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
