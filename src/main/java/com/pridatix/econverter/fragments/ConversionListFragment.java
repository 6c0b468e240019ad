/*
 * Builds the selectable list of conversions for the hosting ConversionListActivity, which supplies
 * the conversion type, the "from"/"to" side and the fragment type to open next. Energy and
 * currency groups come from the Taqa application object, with currencies downloaded first when
 * CurrencyLoader says so, while contract periods are read straight from _app inside populateList.
 * Each item's visibility is stored in SharedPreferences under the key group + "_" + shortName +
 * "_" + id, loaded into the item's visible flag by populateList and written back by _saveSettings.
 * Edit mode lists every item so hidden ones can be toggled; normal mode lists only visible ones. A
 * tap stores the choice on _app.current and starts ConversionActivity.
 */
package com.pridatix.econverter.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.R;
import com.pridatix.econverter.Taqa;
import com.pridatix.econverter.activities.ConversionActivity;
import com.pridatix.econverter.activities.ConversionListActivity;
import com.pridatix.econverter.conversions.ContractConversion;
import com.pridatix.econverter.conversions.Conversion;
import com.pridatix.econverter.conversions.ConversionGroup;
import com.pridatix.econverter.conversions.CurrencyConversion;
import com.pridatix.econverter.interfaces.ICurrencyDownloadListener;
import com.pridatix.econverter.interfaces.IEditableListActivity;
import com.pridatix.econverter.list.ConversionListAdapter;
import com.pridatix.econverter.list.CurrencyListAdapter;
import com.pridatix.econverter.list.PeriodListAdapter;
import com.pridatix.econverter.list.SeparatedListAdapter;
import com.pridatix.econverter.utils.CurrencyLoader;

import java.util.ArrayList;

public class ConversionListFragment extends Fragment {

	private Taqa _app;
	/**
	 * Holds the application's own group objects, so the visible flags set by populateList and edit
	 * mode live on shared objects that _saveSettings later reads.
	 */
	private ArrayList<ConversionGroup> _conversions = new ArrayList<ConversionGroup>();
	private ListView _listView;
	private int _conversionType;
	private String _fromTo;
	private View _view;
	private SharedPreferences _settings;
	private int _fragmentType;
	/**
	 * When true, populateList shows every item, including hidden ones; updateListMode and
	 * restoreDefault are the only places that change it.
	 */
	private Boolean _inEditMode = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		_view = inflater.inflate(R.layout.fragment_conversionlist, container, false);
		ConversionListActivity cla = ((ConversionListActivity) getActivity());
		_conversionType = cla.type;
		_fromTo = cla.fromTo;
		_fragmentType = cla.fragmentType;
		_app = (Taqa) getActivity().getApplication();
		_listView = (ListView) _view.findViewById(R.id.Listview);
		_settings = _view.getContext().getSharedPreferences(Consts.PREFS_NAME, 0);

