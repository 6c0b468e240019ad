/*
 * Lets list adapters ask their host whether edit mode is active.
 */
package com.pridatix.econverter.interfaces;

public interface IEditableListActivity {
	Boolean isInEditMode();
}
