package com.pridatix.econverter.interfaces;

import com.pridatix.econverter.fragments.BaseFragment;

/**
 * Receives the side ("from" or "to") a dialog was opened for, the clicked item index and the
 * related fragment.
 */
public interface INoticeDialogListener {
	public void onDialogClick(String fromTo, int which, BaseFragment fragment);
}
