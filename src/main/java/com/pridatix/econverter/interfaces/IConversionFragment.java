package com.pridatix.econverter.interfaces;

import com.pridatix.econverter.conversions.ConversionValues;

/**
 * A conversion screen whose notation and decimal count can be read or set per jsonFromUnit key.
 */
public interface IConversionFragment {
	public ConversionValues getConversion();
	public void convert();
	public void setDescriptions();
	public boolean isInLayout();
	public int getNotation();
	public int getNotation(String jsonFromUnit);
	public void setNotation(String jsonFromUnit, int notation);	
	public int getNumDecimals();
	public int getNumDecimals(String jsonFromUnit);
	public void setNumDecimals(String jsonFromUnit, int num);
}
