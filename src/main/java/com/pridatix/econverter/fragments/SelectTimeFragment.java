/*
 * Builds a list dialog of the time units' long names, read from the application's time
 * conversions. Tapping an entry passes its index, the fromTo tag and the owning fragment to the
 * host activity, which must implement INoticeDialogListener. Callers set fromTo and
 * conversionFragment before showing the dialog, because the click handler reads them at that
 * point.
 */
package com.pridatix.econverter.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pridatix.econverter.R;
import com.pridatix.econverter.Taqa;
import com.pridatix.econverter.conversions.Conversion;
import com.pridatix.econverter.interfaces.INoticeDialogListener;

import java.util.ArrayList;

/**
 * Lets the user pick the time unit of one side; the host activity gets the choice through
 * INoticeDialogListener.onDialogClick(fromTo, which, conversionFragment).
 */
public class SelectTimeFragment extends DialogFragment {
	public String fromTo;
	public BaseFragment conversionFragment;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Group 0 is the empty custom group; the time units are in group 1.
		ArrayList<Conversion> times = ((Taqa) getActivity().getApplication()).timeConversions.getConversions().get(1).conversions;
		// Dialog indices match positions in group 1, so index 0 is the first time unit listed
		// there.
		String[] names = new String[times.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = times.get(i).longName;
		}
		return createDialog(R.string.select_time, names, conversionFragment);
	}

	Dialog createDialog(int title, String[] items, final BaseFragment owner) {
		return new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((INoticeDialogListener) getActivity()).onDialogClick(fromTo, which, owner);
			}
		}).create();
	}
}
