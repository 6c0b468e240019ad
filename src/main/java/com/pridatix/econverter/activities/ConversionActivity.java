/*
 * Screen for a single conversion category. The "type" extra picks the category; it styles the
 * action bar from that category's TYPES name and adds the matching fragment. onShowUnits opens a
 * popup that changes a field's notation and decimal count through IConversionFragment and then
 * reconverts. Home and Back both return to MainActivity. onDialogClick applies a chosen time unit
 * to the app's current values and refreshes the fragment.
 */
package com.pridatix.econverter.activities;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.R;
import com.pridatix.econverter.Taqa;
import com.pridatix.econverter.conversions.Conversion;
import com.pridatix.econverter.fragments.BaseFragment;
import com.pridatix.econverter.fragments.CapacityConversionFragment;
import com.pridatix.econverter.fragments.CurrencyConversionFragment;
import com.pridatix.econverter.fragments.EnergyConversionFragment;
import com.pridatix.econverter.fragments.GaspriceConversionFragment;
import com.pridatix.econverter.fragments.SBUConversionFragment;
import com.pridatix.econverter.fragments.TradingproductConversionFragment;
import com.pridatix.econverter.interfaces.IConversionActivity;
import com.pridatix.econverter.interfaces.IConversionFragment;
import com.pridatix.econverter.interfaces.INoticeDialogListener;

public class ConversionActivity extends TaqaActivity implements IConversionActivity, INoticeDialogListener {
	/**
	 * Stays 0 when the intent has no extras; the fragment switch then falls to its default and
	 * shows the energy fragment.
	 */
	private int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Get calling intent
		Bundle extras = getIntent().getExtras();
		    
