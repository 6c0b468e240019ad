/*
 * Shows the terms and conditions from a bundled HTML asset in a WebView and records acceptance.
 * onCreateView reads the asset, replaces the VERSION placeholder with the app's version name, and
 * sends mail and web links to outside apps. Pressing the agree button stores the current version
 * name in the default SharedPreferences under "readed" and starts MainActivity.
 */
package com.pridatix.econverter.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.pridatix.econverter.R;
import com.pridatix.econverter.Taqa;
import com.pridatix.econverter.activities.MainActivity;

import java.io.IOException;
import java.io.InputStream;

public class TermsFragment extends Fragment implements View.OnClickListener{

    /**
     * Filled only in onClick, just before the version name is saved.
     */
    PackageInfo pInfo;
    String version;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View textview = inflater.inflate(R.layout.fragment_terms, container, false);

        Button agreeButton = (Button)textview.findViewById(R.id.bAgree);
        agreeButton.setOnClickListener(this);

        String text;
        try {

            String file = "termsandconditions.html";

            InputStream is = textview.getContext().getAssets().open(file);
            // The whole asset is read into a buffer sized by available() and decoded with the
            // platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer);
            try {
                // Every VERSION occurrence gets the installed version name; if the lookup throws,
                // "1" is used instead.
                text = text.replace("VERSION", Taqa.getAppContext().getPackageManager().getPackageInfo(Taqa.getAppContext().getPackageName(), 0).versionName);
            } catch (Exception e) {
                text = text.replace("VERSION", "1");
            }
        } catch (IOException e) {
            // A failure to read the asset becomes unchecked, so creating the view fails.
            throw new RuntimeException(e);
        }

        WebView wv = (WebView) textview.findViewById(R.id.webView);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebViewClient mWebClient = new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url != null) {
                    // Mail links become an email intent using the link's To and Cc with a fixed
                    // subject. Returning true stops the WebView from loading a URL it handed off.
                    if (url.startsWith("mailto:")) {
                        MailTo mt = MailTo.parse(url);
                        Intent i = InfoFragment.newEmailIntent(mt.getTo(), "Taqa Conversions ", "", mt.getCc());
                        textview.getContext().startActivity(i);
                        return true;
                    } else if (url.startsWith("http://www.youtube.com") || url.startsWith("vnd.youtube")) {
                        textview.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        textview.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                }

                // Let the WebView load any other URL itself
                return false;

            }
        };

        wv.setWebViewClient(mWebClient);
        // The assets base URL lets relative references in the HTML resolve against the app's
        // assets folder.
        wv.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "utf-8", "");

        return textview;
    }

    @Override
    public void onClick(View v) {
        try {
            // If the lookup fails, version keeps its previous value, which is null before the
            // first successful click, and that value is saved.
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;

            System.out.println(version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("readed", version);
        // commit() writes synchronously, so the stored version is in place before MainActivity
        // starts.
        editor.commit();

        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
    }

}
