/*
 * Shows an HTML page from the app's assets inside a WebView. The asset path comes from the hosting
 * activity's intent, and the placeholder text "VERSION" in the page is replaced with the installed
 * version name. Link clicks are intercepted: mailto links open an email intent built by
 * InfoFragment.newEmailIntent, and web and YouTube links open in an external app through
 * ACTION_VIEW. Any other link loads inside the WebView.
 */
package com.pridatix.econverter.fragments;

import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridatix.econverter.R;
import com.pridatix.econverter.Taqa;

import java.io.IOException;
import java.io.InputStream;

public class TextFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View textview = inflater.inflate(R.layout.fragment_text, container, false);
		
		// The path is read from the "file" extra of the hosting activity's intent, so that
		// activity must always be started with this extra.
		String file = getActivity().getIntent().getExtras().getString("file");

		String text;

		try {
		    InputStream is = textview.getContext().getAssets().open(file);
	
		    // The buffer is sized from available() and filled by a single read call.
		    int size = is.available();

		    byte[] buffer = new byte[size];
		    is.read(buffer);
		    is.close();
		    
		    text = new String(buffer);
		    // Every occurrence of the literal "VERSION" gets the package's versionName. If the
		    // package lookup throws for any reason, "1" is used instead.
		    try {
				text = text.replace("VERSION", Taqa.getAppContext().getPackageManager().getPackageInfo(Taqa.getAppContext().getPackageName(), 0).versionName);
			} catch (Exception e) {
				text = text.replace("VERSION", "1");
			}
		} 
		catch (IOException e) {
			// A missing or unreadable asset aborts view creation with an unchecked exception, so
			// no empty page is shown.
			throw new RuntimeException(e);
		}
	
		WebView wv = (WebView) textview.findViewById(R.id.webView);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	
		// Returning true means another app took the click. Returning false lets the WebView load
		// the URL itself.
		WebViewClient mWebClient = new WebViewClient() {
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				if (url != null) {
					
					if (url.startsWith("mailto:")) {
						MailTo mt = MailTo.parse(url);
				
						// The recipient and cc come from the parsed link. The subject is the fixed
						// text "Taqa Conversions " and the body is empty.
						Intent i = InfoFragment.newEmailIntent(mt.getTo(), "Taqa Conversions ", "", mt.getCc());
						textview.getContext().startActivity(i);
						return true;
					}
					if (url.startsWith("http://www.youtube.com") || url.startsWith("vnd.youtube")) {

						textview.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;

					}
					if (url.startsWith("http://") || url.startsWith("https://")) {

						textview.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;

					}
				}
				// Null URLs and any other scheme, such as file links to other assets, stay inside
				// the WebView.
				return false;
			}
		};
		wv.setWebViewClient(mWebClient);
		wv.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "utf-8", "");
		
		return textview;
	}
}
