/*
 * Contract for an activity that reports its conversion type and shows a unit picker at a screen
 * position for a fragment and field.
 */
package com.pridatix.econverter.interfaces;

import android.graphics.Point;
import android.view.View;

public interface IConversionActivity {
	public int getType();
	public void onShowUnits(View parent, View button, Point position, IConversionFragment fragment, String field);
}
