/*
 * Positions run as header, rows of section 0, header, rows of section 1, and so on. Every lookup
 * walks the sections again through locate, so counts always follow the section adapters' current
 * sizes. Header views come from an ArrayAdapter of section names indexed by section number, and
 * view types are numbered so that each section's types take their own range after the header type.
 */
package com.pridatix.econverter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.pridatix.econverter.R;

import java.util.ArrayList;

/**
 * Lists several adapters one after another, each under a header row holding its section name.
 * Header rows are not clickable; getItem gives the row's object of the section adapter.
 */
public class SeparatedListAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;

	private final ArrayAdapter<String> headers;
	private final ArrayList<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.list_header);
	}

	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.add(adapter);
	}

	/**
	 * Walks the sections to the one holding position: returns that section's index and sets
	 * offset[0] to the row within it, -1 for its header.
	 */
	private int locate(int position, int[] offset) {
		for (int i = 0; i < sections.size(); i++) {
			// Each section takes its own rows plus one header row. With sections of 2 and 3 rows,
			// position 4 first skips the 3 positions of section 0, leaving 1, which is row 0 of
			// section 1.
			int size = sections.get(i).getCount() + 1;
			if (position < size) {
				offset[0] = position - 1;
				return i;
			}
			position -= size;
		}
		// Reached only for a position at or past getCount().
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		int[] offset = new int[1];
		int section = locate(position, offset);
		return offset[0] < 0 ? headers.getItem(section) : sections.get(section).getItem(offset[0]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Starts at 1 for the header type; sections with 1 and 2 view types give a total of 4.
		int total = 1;
		for (Adapter adapter : sections) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int[] offset = new int[1];
		int section = locate(position, offset);
		if (offset[0] < 0) {
			return TYPE_HEADER;
		}
		// Each section's own view types follow the header type and those of the sections before it.
		int type = 1;
		for (int i = 0; i < section; i++) {
			type += sections.get(i).getViewTypeCount();
		}
		return type + sections.get(section).getItemViewType(offset[0]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Section rows always get types from 1 upward, so only headers match TYPE_HEADER.
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] offset = new int[1];
		int section = locate(position, offset);
		if (offset[0] < 0) {
			return headers.getView(section, convertView, parent);
		}
		return sections.get(section).getView(offset[0], convertView, parent);
	}
}
