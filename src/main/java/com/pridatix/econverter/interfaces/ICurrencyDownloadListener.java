/*
 * Callbacks that report whether a currency download succeeded or failed.
 */
package com.pridatix.econverter.interfaces;

public interface ICurrencyDownloadListener {
	public void currencyDownloadedSuccessfully();
	public void currencyDownloadFailed();
}