		// Validate optional extras if not null
	    if(extras != null) {
	       // The value must be from 1 to 7, because the next line indexes TYPES at type - 1.
	       type = extras.getInt("type");
	       String stype = Consts.TYPES[type-1];
	       // Resources are looked up by name. For example, type 3 gives "gasprice", which then
	       // selects the string gasprice, the drawable gradient_gasprice and the icon ic_gasprice.
	       String title = getResources().getString(getResources().getIdentifier(stype, "string", "com.pridatix.econverter"));

	       getSupportActionBar().setTitle(title);
	       getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("gradient_" + stype, "drawable", "com.pridatix.econverter")));
	       getSupportActionBar().setIcon(getResources().getIdentifier("ic_" + stype, "drawable", "com.pridatix.econverter"));
	    }
		
		// On recreation the fragment manager restores the existing fragment, so adding one again
		// would stack a second fragment in the container.
		if (savedInstanceState == null) {
			IConversionFragment frag = null;
			switch(type) {
			case Consts.ENERGY:
				frag = new EnergyConversionFragment();
				break;
			case Consts.CAPACITY:
				frag = new CapacityConversionFragment();
				break;
			case Consts.GASPRICE:
				frag = new GaspriceConversionFragment();
				break;
			case Consts.TRADING:
				frag = new TradingproductConversionFragment();
				break;
			case Consts.CURRENCY:
				frag = new CurrencyConversionFragment();
				break;
			case Consts.SBU:
				frag = new SBUConversionFragment();
				break;
			// Covers INFO, TIME, 0 and any other value.
			default:
				frag = new EnergyConversionFragment();
				break;
			}

			// Each fragment type is cast to Fragment, so it must be a support-library Fragment as
			// well as an IConversionFragment.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, (Fragment)frag)
					.commit();
		}
	}

	@Override
	public int getType() {
		return type;
	}


	/** Show units popup panel
	 */
	public void onShowUnits(View parent, View button, Point p, final IConversionFragment frag, final String field ) {

		LayoutInflater layoutInflater = getLayoutInflater();
		View menu = layoutInflater.inflate(R.layout.fragment_units, null);

		// The tapped button is treated as an ImageView so its icon can be switched to match the
		// chosen notation.
		final ImageView imgButton = (ImageView)button;

		final PopupWindow popup = new PopupWindow(parent.getContext());
		popup.setContentView(menu);
		popup.setAnimationStyle(R.style.UnitsAnimation);
		popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		// A PopupWindow is given a background here so that a touch outside it can dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());

		int OFFSET_X = -8;
		int OFFSET_Y = 50;
		// Places the popup at point p shifted 8 px left and 50 px down, in window coordinates.
		popup.showAtLocation(parent, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);


		final ToggleButton btn_yx = (ToggleButton) menu.findViewById(R.id.btn_yx);
		final ToggleButton btn_comma = (ToggleButton) menu.findViewById(R.id.btn_comma);
		final Button btn_zeroplus = (Button) menu.findViewById(R.id.btn_zeroplus);
		final Button btn_zeromin = (Button) menu.findViewById(R.id.btn_zeromin);

		// If the field's notation is INPUT, both toggles start unchecked.
		btn_yx.setChecked(frag.getNotation(field) == Consts.NOTATION_Y_TO_X);
		btn_comma.setChecked(frag.getNotation(field) == Consts.NOTATION_DECIMAL);

		// Keeps the two toggles opposite: tapping one sets the other to its inverse. As a result
		// only Y_TO_X or DECIMAL can be stored here, never INPUT.
		final View.OnClickListener toggle = new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.btn_yx) {
					btn_comma.setChecked(!btn_yx.isChecked());
				} else {
					btn_yx.setChecked(!btn_comma.isChecked());
				}
				imgButton.setImageDrawable(getResources().getDrawable(btn_yx.isChecked() ? R.drawable.ic_yx : R.drawable.ic_comma));
				frag.setNotation (field, btn_yx.isChecked() ? Consts.NOTATION_Y_TO_X : Consts.NOTATION_DECIMAL);
				frag.convert();
			}
		};

		// Clamps the decimal count to 0..SCALE: a plus at 110 stays 110, and a minus at 0 stays 0.
		// Any button other than btn_zeroplus counts as minus.
		final View.OnClickListener setDecimals = new View.OnClickListener() {
			public void onClick(View v) {
				int nd = frag.getNumDecimals(field);
				if (v.getId() == R.id.btn_zeroplus) {
					if (nd<Consts.SCALE) {
						nd++;
					}
				} else if (nd>0) {
					--nd;
				}
				frag.setNumDecimals(field, nd);
				frag.convert();
			}
		};

		btn_yx.setOnClickListener(toggle);
		btn_comma.setOnClickListener(toggle);
		btn_zeromin.setOnClickListener(setDecimals);
		btn_zeroplus.setOnClickListener(setDecimals);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch(item.getItemId()) {
		// Up navigation does not pop the back stack. It starts MainActivity, applies the
		// left-to-right animation and finishes this screen.
		case android.R.id.home:
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);

			overridePendingTransition(R.anim.activity_in_ltr, R.anim.activity_out_ltr);
			finish();
			return true;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
	    // Back gets the same handling as Home, so MainActivity is started again instead of this
	    // screen simply closing.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);

			overridePendingTransition(R.anim.activity_in_ltr, R.anim.activity_out_ltr);
	    	finish();

			ret = true;
	    }

	    if (ret) return ret;
	    else return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onDialogClick(String fromTo, int result, BaseFragment frag) {
		Taqa app = ((Taqa)getApplication());
		// Reads the time conversion list at group index 1, and result is an index into its
		// conversions. app.current must not be null, and frag must implement IConversionFragment.
		Conversion c = app.timeConversions.getConversions().get(1).conversions.get(result);

		// Only the exact string "from" sets the from-time; any other value sets the to-time.
		if (fromTo.equals("from")) {
			app.current.setFromTime(c);
		} else {
			app.current.setToTime(c);
		}
		((IConversionFragment)frag).setDescriptions();
		((IConversionFragment)frag).convert();

	}


}
