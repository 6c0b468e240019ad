/*
 * Follows the first launch: MainActivity shows the terms, and agreeing restarts it as the menu.
 * The six menu entries carry tags 1 to 6 and labels named in Consts.TYPES, and entry 6 opens the
 * SBU conversion screen and finishes the menu. A later launch opens straight on the menu.
 */
package com.pridatix.econverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.pridatix.econverter.activities.ConversionActivity;
import com.pridatix.econverter.activities.MainActivity;
import com.pridatix.econverter.activities.TaqaListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void termsThenMenuThenConversion() {
		MainActivity first = Robolectric.setupActivity(MainActivity.class);
		WebView terms = first.findViewById(R.id.webView);
		String html = shadowOf(terms).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Version 1.0."));
		first.findViewById(R.id.bAgree).performClick();

		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertNotNull(menu.findViewById(R.id.btn_info));
		assertNull(menu.findViewById(R.id.bAgree));

		View content = menu.findViewById(android.R.id.content);
		// Tag n is labelled by the string resource named Consts.TYPES[n - 1], looked up by name at
		// run time.
		for (int type = 1; type <= 6; type++) {
			int label = menu.getResources().getIdentifier(Consts.TYPES[type - 1], "string", menu.getPackageName());
			assertEquals(menu.getString(label), ((TextView) content.findViewWithTag(String.valueOf(type))).getText().toString());
		}
		content.findViewWithTag("6").performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(6, open.getIntExtra("type", 0));
		ActivityController<ConversionActivity> conversion = Robolectric.buildActivity(ConversionActivity.class, open).setup();
		assertEquals("SBU", conversion.get().getSupportActionBar().getTitle());
		assertTrue(menu.isFinishing());

		// The agreement was kept, so this launch shows the menu with its second info button.
		MainActivity later = Robolectric.setupActivity(MainActivity.class);
		later.findViewById(R.id.btn_info_right).performClick();
		assertEquals(TaqaListActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rotatingTheUnreadTermsKeepsOneTermsScreen() {
		ActivityController<MainActivity> terms = Robolectric.buildActivity(MainActivity.class).setup();
		// Recreating passes saved state, so the restored terms fragment must not be joined by a
		// new one.
		terms.recreate();
		assertEquals(1, terms.get().getSupportFragmentManager().getFragments().size());
	}
}
