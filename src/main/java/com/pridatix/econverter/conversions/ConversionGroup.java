/*
 * A named, visibility-flagged list of conversions; the list reference is final, but its contents
 * change.
 */
package com.pridatix.econverter.conversions;

import java.util.ArrayList;

public class ConversionGroup{
	public String groupName;
	public Boolean visible = true;
	public final ArrayList<Conversion> conversions;
	
	public ConversionGroup(String name) {
		this.groupName   = name;
		this.conversions = new ArrayList<Conversion>();
	}
}