		// Any type other than the three handled cases leaves the list without an adapter.
		switch (_conversionType) {
			case Consts.TYPE_UNIT:
				_conversions = _app.energyConversions.getConversions();
				populateList();
				break;
			case Consts.TYPE_CURRENCY:
				// The callback runs after the download ends; the dialog opened here is closed on
				// both success and failure, and on failure the list stays unpopulated.
				if (CurrencyLoader.checkIfLoadingIsNeeded()) {
					((ConversionListActivity) getActivity()).showLoadingDialog();
					CurrencyLoader.fetchCurrenciesFromInternet(new ICurrencyDownloadListener() {

						@Override
						public void currencyDownloadedSuccessfully() {
							_app.currencyConversions.reset();
							_conversions = _app.currencyConversions.getConversions();
							populateList();
							_dismissLoadingDialog();
						}

						@Override
						public void currencyDownloadFailed() {
							_dismissLoadingDialog();
							Toast.makeText(_view.getContext(), R.string.load_currency_failed, Toast.LENGTH_LONG).show();
						}
					});
				} else {
					_conversions = _app.currencyConversions.getConversions();
					populateList();
				}
				break;
			// Contract periods are not copied into _conversions; populateList reads them from _app
			// itself.
			case Consts.TYPE_CONTRACT:
				populateList();
				break;
			default:
				break;
		}

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, final View v, int position, long id) {
				// Any value other than "from" is treated as the "to" side, where only unit and
				// currency have setters, so a contract tap there only opens ConversionActivity.
				if (_fromTo.equals("from")) {
					switch (_conversionType) {
						case Consts.TYPE_UNIT:
							Conversion c = (Conversion) parent.getItemAtPosition(position);
							_app.current.setFromUnit(c);
							break;
						case Consts.TYPE_CURRENCY:
							_app.current.setFromCurrency((CurrencyConversion) parent.getItemAtPosition(position));
							break;
						case Consts.TYPE_CONTRACT:
							_app.current.setContract((ContractConversion) parent.getItemAtPosition(position));
							break;
						default:
							break;
					}
				} else {
					switch (_conversionType) {
						case Consts.TYPE_UNIT:
							_app.current.setToUnit((Conversion) parent.getItemAtPosition(position));
							break;
						case Consts.TYPE_CURRENCY:
							_app.current.setToCurrency((CurrencyConversion) parent.getItemAtPosition(position));
							break;
						default:
							break;
					}
				}
				Intent i = new Intent(_view.getContext(), ConversionActivity.class);
				// With this flag ConversionActivity is not kept in the back stack once the user
				// leaves it.
				i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				// The fragment type taken from the hosting activity tells ConversionActivity which
				// conversion screen to show.
				i.putExtra("type", _fragmentType);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.activity_in_ltr, R.anim.activity_out_ltr);
			}
		});

		return _view;
	}

	/**
	 * Populate the listview. Display section headers differently.
	 */
	void populateList() {
		// A new adapter is built on every call, so the list is rebuilt from the current
		// preferences and edit mode each time.
		SeparatedListAdapter _separatedListAdapter = new SeparatedListAdapter(_view.getContext());

		switch (_conversionType) {
			case Consts.TYPE_CURRENCY:
				for (ConversionGroup conversionGroup : _conversions) {

					ArrayList<Conversion> filtered = new ArrayList<Conversion>();

					for (Conversion conversion : conversionGroup.conversions) {
						// A missing key counts as visible, so items never toggled show up by
						// default.
						conversion.visible = _settings.getBoolean(conversion.group + "_" + conversion.shortName + "_" + conversion.id, true);
						if (conversion.visible == true) {
							filtered.add(conversion);
						}
					}

					// Example: a group of three conversions with one stored as false shows two
					// rows normally and all three in edit mode, where the hidden one can be
					// switched back on.
					if (_inEditMode == true) {
						_separatedListAdapter.addSection(conversionGroup.groupName,
								new CurrencyListAdapter((IEditableListActivity) getActivity(), Taqa.getAppContext(), 0, conversionGroup.conversions));
					} else {
						_separatedListAdapter.addSection(conversionGroup.groupName,
								new CurrencyListAdapter((IEditableListActivity) getActivity(), Taqa.getAppContext(), 0, filtered));
					}

				}
				_listView.setAdapter(_separatedListAdapter);
				break;
			case Consts.TYPE_CONTRACT:

				PeriodListAdapter pla;
				ArrayList<ContractConversion> filteredPeriods = new ArrayList<ContractConversion>();

				for (ContractConversion conversion : _app.contractConversions.getConversions()) {
					// Same key scheme and default as for the grouped types, applied to the flat
					// list of contract periods.
					conversion.visible = _settings.getBoolean(conversion.group + "_" + conversion.shortName + "_" + conversion.id, true);
					if (conversion.visible == true) {
						filteredPeriods.add(conversion);
					}
				}

				if (_inEditMode) {
					pla = new PeriodListAdapter((IEditableListActivity) getActivity(), Taqa.getAppContext(), 0, _app.contractConversions.getConversions());
				} else {
					pla = new PeriodListAdapter((IEditableListActivity) getActivity(), Taqa.getAppContext(), 0, filteredPeriods);
				}
				// Contract periods have no section headers, so the period adapter is set on the
				// list directly.
				_listView.setAdapter(pla);
				break;
			default:
				for (ConversionGroup conversionGroup : _conversions) {

					ArrayList<Conversion> filtered = new ArrayList<Conversion>();

					for (Conversion conversion : conversionGroup.conversions) {
						conversion.visible = _settings.getBoolean(conversion.group + "_" + conversion.shortName + "_" + conversion.id, true);

						if (conversion.visible == true) {
							filtered.add(conversion);
						}
					}

					if (_inEditMode == true) {
						_separatedListAdapter.addSection(conversionGroup.groupName,
								new ConversionListAdapter((IEditableListActivity) getActivity(), Taqa.getAppContext(), 0, conversionGroup.conversions));
					} else {
						_separatedListAdapter.addSection(conversionGroup.groupName,
								new ConversionListAdapter((IEditableListActivity) getActivity(), Taqa.getAppContext(), 0, filtered));
					}
				}
				_listView.setAdapter(_separatedListAdapter);
				break;
		}

	}

	/**
	 * Restore all the energy converters to their default state.
	 */
	public void restoreDefault() {
		// Writes each energy conversion's defaultVisible flag back under its preference key.
		SharedPreferences pref = _view.getContext().getSharedPreferences(Consts.PREFS_NAME, 0);
		SharedPreferences.Editor editor = pref.edit();

		Taqa app = (Taqa) getActivity().getApplication();

		// Default Energy Conversion
		for (ConversionGroup conversionGroup : app.energyConversions.getConversions()) {
			for (Conversion conversion : conversionGroup.conversions) {
				editor.putBoolean(conversion.group + "_" + conversion.shortName + "_" + conversion.id, conversion.defaultVisible);
			}
		}

		// Committed before populateList, which reads these keys again; otherwise the list would
		// still show the old visibility.
		editor.commit();
		_inEditMode = false;

		populateList();

	}

	/**
	 * Remove the energy conversion with the ID given.
	 * 
	 * @param id
	 */
	public void removeCustomUnit(int id) {
		// Settings are saved before the list is rebuilt, because populateList reloads visible
		// flags from preferences and would otherwise discard toggles not yet saved.
		_app.energyConversions.deleteCustomUnit(id);
		_saveSettings();
		populateList();
	}

	/**
	 * Show or hide the remove buttons next to each item.
	 * 
	 * @param inEditMode
	 */
	public void updateListMode(Boolean inEditMode) {
		_inEditMode = inEditMode;
		// Leaving edit mode saves first for the same reason: populateList overwrites each item's
		// visible flag with the stored value.
		if (!_inEditMode) {
			_saveSettings();
		}
		populateList();
	}

	/**
	 * Dismiss the loading dialog. The dialog is shown in the parent activity.
	 */
	private void _dismissLoadingDialog() {
		// getActivity() is null once the fragment has been detached, which can happen before the
		// download callback arrives; the resulting exception is logged rather than crashing.
		try {
			((ConversionListActivity) getActivity()).dismissLoadingDialog();
		} catch (NullPointerException e) {
			Log.e("taqa", "Missing activity or loading dialog in conversionListFragment");
		}
	}

	/**
	 * Save the settings (which items are visible and which aren't).
	 */
	private void _saveSettings() {
		SharedPreferences settings = _view.getContext().getSharedPreferences(Consts.PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		// Contract periods are not held in _conversions; populateList reads them from _app.
		if (_conversionType == Consts.TYPE_CONTRACT) {
			for (ContractConversion conversion : _app.contractConversions.getConversions()) {
				editor.putBoolean(conversion.group + "_" + conversion.shortName + "_" + conversion.id, conversion.visible);
			}
		} else {
			// Every item in every group is written, hidden or not, so turning an item back on is
			// stored as well.
			for (ConversionGroup conversionGroup : _conversions) {
				for (Conversion conversion : conversionGroup.conversions) {
					editor.putBoolean(conversion.group + "_" + conversion.shortName + "_" + conversion.id, conversion.visible);
				}
			}
		}

		editor.commit();
	}
}
