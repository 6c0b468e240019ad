package com.pridatix.econverter.interfaces;

import com.pridatix.econverter.fragments.BaseFragment;

/**
 * Receives a dialog's action name, the clicked button index and the related fragment.
 */
public interface INoticeDialogListener {
	public void onDialogClick(String action, int which, BaseFragment fragment);
}
