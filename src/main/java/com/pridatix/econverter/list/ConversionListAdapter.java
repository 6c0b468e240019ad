/*
 * List adapter that draws Conversion rows from its own list reference. In edit mode each row shows
 * a visibility checkbox bound to conversion.visible. Rows in the custom group also show a delete
 * button, which asks the ConversionListFragment found by tag in the host activity to remove that
 * unit. Outside edit mode both controls are hidden. Errors while binding a row are printed and do
 * not propagate.
 */
package com.pridatix.econverter.list;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pridatix.econverter.Conversions;
import com.pridatix.econverter.R;
import com.pridatix.econverter.conversions.Conversion;
import com.pridatix.econverter.fragments.ConversionListFragment;
import com.pridatix.econverter.interfaces.IEditableListActivity;

import java.util.ArrayList;

public class ConversionListAdapter extends ArrayAdapter<Conversion> implements View.OnClickListener {

	final Context context;
	final protected IEditableListActivity editModeListener;
	/**
	 * This is the same list passed to super. It is protected so subclasses can index it in their
	 * own getView.
	 */
	protected ArrayList<Conversion> allConversions;

	public ConversionListAdapter(IEditableListActivity listener, Context context, int resource, ArrayList<Conversion> conversions) {
		super(context, resource, conversions);
		editModeListener = listener;
		this.context = context;
		this.allConversions = conversions;
	}

	@Override
	public int getCount() {
		// A null list produces zero rows instead of failing.
		return allConversions != null ? allConversions.size() : 0;
	}

	@Override
	public Conversion getItem(int position) {
		return this.allConversions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Conversion conversion;
		View myConvertView = null;
		try {
			conversion = this.allConversions.get(position);
			myConvertView = convertView;
			// A recycled row is reused, and a new one is inflated only when none is given.
			if (myConvertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				myConvertView = inflater.inflate(R.layout.conversion_list_item, null);
			}
			TextView conversionShort = (TextView) myConvertView.findViewById(R.id.txt_item_short);
			TextView conversionLong = (TextView) myConvertView.findViewById(R.id.txt_item_long);
			final CheckBox isVisibleChb = (CheckBox) myConvertView.findViewById(R.id.chb_visible);
			ImageButton btn_delete = (ImageButton) myConvertView.findViewById(R.id.btn_delete);

			// Edit mode is checked each time a row is bound, so rows show a mode change only after
			// they are bound again.
			if (this.editModeListener.isInEditMode())
			{
				isVisibleChb.setVisibility(View.VISIBLE);
				isVisibleChb.setChecked(conversion.visible);
				// The layout may leave out the delete button, so it is null-checked everywhere.
				if (btn_delete!=null) {
					// Only rows whose group equals the localized custom-group string can be
					// deleted.
					if (conversion.group.equals(this.context.getString(R.string.conversion_group_custom)))
						btn_delete.setVisibility(View.VISIBLE);
					else
						btn_delete.setVisibility(View.GONE);
				}
			}
			else
			{
				isVisibleChb.setVisibility(View.GONE);
				if (btn_delete!=null)
					btn_delete.setVisibility(View.GONE);
			}

			/* Capture button clicks */
			if (btn_delete!=null) {
				btn_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This runs outside the try block. The listener must be a FragmentActivity
						// holding a fragment tagged "ConversionListFragment", or the click throws.
						ConversionListFragment myFragment = (ConversionListFragment) ((FragmentActivity)ConversionListAdapter.this.editModeListener).getSupportFragmentManager().findFragmentByTag("ConversionListFragment");
						myFragment.removeCustomUnit(conversion.id);
					}
				});
			}

			// The listener is attached again on each bind, so a recycled checkbox always writes to
			// the conversion of the current row.
			isVisibleChb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The checkbox state is written straight into the model object, and no change
					// is signalled to the adapter.
					conversion.visible = ((CheckBox)v).isChecked();
				}
			});

			conversionShort.setText(conversion.shortName);
			conversionLong.setText(Conversions.GetLongDescription(conversion));
		}
		catch(Exception e)
		{
			// If the item lookup throws before the view is assigned, null is returned.
			e.printStackTrace();
		}
		return myConvertView;
	}

	public void onClick(View v) {
	}

}
