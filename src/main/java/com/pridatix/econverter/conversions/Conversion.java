/*
 * Models a conversion between two unit ids with a BigDecimal factor, plus names, a group and
 * visibility. defaultVisible keeps the visibility given at construction, so visible can change
 * while the initial value is still known. Both full constructors build factorString, a display
 * form of the factor shortened to ten digits.
 */
package com.pridatix.econverter.conversions;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Conversion {
	public int id, fromUnit, toUnit;
	public String factorString, shortName = "", longName = "", group;
	public BigDecimal factor;
	public Boolean visible = true, defaultVisible = true;

	/**
	 * Does not fill factorString; subclasses using it set their fields themselves.
	 */
	public Conversion() {}
		
	public Conversion(int id, int fromUnit, int toUnit, String factor, String group, String shortName, String longName, Boolean visible) {
		this.id = id;
		this.fromUnit	= fromUnit;
		this.toUnit		= toUnit;
		this.factor 	= new BigDecimal(factor);
		setFactorString();
		this.shortName	= shortName;
		this.longName	= longName;
		this.group		= group;
		this.visible 	= visible;
		this.defaultVisible = visible;
	}
	
	public Conversion (int id, int fromUnit, int toUnit, BigDecimal factor, String group, String shortName, String longName, Boolean visible) {
		this.id = id;
		this.fromUnit	= fromUnit;
		this.toUnit		= toUnit;
		this.factor 	= factor;
		setFactorString();
		this.shortName	= shortName;
		this.longName	= longName;
		this.group		= group;
		this.visible 	= visible;
		this.defaultVisible = visible;
	}
	
	/**
	 * Formats with grouping and up to ten decimals, then, if the result has a point and is over
	 * ten characters, keeps the characters up to the tenth digit. Commas and the point are kept
	 * but not counted, because Double.valueOf throws on them. E.g. 0.000123456789 formats as
	 * "0.0001234568" (12 characters); ten digits give "0.000123456", then an ellipsis. A long
	 * whole number such as "12,345,678,901" has no point and is kept in full.
	 */
	private void setFactorString() {
		DecimalFormat dc = new DecimalFormat("#,##0.##########");
		this.factorString = dc.format(this.factor);
		if (this.factorString.indexOf('.') != -1 && this.factorString.length() > 10) {
			int p = -1, nd = 0;
			String s = "", ch;
			// Selecting digits
			while (nd < 10) {
				p++;
				if (p >= this.factorString.length()) break;
				ch = String.valueOf(this.factorString.charAt(p));
				s += ch;
				try {
					Double.valueOf(ch);
					nd ++;
				} catch (NumberFormatException e) {}
			}
			// The ellipsis marks only a cut, so a string of exactly ten digits is kept without one.
			if (nd == 10 && s.length() < this.factorString.length()) s += "\u2026";
			this.factorString = s;
		}
	}
	
}
