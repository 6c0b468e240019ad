/*
 * Holds the state of one conversion screen in get/set pairs: a BigDecimal value, unit, currency
 * and time entry for each of the from and to sides, one contract period and the string form of
 * each side. It has no logic; every field starts null until set.
 */
package com.pridatix.econverter.conversions;

import java.math.BigDecimal;

public class ConversionValues {
	private BigDecimal _fromValue;
	private BigDecimal _toValue;
	private Conversion _fromUnit;
	private CurrencyConversion _fromCurrency;
	private Conversion _fromTime;
	private Conversion _toUnit;
	private CurrencyConversion _toCurrency;
	private Conversion _toTime;
	/**
	 * One contract for both sides, unlike the units, currencies and times, which are kept per
	 * side.
	 */
	private ContractConversion _contract;
	/**
	 * Set on their own; no setter keeps these strings in step with _fromValue or _toValue.
	 */
	private String _fromString;
	private String _toString;

	public BigDecimal getFromValue() {
		return _fromValue;
	}

	public void setFromValue(BigDecimal _fromValue) {
		this._fromValue = _fromValue;
	}

	public BigDecimal getToValue() {
		return _toValue;
	}

	public void setToValue(BigDecimal _toValue) {
		this._toValue = _toValue;
	}

	public Conversion getFromUnit() {
		return _fromUnit;
	}

	public void setFromUnit(Conversion _fromUnit) {
		this._fromUnit = _fromUnit;
	}

	public CurrencyConversion getFromCurrency() {
		return _fromCurrency;
	}

	public void setFromCurrency(CurrencyConversion _fromCurrency) {
		this._fromCurrency = _fromCurrency;
	}

	public Conversion getFromTime() {
		return _fromTime;
	}

	public void setFromTime(Conversion _fromTime) {
		this._fromTime = _fromTime;
	}

	public Conversion getToUnit() {
		return _toUnit;
	}

	public void setToUnit(Conversion _toUnit) {
		this._toUnit = _toUnit;
	}

	public CurrencyConversion getToCurrency() {
		return _toCurrency;
	}

	public void setToCurrency(CurrencyConversion _toCurrency) {
		this._toCurrency = _toCurrency;
	}

	public Conversion getToTime() {
		return _toTime;
	}

	public void setToTime(Conversion _toTime) {
		this._toTime = _toTime;
	}

	public ContractConversion getContract() {
		return _contract;
	}

	public void setContract(ContractConversion _contract) {
		this._contract = _contract;
	}

	public String getFromString() {
		return _fromString;
	}

	public void setFromString(String _fromString) {
		this._fromString = _fromString;
	}

	public String getToString() {
		return _toString;
	}

	public void setToString(String _toString) {
		this._toString = _toString;
	}

	
}
