/*
 * List adapter for ContractConversion rows using the conversion_list_item layout. Each row shows
 * the contract's short and long names. In edit mode a checkbox is shown that writes straight into
 * the contract's visible flag. It keeps no count or item overrides, so ArrayAdapter supplies the
 * row count from the list given to super. getView indexes the same list through its own field.
 */
package com.pridatix.econverter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridatix.econverter.R;
import com.pridatix.econverter.conversions.ContractConversion;
import com.pridatix.econverter.interfaces.IEditableListActivity;

import java.util.ArrayList;

public class PeriodListAdapter extends ArrayAdapter<ContractConversion> implements View.OnClickListener {

	final Context context;
	/**
	 * This is the same list passed to super, whose size sets how many rows are requested.
	 */
	final ArrayList<ContractConversion> allConversions;
	final protected IEditableListActivity editModeListener;
	

	public PeriodListAdapter(IEditableListActivity listener, Context context, int resource, ArrayList<ContractConversion> conversions) {
		super(context, resource, conversions);
		this.editModeListener = listener;
		this.context = context;
		this.allConversions = conversions;
	}

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	final ContractConversion conversion;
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
	        
	        // Edit mode is checked on each bind, so rows show a mode change only after they are
	        // bound again.
	        if (this.editModeListener.isInEditMode()){
	        	isVisibleChb.setVisibility(View.VISIBLE);
	        	isVisibleChb.setChecked(conversion.visible);
	        }
	        else {
	        	isVisibleChb.setVisibility(View.GONE);
	        }
	                
	        // The listener is attached again on each bind, so a recycled checkbox always writes to
	        // the contract of the current row.
	        isVisibleChb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					conversion.visible = ((CheckBox) v).isChecked();					
				}
			});
	        
	        conversionShort.setText(conversion.shortName);
	        conversionLong.setText(conversion.longName);
    	
    	}
    	catch(Exception e) {
    		// If the item lookup throws before the view is assigned, null is returned.
    		e.printStackTrace();
    	}
    	    	
    	return myConvertView;
    	
    }


	/**
	 * Left empty; rows handle their own clicks.
	 */
	public void onClick(View v) {
		
	}
}
