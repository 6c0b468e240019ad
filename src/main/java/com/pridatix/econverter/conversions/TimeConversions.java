/*
 * Builds a single unnamed group of time units for the time dropdowns and returns it unchanged from
 * getConversions.
 */
package com.pridatix.econverter.conversions;

import android.content.Context;

import com.pridatix.econverter.interfaces.IConversions;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TimeConversions extends Conversions implements IConversions {
		
	public TimeConversions(Context c) {
		super(c);
						
		ConversionGroup cg = new ConversionGroup("");
		Conversion hour = new Conversion(1, 0, 1, BigDecimal.ONE, "",	"h", "hour", true);
		// Day carries factor 24 against hour's factor 1, so the two units differ by a ratio of 24.
		Conversion day = new Conversion(2, 0, 1, new BigDecimal(24), "",	"d", "day", true);
		
		cg.conversions.add(hour);
		cg.conversions.add(day);
		
		conversionGroups.add(cg);
	}
	
	@Override
	public ArrayList<ConversionGroup> getConversions() {		
		return conversionGroups;
	}
	
}
