/*
 * Text screen: the action bar title comes from the intent's "title" extra and the content is a
 * TextFragment. The fragment is added only on a fresh start, so a recreated activity keeps its
 * restored fragment instead of stacking a second one.
 */
package com.pridatix.econverter.activities;

import android.os.Bundle;

import com.pridatix.econverter.R;
import com.pridatix.econverter.fragments.TextFragment;

/**
 * Shows the HTML asset of the "file" extra under the "title" extra.
 */
public class TextActivity extends TaqaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new TextFragment()).commit();
		}
	}
}
