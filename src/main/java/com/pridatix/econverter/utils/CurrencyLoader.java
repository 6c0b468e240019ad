/*
 * Keeps one shared SQLite connection in static fields and moves ECB exchange rates between the
 * network task and the app. checkIfLoadingIsNeeded compares the oldest stored date with the
 * current time, and fetchCurrenciesFromInternet starts DownloadCurrencyTask. That task calls
 * storeCurrencyInDatabase for each rate, then deleteOldCurrenciesFromDatabase and closeDatabase.
 * getCurrenciesFromDatabase turns the stored rows into CurrencyConversion objects and caches the
 * rate date that getECBDate returns. Most methods close the connection after use, and getDatabase
 * reopens it on the next call.
 */
package com.pridatix.econverter.utils;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.Taqa;
import com.pridatix.econverter.conversions.CurrencyConversion;
import com.pridatix.econverter.db.TaqaOpenHelper;
import com.pridatix.econverter.interfaces.ICurrencyDownloadListener;
import com.pridatix.econverter.tasks.DownloadCurrencyTask;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CurrencyLoader {
    /**
     * Created once on first use and kept after closeDatabase, so later calls reuse it.
     */
    private static TaqaOpenHelper databaseHelper;
    private static SQLiteDatabase database;
    /**
     * Cached rate date, assigned only while reading currencies or on the first getECBDate call, so
     * a newer download does not change it until currencies are read again.
     */
    private static String _ecbdate;

    /**
     * Closing leaves both references set; database.isOpen() then returns false, so the next
     * getDatabase opens a fresh connection.
     */
    public static void closeDatabase() {
        if (databaseHelper != null) {
            database.close();
            databaseHelper.close();
        }
    }

    /**
     * Opens a readable connection first and replaces it with a writable one only when writable is
     * requested and the open one is read-only.
     */
    public static SQLiteDatabase getDatabase(Boolean writable) {
        if (databaseHelper == null)
            databaseHelper = new TaqaOpenHelper(Taqa.getAppContext());
        if (database == null || !database.isOpen()) {
            database = databaseHelper.getReadableDatabase();
        }
        if (writable && database.isReadOnly()) {
            database.close();
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Checks whether new exchange rates of the european central bank
     * have to be loaded, based on the date of the stored currencies
     * @return boolean value to indicate that loading is needed
     */
    public static boolean checkIfLoadingIsNeeded() {
        // Stays true when no date is stored, so an empty table always triggers a download.
        boolean loadingNeeded = true;

        String dateString =  fetchDatestringFromDB();
        if (dateString != null) {
            Calendar caldb = datestringToCalendar(dateString);
            Calendar calnow = Calendar.getInstance();
            // The time zone affects only HOUR_OF_DAY in the Friday test, not the millisecond
            // difference. When the Friday test matches, its empty body leaves loadingNeeded true
            // and the 24-hour test is skipped.
            calnow.setTimeZone(TimeZone.getTimeZone("CET"));

            // Stored dates become 15:00 CET (see datestringToCalendar). Loading is skipped only when
            // the stored rates are younger than 24 hours.
            if (caldb.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY &&
                    calnow.get(Calendar.HOUR_OF_DAY) >= 15 &&
                    calnow.getTimeInMillis() - caldb.getTimeInMillis() > 3 * Consts.DAY_IN_MS) {
            }
            else if (calnow.getTimeInMillis() - caldb.getTimeInMillis() < Consts.DAY_IN_MS) {
                // For a stored Friday date (15:00 CET), checking at Saturday 14:00 CET gives a
                // 23-hour gap, so no download happens.
                Log.d("taqa", "Loading of new currencies is not needed, update was less then 24 hrs");
                loadingNeeded = false;
            }
        }

        return loadingNeeded;
    }

    /**
     * Deletes the currencies that are not of the given date
     * @param date
     */
    public static void deleteOldCurrenciesFromDatabase(String date) {
        SQLiteDatabase db = CurrencyLoader.getDatabase(true);
        // Rows whose date is '0' are always kept, along with those of the given date.
        db.delete("currencies", "datestr != ? AND datestr != '0'", new String[] {date});
    }

    public static void fetchCurrenciesFromInternet(ICurrencyDownloadListener listener) {
        DownloadCurrencyTask dcc = new DownloadCurrencyTask();
        dcc.setCurrencyDownloadListener(listener);
        // Runs with no parameters, and the outcome reaches the caller only through the listener.
        dcc.execute();
    }

    // Fetch currency units from the own database
    public static ArrayList<CurrencyConversion> getCurrenciesFromDatabase() {
        SQLiteDatabase db = CurrencyLoader.getDatabase(false);
        Resources resources = Taqa.getAppContext().getResources();
        ArrayList<CurrencyConversion> currencies = new ArrayList<>();
        // Grouping by sign returns one row per currency code, even if the same code was inserted
        // more than once.
        Cursor cursor = db.query("currencies", null, null, null, "sign", null, null);

        while (cursor.moveToNext())
        {
            String currency = cursor.getString(4);
            // getIdentifier returns 0 for a missing name, and getString(0) then throws, so each
            // stored code, including the derived usdc, aed and gbpc, needs both a short and a long
            // string resource.
            String shortName = resources.getString(resources.getIdentifier("conversion_currency_short_" + currency, "string", "com.pridatix.econverter"));
            String longName = resources.getString(resources.getIdentifier("conversion_currency_long_" + currency, "string", "com.pridatix.econverter"));
            String sortName = getCurrencySortName(currency, longName);
            // Columns are read by position: 1 and 2 as ints, and 3 as the rate, both parsed to a
            // BigDecimal and passed as a string.
            CurrencyConversion conv = new CurrencyConversion(
                    cursor.getInt(1), cursor.getInt(2), new BigDecimal(cursor
                    .getString(3)), cursor.getString(3), "currency",
                    shortName, longName, currency, sortName, currency);
            currencies.add(conv);
            // Overwritten on each row, so the cache ends with the date of the last row read.
            _ecbdate = cursor.getString(5);
        }
        cursor.close();
        CurrencyLoader.closeDatabase();

        return currencies;
    }

    public static Calendar getECBDate() {
        if (_ecbdate == null)
            _ecbdate = fetchDatestringFromDB();

        return datestringToCalendar(_ecbdate);
    }

    public static void storeCurrencyInDatabase(String currency, String rate, String date) {
        // Store new currency in database
        String lowerCurrency = currency.toLowerCase();

        // Each rate is stored relative to the euro unit, and the rate keeps the string form it
        // arrived in.
        ContentValues values = new ContentValues();
        values.put("fromUnit", 0);
        values.put("toUnit", Consts.UNIT_EUR);
        values.put("factor", rate);
        values.put("sign", lowerCurrency);
        values.put("dateStr", date);
        SQLiteDatabase database = CurrencyLoader.getDatabase(true);
        database.insert("currencies", null, values);

        // Hardcoded USD -> USDC and AED, hardcoded GBP -> GBPC
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(new Locale( "en", "US" ) );
        otherSymbols.setDecimalSeparator( '.' );
        // The format allows at most four decimals with '.' whatever the device locale. A USD rate
        // of "1.0876" gives 108.76000000000001 for the cent row, which is stored as "108.76".
        DecimalFormat dc = new DecimalFormat("#.####", otherSymbols);
        dc.setGroupingUsed(false);
        if (lowerCurrency.equals("usd")) {
            // These recursive calls stop after one level, because "usdc" and "aed" match neither
            // test.
            storeCurrencyInDatabase(lowerCurrency + "c", dc.format(Double.parseDouble(rate) * 100), date);
            storeCurrencyInDatabase("aed", dc.format(Double.parseDouble(rate) * Consts.DIRHAM_DOLLAR_RATE), date);
        }
        if (lowerCurrency.equals("gbp")) {
            storeCurrencyInDatabase(lowerCurrency + "c", dc.format(Double.parseDouble(rate) * 100), date);
        }
    }

    private static Calendar datestringToCalendar(String datestring) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("CET"));

        // Expects a year-month-day string separated by hyphens and sets the time to 15:00 CET.
        String[] date = datestring.split("-");
        cal.set(Calendar.HOUR_OF_DAY, 15);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.YEAR, Integer.parseInt(date[0]));
        // Calendar months start at zero, so month "03" becomes 2.
        cal.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2]));

        return cal;
    }

    /**
     * This method gets the first date in sort order of the currency database
     * @return String Of the first date of the currencies in Database
     */
    private static String fetchDatestringFromDB() {
        SQLiteDatabase db = CurrencyLoader.getDatabase(false);

        String datestring = null;

        // Grouping and ordering by datestr returns each distinct date in ascending string order,
        // so the first row holds the smallest date.
        Cursor cursor = db.query("currencies",
                new String[]{"datestr"}, null, null,
                "datestr", null,
                "datestr");
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            datestring = cursor.getString(0);
            Log.d("taqa", "Records found in the database, date: " + cursor.getString(0));
        }
        CurrencyLoader.closeDatabase();

        return datestring;
    }

    private static String getCurrencySortName(String currency, String longname) {
        // These four codes get sort names "2" to "5", so in string order they come before long
        // names that start with a letter, in the order gbp, gbpc, usd, usdc.
        if (currency.equals("gbp"))
            longname = "2";
        else if (currency.equals("gbpc"))
            longname = "3";
        else if (currency.equals("usd"))
            longname = "4";
        else if (currency.equals("usdc"))
            longname = "5";

        return longname;
    }
}
