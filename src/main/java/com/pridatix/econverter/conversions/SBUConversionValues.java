/*
 * Holds the extra inputs for one conversion type on top of the shared ConversionValues: injection,
 * withdrawal, space and percentage amounts, a raw percentage text, and a registered-capacity flag.
 * Callers read and write the BigDecimal fields through the getters and setters.
 */
package com.pridatix.econverter.conversions;

import java.math.BigDecimal;

public class SBUConversionValues extends ConversionValues {
	
	private BigDecimal injection;
	private BigDecimal withdrawal;
	/**
	 * Unlike the other fields, this text is public and has no accessor, so callers read and assign
	 * it directly.
	 */
	public	String percentageString;
	private BigDecimal space;
	private BigDecimal percentage;
	/**
	 * Starts as false rather than null, so getRegisteredCapacity returns false until a caller sets
	 * it.
	 */
	private Boolean registeredCapacity = false;
	
	public BigDecimal getInjection() {
		return injection;
	}
	public void setInjection(BigDecimal injection) {
		this.injection = injection;
	}
	public BigDecimal getWithdrawal() {
		return withdrawal;
	}
	public void setWithdrawal(BigDecimal withdrawal) {
		this.withdrawal = withdrawal;
	}
	public BigDecimal getSpace() {
		return space;
	}
	public void setSpace(BigDecimal space) {
		this.space = space;
	}
	public BigDecimal getPercentage() {
		return percentage;
	}
	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}
	public Boolean getRegisteredCapacity() {
		return registeredCapacity;
	}
	public void setRegisteredCapacity(Boolean registeredCapacity) {
		this.registeredCapacity = registeredCapacity;
	}
	
}
