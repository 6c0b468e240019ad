/*
 * Base for the conversion lists. Every instance starts with one group at index 0, titled from the
 * custom-group string, and subclasses add their groups after it.
 */
package com.pridatix.econverter.conversions;

import android.content.Context;

import com.pridatix.econverter.R;

import java.util.ArrayList;

public abstract class Conversions {

	protected final ArrayList<ConversionGroup> conversionGroups;
	
	public Conversions(Context c){
		conversionGroups = new ArrayList<ConversionGroup>();
		
		ConversionGroup cg = new ConversionGroup(c.getResources().getString(R.string.conversion_group_custom));
		conversionGroups.add(cg);
	}
}
