/*
 * Walks the info screen reached from the main menu. Each text button must open a TextActivity with
 * the expected title and an HTML asset holding the matching h3 heading. The website buttons must
 * send view intents with the expected addresses and the support buttons must send mail intents
 * with recipient and subject. A mail link inside the about page must become a send intent, and the
 * SBU screen's explanation button is checked the same way as the text buttons.
 */
package com.pridatix.econverter;

import static com.pridatix.econverter.Screens.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.pridatix.econverter.activities.MainActivity;
import com.pridatix.econverter.activities.TaqaListActivity;
import com.pridatix.econverter.activities.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/** Taps the button and checks the text screen it opens: its title and its loaded asset. */
	private static TextActivity text(Activity from, int button, String title, String heading) {
		from.findViewById(button).performClick();
		TextActivity text = next(from, TextActivity.class);
		// next has already run the activity's setup, so the title and the WebView content are set
		// by now.
		assertEquals(title, text.getSupportActionBar().getTitle());
		// Robolectric records the last loadDataWithBaseURL call, and its data is the asset's HTML.
		String html = shadowOf((WebView) text.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<h3>" + heading + "</h3>"));
		return text;
	}

	private static Intent tap(Activity screen, int button, String action) {
		screen.findViewById(button).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// getNextStartedActivity takes the intent off the shadow's queue, so each tap is checked
		// against the intent it started.
		assertEquals(action, intent.getAction());
		return intent;
	}

	@Test
	public void infoOpensTextsSitesAndMail() {
		// With this value stored, MainActivity opens on the menu, as it does after the terms are
		// agreed to in MainActivityTest.
		PreferenceManager.getDefaultSharedPreferences(Screens.app()).edit().putString("readed", "1.0").commit();
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		menu.findViewById(R.id.btn_info).performClick();
		TaqaListActivity info = next(menu, TaqaListActivity.class);

		text(info, R.id.btn_info_taqa_about, "About Taqa", "About Taqa");
		text(info, R.id.btn_info_gsb_about, "About GSB", "About GSB");
		text(info, R.id.btn_info_disclaimer, "Disclaimer", "Disclaimer");
		TextActivity about = text(info, R.id.btn_info_ec_about, "About the app", "About the app");

		assertEquals("http://www.storage-site.example/?=App", tap(info, R.id.btn_info_gsb_website, Intent.ACTION_VIEW).getDataString());
		assertEquals("http://www.storage-site.example/econverter/?=App", tap(info, R.id.btn_info_ec_website, Intent.ACTION_VIEW).getDataString());
		Intent mail = tap(info, R.id.btn_info_gsb_support, Intent.ACTION_SEND);
		assertArrayEquals(new String[] {"support@storage-site.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("eConverter GSB support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		mail = tap(info, R.id.btn_info_ec_support, Intent.ACTION_SEND);
		assertArrayEquals(new String[] {"feedback@storage-site.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		WebView page = about.findViewById(R.id.webView);
		// Returning true means the page's client handles the mailto link itself, by starting the
		// send intent checked next.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:feedback@storage-site.example"));
		mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"feedback@storage-site.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		text(Screens.open(Consts.SBU), R.id.btn_sbu_explanation, "SBU explanation", "SBU explanation");
	}
}
