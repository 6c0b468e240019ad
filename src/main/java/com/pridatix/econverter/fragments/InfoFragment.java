/*
 * Builds the information screen by wiring each button in its layout to one of three kinds of
 * intent. Some buttons open TextActivity on a bundled HTML asset with a localized title. Others
 * open a web page through ACTION_VIEW, or start an email through newEmailIntent. The fragment
 * keeps no state of its own: each click handler builds its intent from constant values and starts
 * it.
 */
package com.pridatix.econverter.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridatix.econverter.R;
import com.pridatix.econverter.activities.TextActivity;

public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is final so the anonymous click listeners can call info.getContext().
        final View info = inflater.inflate(R.layout.fragment_info, container, false);

        Button infoTaqaAboutButton = (Button) info.findViewById(R.id.btn_info_taqa_about);
        infoTaqaAboutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every TextActivity launch in this file passes the asset name under the "file"
                // key and the screen title under "title". SBUConversionFragment uses the same pair
                // of keys.
                Intent intent = new Intent(info.getContext(), TextActivity.class);
                intent.putExtra("file", "taqa_about.html");
                intent.putExtra("title", getResources().getString(R.string.title_about_taqa));
                startActivity(intent);
                // The transition is overridden right after startActivity, so the slide animations
                // apply to this activity change.
                getActivity().overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_rtl);
            }
        });

        Button infoGsbAboutButton = (Button) info.findViewById(R.id.btn_info_gsb_about);
        infoGsbAboutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(info.getContext(), TextActivity.class);
                intent.putExtra("file", "gsb_about.html");
                intent.putExtra("title", getResources().getString(R.string.title_about_gsb));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_rtl);
            }
        });

        Button infoGsbWebsiteButton = (Button) info.findViewById(R.id.btn_info_gsb_website);
        infoGsbWebsiteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_VIEW with a web address hands the page to whatever app on the device
                // handles such links, such as a browser.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.storage-site.example/?=App"));
                startActivity(i);
            }
        });

        Button infoGsbSupportButton = (Button) info.findViewById(R.id.btn_info_gsb_support);
        infoGsbSupportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Support and feedback emails differ only in their recipient and subject; the body
                // and cc arguments are empty strings.
                Intent intent = InfoFragment.newEmailIntent("support@storage-site.example", "eConverter GSB support", "", "");
                startActivity(intent);
            }
        });

        Button infoEcAboutButton = (Button) info.findViewById(R.id.btn_info_ec_about);
        infoEcAboutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(info.getContext(), TextActivity.class);
                intent.putExtra("file", "ec_about.html");
                intent.putExtra("title", getResources().getString(R.string.title_about_the_app));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_rtl);
            }
        });

        Button infoEcWebsiteButton = (Button) info.findViewById(R.id.btn_info_ec_website);
        infoEcWebsiteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.storage-site.example/econverter/?=App"));
                startActivity(i);
            }
        });

        Button infoEcSupportButton = (Button) info.findViewById(R.id.btn_info_ec_support);
        infoEcSupportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = InfoFragment.newEmailIntent("feedback@storage-site.example", "eConverter App feedback", "", "");
                startActivity(intent);
            }
        });
        // The disclaimer follows the same TextActivity pattern as the about buttons, with its own
        // asset and title string.
        Button infoDisclaimerButton = (Button) info.findViewById(R.id.btn_info_disclaimer);
        infoDisclaimerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(info.getContext(), TextActivity.class);
                intent.putExtra("file", "disclaimer.html");
                intent.putExtra("title", getResources().getString(R.string.title_disclaimer));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_rtl);
            }
        });
        return info;
    }

    /**
     * Builds an ACTION_SEND intent for one recipient, with the given subject and body text. The
     * message/rfc822 type limits the chooser to apps that handle email messages.
     */
    public static Intent newEmailIntent(String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("message/rfc822");
        return intent;
    }
}
