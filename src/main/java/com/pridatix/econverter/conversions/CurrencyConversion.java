/*
 * A conversion that also carries a flag, a sort key and a currency code. Its constructor sets
 * every field directly and takes factorString as given, without Conversion's formatter. id is 0,
 * and visibility keeps the inherited default of true.
 */
package com.pridatix.econverter.conversions;

import java.math.BigDecimal;

public class CurrencyConversion extends Conversion{
	public String flag, sortName, currency;

	public CurrencyConversion(int fromUnit, int toUnit, BigDecimal factor, String factorString, String group, String shortName, String longName, String flag, String sortName, String currency) {
		this.id				= 0;
		this.fromUnit		= fromUnit;
		this.toUnit			= toUnit;
		this.factor			= factor;
		this.factorString	= factorString;
		this.shortName		= shortName;
		this.longName		= longName;
		this.group			= group;
		this.flag			= flag;
		this.sortName		= sortName;
		this.currency		= currency;
	}

}
