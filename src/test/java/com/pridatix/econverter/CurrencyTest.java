/*
 * Tests currency download, storage and conversion against a local EcbFeedServer that serves chosen
 * rates; the app reads its address from the ecb.url system property. Each test first clears
 * CurrencyLoader's static database fields and afterwards stops the server, so no stored rates or
 * feed carry over between tests. The tests sleep while the download runs, idling the main looper,
 * and wait for the loading dialog to close or for toasts to appear.
 */
package com.pridatix.econverter;

import static com.pridatix.econverter.Screens.idle;
import static com.pridatix.econverter.Screens.next;
import static com.pridatix.econverter.Screens.open;
import static com.pridatix.econverter.Screens.pick;
import static com.pridatix.econverter.Screens.text;
import static com.pridatix.econverter.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.pridatix.econverter.activities.ConversionActivity;
import com.pridatix.econverter.activities.ConversionListActivity;
import com.pridatix.econverter.conversions.CurrencyConversion;
import com.pridatix.econverter.utils.CurrencyLoader;

import ecbfeed.EcbFeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
	private EcbFeedServer feed;

	/** Serves the given CODE=rate pairs as the feed of the given date and points the app at it. */
	private void serve(String date, String... rates) throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Each pair is split at "="; the LinkedHashMap keeps the pairs in the order given.
		for (String rate : rates) map.put(rate.split("=")[0], rate.split("=")[1]);
		serve(date, map);
	}

	private void serve(String date, Map<String, String> rates) throws Exception {
		// Only one server runs at a time; a new one replaces the previous one and the property is
		// pointed at its address.
		if (feed != null) feed.stop();
		feed = new EcbFeedServer(0, rates, date);
		System.setProperty("ecb.url", feed.url());
	}

	/** CurrencyLoader keeps its database in static fields, which outlive a test's application. */
	@Before
	public void forgetEarlierTestsDatabase() throws Exception {
		for (String name : new String[] {"databaseHelper", "database", "_ecbdate"}) {
			Field field = CurrencyLoader.class.getDeclaredField(name);
			field.setAccessible(true);
			// Static fields take null as the instance argument.
			field.set(null, null);
		}
	}

	@After
	public void stopFeed() {
		if (feed != null) feed.stop();
		System.clearProperty("ecb.url");
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
	}

	/** The loading dialog shows while the rates download; waits until it is dismissed. */
	private static void awaitDownload() throws InterruptedException {
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		// Polls for up to 500 x 20 ms, which is ten seconds, idling the main looper each time so
		// the download's completion can run and dismiss the dialog.
		for (int i = 0; i < 500 && loading.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(loading.isShowing());
	}

	@Test
	public void downloadsStoresListsAndConverts() throws Exception {
		serve(today(), EcbFeedServer.readRates("stubs/ecbfeed/rates.txt"));
		ConversionActivity screen = open(Consts.CURRENCY);
		awaitDownload();

		screen.findViewById(R.id.btn_from_currency).performClick();
		ConversionListActivity list = next(screen, ConversionListActivity.class);
		ListView rows = list.findViewById(R.id.Listview);
		// Row 1 holds the header of the downloaded rates, which shows the current date.
		String header = (String) rows.getItemAtPosition(1);
		assertEquals("ECB reference rates " + new SimpleDateFormat("d-MMMM-yyyy").format(Calendar.getInstance().getTime()), header);
		List<String> first = new ArrayList<String>(), rest = new ArrayList<String>();
		for (int i = 2; i < rows.getCount(); i++) {
			CurrencyConversion currency = (CurrencyConversion) rows.getItemAtPosition(i);
			// Rows 2 to 7 are the six currencies listed first; all later rows must be in long-name
			// order.
			if (i < 8) first.add(currency.shortName);
			else rest.add(currency.longName);
			if (currency.shortName.equals("AED")) assertEquals("3.9747", currency.factorString);
		}
		assertEquals("[EUR, EURc, GBP, GBp, USD, USc]", first.toString());
		assertEquals(28, rest.size());
		List<String> sorted = new ArrayList<String>(rest);
		Collections.sort(sorted);
		assertEquals(sorted, rest);
		assertTrue(rest.contains("UAE dirham"));

		screen = Screens.choose(list, "EUR");
		screen = pick(screen, R.id.btn_to_currency, "USD");
		// 10 EUR at the served rate gives 10.8230 USD.
		assertEquals("10.8230E+00", type(screen, "10"));

		// Stored rates younger than 24 hours are used, with nothing listening for a download.
		feed.stop();
		feed = null;
		ShadowDialog.reset();
		// The server is stopped and no new dialog appears, so the same result shows that the
		// stored rates were used.
		screen = open(Consts.CURRENCY);
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals("10.8230E+00", text(screen, R.id.txt_to));
	}

	@Test
	public void aFailedDownloadSaysSo() throws Exception {
		// Stopping the server before the screen opens makes the download fail.
		serve(today());
		feed.stop();
		ConversionActivity screen = open(Consts.CURRENCY);
		awaitDownload();
		assertEquals(Screens.app().getString(R.string.load_currency_failed), ShadowToast.getTextOfLatestToast());

		// The list of a failed download can still be edited and saved.
		screen.findViewById(R.id.btn_from_currency).performClick();
		ConversionListActivity list = next(screen, ConversionListActivity.class);
		// The list screen starts its own download, which fails as well.
		awaitDownload();
		shadowOf(list).clickMenuItem(R.id.action_edit);
		shadowOf(list).clickMenuItem(R.id.action_save);
		// Saving the edited list leaves it with no rows.
		assertEquals(0, ((ListView) list.findViewById(R.id.Listview)).getCount());
	}

	@Test
	public void aDownloadThatFailsAfterTheScreensAreLeftSaysSo() throws Exception {
		// The socket takes connections but never answers, so both downloads stay pending until the
		// socket is closed after both screens are destroyed.
		ServerSocket unanswering = new ServerSocket(0);
		System.setProperty("ecb.url", "http://localhost:" + unanswering.getLocalPort() + "/");
		Intent open = new Intent(Screens.app(), ConversionActivity.class).putExtra("type", Consts.CURRENCY);
		ActivityController<ConversionActivity> screen = Robolectric.buildActivity(ConversionActivity.class, open).setup();
		screen.get().findViewById(R.id.btn_from_currency).performClick();
		Intent list = shadowOf(screen.get()).getNextStartedActivity();
		Robolectric.buildActivity(ConversionListActivity.class, list).setup().pause().stop().destroy();
		screen.pause().stop().destroy();
		unanswering.close();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() < 2; i++) {
			Thread.sleep(20);
			idle();
		}
		// Each of the two failed downloads shows a toast even though its screen is gone.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void gasPricePerUnitInOneCurrencyToAnother() throws Exception {
		serve(today(), "USD=1.1");
		ConversionActivity screen = open(Consts.GASPRICE);
		awaitDownload();
		screen = pick(screen, R.id.btn_from_currency, "EUR");
		screen = pick(screen, R.id.btn_from_unit, "MWh");
		screen = pick(screen, R.id.btn_to_currency, "USD");
		screen = pick(screen, R.id.btn_to_unit, "MMBtu");
		// 20 x 1.1 x 0.29307100
		assertEquals("6.447562E+00", type(screen, "20"));
	}

	@Test
	public void aSelectedCurrencyTakesTheNewRate() throws Exception {
		serve("2020-01-02", "USD=1.1");
		ConversionActivity screen = open(Consts.CURRENCY);
		awaitDownload();
		screen = pick(screen, R.id.btn_from_currency, "EUR");
		awaitDownload();
		screen = pick(screen, R.id.btn_to_currency, "USD");
		awaitDownload();
		// 10 at the served rate of 1.1 gives 11.
		assertEquals("11.0000E+00", type(screen, "10"));
		// Reloaded three times, the list's header still holds the date once.
		assertEquals("ECB reference rates 2-January-2020", Screens.app().currencyConversions.getConversions().get(1).groupName);

		// A feed dated today with a new rate replaces the stored one, so 10 now converts to 12.
		serve(today(), "USD=1.2");
		screen = open(Consts.CURRENCY);
		awaitDownload();
		assertEquals("12.0000E+00", type(screen, "10"));
	}
}
