/*
 * List screen for picking a unit, contract or currency, hosting one ConversionListFragment in the
 * container. The extras give the list kind, fragment type and side, and the list kind sets the
 * action-bar title and styling. The menu switches between normal and edit mode, restores defaults,
 * or opens CustomUnitActivity with the same three extras. It is rebuilt from inEditMode in
 * onPrepareOptionsMenu before Honeycomb and in onCreateOptionsMenu from Honeycomb on.
 */
package com.pridatix.econverter.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.R;
import com.pridatix.econverter.fragments.ConversionListFragment;
import com.pridatix.econverter.interfaces.IEditableListActivity;

public class ConversionListActivity extends TaqaActivity implements IEditableListActivity {

	// Unit type
	public int type;
	// From/To side
	public String fromTo;
	// Fragment type
	public int fragmentType;
	/**
	 * Starts false. Edit and Save flip it, and _createMenu reads it to pick the menu resource.
	 */
	public Boolean inEditMode = Boolean.valueOf(false);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Get calling intent
		Bundle extras = getIntent().getExtras();
		    
		// Validate optional extras if not null
	    if(extras != null) {
	       // Without extras, type and fragmentType stay 0 and fromTo stays null.
	       type = extras.getInt("conversionType");
	       fragmentType = extras.getInt("fragmentType");
	       fromTo = extras.getString("fromTo");
	    }
		
		getSupportActionBar().setIcon(R.drawable.ic_transparent);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.solid_gray));

		// TYPE_TIME and unknown values keep the gray background, transparent icon and default
		// title set above.
		switch(type) {
		case Consts.TYPE_UNIT:
	       getSupportActionBar().setTitle(R.string.select_unit);
	       break;
		case Consts.TYPE_CONTRACT:
		       getSupportActionBar().setTitle(R.string.select_contract);
		       getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_trading));
		       getSupportActionBar().setIcon(R.drawable.ic_trading);
		       break;
		case Consts.TYPE_CURRENCY:
			getSupportActionBar().setIcon(R.drawable.ic_currency);
			getSupportActionBar().setTitle(R.string.select_currency_list_title);
			break;
		}

		// Only on a first creation; on recreation the tagged fragment is restored by the fragment
		// manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new ConversionListFragment(), "ConversionListFragment")
					.commit();
		}
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Before Honeycomb this callback runs each time the menu opens, so the menu is rebuilt
    	// here to follow the current edit mode.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
    		_createMenu(menu);
    	}

    	return true;
    }


	/** Create menu
	 */
    @SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {
    	// From Honeycomb on, invalidateOptionsMenu makes this run again, which rebuilds the
    	// action-bar items.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    	    _createMenu(menu);
    	}
    	return true;
	}




	@SuppressLint("NewApi")
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// Both items share one path: inEditMode becomes true only for Edit. The fragment is
		// updated first, and then the menu is invalidated so _createMenu swaps the menu set.
		case R.id.action_edit:
		case R.id.action_save:
			// Expects the ConversionListFragment added in onCreate to be in the container.
			ConversionListFragment fragment = (ConversionListFragment)getSupportFragmentManager().findFragmentById(R.id.container);

			inEditMode = (item.getItemId() == R.id.action_edit);
			fragment.updateListMode(inEditMode);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			    invalidateOptionsMenu();
			} else {
				supportInvalidateOptionsMenu();
			}

			ret = true;
			break;
		case android.R.id.home:
			onBackPressed();
			ret = true;
			break;
		case R.id.action_restore:
			Log.v("Taqa", "Restoring default settings");
			ConversionListFragment currentfragment = (ConversionListFragment)getSupportFragmentManager().findFragmentById(R.id.container);
			currentfragment.restoreDefault();
			ret = true;
			break;
		case R.id.action_add:
			Intent intent = new Intent(getApplicationContext(), CustomUnitActivity.class);

			// Passes the same three extras on, so the custom unit screen knows the list kind,
			// fragment type and side.
			intent.putExtra("conversionType", type);
			intent.putExtra("fragmentType", fragmentType);
			intent.putExtra("fromTo", fromTo);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_in_rtl);

			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pridatix.econverter.interfaces.IEditableListActivity#isInEditMode()
	 */
	public Boolean isInEditMode() {
		return this.inEditMode;
	}



	/** Create the actionbar menu items based on state
	 */
	private void _createMenu(Menu menu) {
		// Clearing is needed because before Honeycomb this runs on every prepare; without it,
		// items would pile up each time.
		menu.clear();
		
		// Edit mode inflates R.menu.edit, and any other state inflates R.menu.main.
		if (this.inEditMode) {
		    // Inflate the menu items for use in the action bar
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.edit, menu);
		} else {
		    // Inflate the menu items for use in the action bar
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.main, menu);
		}
	}

}
