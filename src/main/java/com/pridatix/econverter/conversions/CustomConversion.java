/*
 * Redeclares id, the unit ids, factor and the text fields, which hides Conversion's fields of the
 * same names; group defaults to "custom_unit".
 */
package com.pridatix.econverter.conversions;

import java.math.BigDecimal;

public class CustomConversion extends Conversion {
	public int id, fromUnit = 0, toUnit = 0;
	public BigDecimal factor;
	public String group = "custom_unit", shortName = "", longName = "", factorString = "";
}
