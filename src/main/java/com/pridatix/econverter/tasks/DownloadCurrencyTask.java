/*
 * Downloads an exchange-rate XML feed on a background thread, writes each rate to the database
 * through CurrencyLoader, and reports success or failure to a listener on the UI thread.
 * doInBackground fetches the feed and hands it to a pull parser. _readCurrency checks the root
 * element and walks its children: _skip drops any element that is not a Cube, and _parseNode steps
 * through nested Cubes by attribute count. The date from the dated Cube is kept in _ecbDate, so it
 * must be read before any rate Cube is stored.
 */
package com.pridatix.econverter.tasks;

import android.os.AsyncTask;
import android.util.Xml;

import com.pridatix.econverter.interfaces.ICurrencyDownloadListener;
import com.pridatix.econverter.utils.CurrencyLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * This background task downloads the currency exchange rates from the internet
 * in other words it is available over https:// and is parsed using the Xml.pullparser
 * from Android. The content is stored into our SQLite database.
 */
public class DownloadCurrencyTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Must be set before execute(), because onPostExecute calls it without a null check.
     */
    ICurrencyDownloadListener currencyDownloadListener;
    /**
     * Set from the Cube that has exactly one attribute, then used for every stored row and for the
     * final delete; it stays null if no such Cube comes before the rate Cubes.
     */
    private String _ecbDate = null;

    public void setCurrencyDownloadListener(ICurrencyDownloadListener currencyDownloadListener) {
        this.currencyDownloadListener = currencyDownloadListener;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Called on the UI thread with doInBackground's result, which is true only when
        // _readCurrency finished without an exception.
        if (result)
            currencyDownloadListener.currencyDownloadedSuccessfully();
        else
            currencyDownloadListener.currencyDownloadFailed();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // The params passed to execute() are ignored; the system property ecb.url can point the
        // download elsewhere, otherwise the ECB's own URL is used.
        String ecb = System.getProperty("ecb.url", "https://www.ecb.europa.eu/stats/eurofxref/eurofxref-daily.xml");

        URL url = null;
        try {
            url = new URL(ecb);
            URLConnection connection = url.openConnection();

            // The cast means ecb.url must name an http or https URL, because a ClassCastException
            // is not caught here.
            HttpURLConnection httpConn = (HttpURLConnection)connection;
            httpConn.setDoInput(true);
            httpConn.setRequestProperty("charset", "utf-8");

            // Any status other than 200, such as a redirect or 404, skips parsing and reaches the
            // final return false.
            int responseCode = httpConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream xmlStream = httpConn.getInputStream();

                try {
                    XmlPullParser parser = Xml.newPullParser();
                    // With namespace processing off, tag names keep their prefix, so require() can
                    // match "gesmes:Envelope" literally.
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    // A null encoding lets the parser detect the encoding from the stream itself.
                    parser.setInput(xmlStream, null);
                    // Moves past the XML declaration and any whitespace to the root start tag,
                    // which _readCurrency then requires.
                    parser.nextTag();
                    _readCurrency(parser);
                    return true;
                } catch (IOException e) {
                } catch (XmlPullParserException e) {
                }
                return false;
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }

        return false;
    }

    /**
     * Parse errors reach doInBackground as an IOException, which then returns false. The delete
     * and close only happen when parsing completes.
     */
    private void _readCurrency(XmlPullParser parser) throws IOException {
        try {
            parser.require(XmlPullParser.START_TAG, null, "gesmes:Envelope");
            // The loop ends at the first END_TAG that next() returns here. _skip and _readCubes
            // consume the end tags of the elements they handle, so with nested Cubes the loop
            // stops at the closing tag of the dated Cube.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                _checkNode(parser);
            }

            // The delete runs only after all inserts, so rows of other dates are removed only once
            // the new rows are stored.
            CurrencyLoader.deleteOldCurrenciesFromDatabase(_ecbDate);
            CurrencyLoader.closeDatabase();

        } catch (XmlPullParserException e) {
            // Wrapping the exception lets doInBackground treat structural XML errors the same way
            // as I/O errors.
            throw new IOException(e);
        }
    }

    private void _checkNode(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Any element not named Cube is dropped together with its whole subtree.
        if (!parser.getName().equals("Cube"))
            _skip(parser);
        else
            _parseNode(parser);
    }

    /**
     * The attribute count selects the case: the outer Cube has none, so nextTag() moves to the
     * dated Cube; its single attribute becomes _ecbDate and nextTag() moves to the first rate
     * Cube, which has two attributes. Later rate Cubes come back through the loop in _readCurrency
     * and go straight to the two-attribute case.
     */
    private void _parseNode(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getAttributeCount() == 0)
            parser.nextTag();
        if (parser.getAttributeCount() == 1) {
            _ecbDate = parser.getAttributeValue(0);
            parser.nextTag();
        }
        if (parser.getAttributeCount() == 2) {
            _storeCurrency(parser);
            _readCubes(parser);
        }
    }

    /**
     * Entered on a rate Cube's start tag. It advances until an END_TAG and leaves the parser on
     * that Cube's end tag, which for a self-closing element is the very next event.
     */
    private void _readCubes(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Cube");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
            }
        }
        parser.require(XmlPullParser.END_TAG, null, "Cube");
    }

    /**
     * Counts depth to consume exactly one element. For <a><b/></a> the depth goes 1, then 2 at b's
     * start, 1 at b's end and 0 at a's end, leaving the parser on a's end tag.
     */
    private void _skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG)
            throw new IllegalStateException();
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    private void _storeCurrency(XmlPullParser parser) {
        String currency, rate;
        // Attributes are read by position: when the first one is named currency, it and the next
        // are taken as the code and the rate.
        if (parser.getAttributeName(0).equals("currency")) {
            currency = parser.getAttributeValue(0);
            rate = parser.getAttributeValue(1);
        } else {
            currency = parser.getAttributeValue(1);
            rate = parser.getAttributeValue(2);
        }
        CurrencyLoader.storeCurrencyInDatabase(currency, rate, _ecbDate);
    }
}
