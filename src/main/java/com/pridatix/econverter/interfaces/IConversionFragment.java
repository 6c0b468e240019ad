package com.pridatix.econverter.interfaces;

import com.pridatix.econverter.conversions.ConversionValues;

/**
 * A conversion screen whose notation and decimal count can be read or set per field key.
 */
public interface IConversionFragment {
	public ConversionValues getConversion();
	public void convert();
	public void setDescriptions();
	public boolean isInLayout();
	public int getNotation();
	public int getNotation(String field);
	public void setNotation(String field, int notation);	
	public int getNumDecimals();
	public int getNumDecimals(String field);
	public void setNumDecimals(String field, int num);
}
