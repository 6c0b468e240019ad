/*
 * Contract for any source that supplies the conversion groups as a list.
 */
package com.pridatix.econverter.interfaces;

import com.pridatix.econverter.conversions.ConversionGroup;

import java.util.ArrayList;

public interface IConversions {
	public ArrayList<ConversionGroup> getConversions();
}
