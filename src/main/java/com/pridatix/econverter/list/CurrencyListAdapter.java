/*
 * Currency variant of ConversionListAdapter. It casts each item to CurrencyConversion and uses the
 * currency_list_item layout. Each row shows the currency's long name, a rate line against EUR and
 * a flag image found by resource name. Edit mode only toggles the visibility checkbox, because
 * this layout has no delete button.
 */
package com.pridatix.econverter.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatix.econverter.R;
import com.pridatix.econverter.conversions.Conversion;
import com.pridatix.econverter.conversions.CurrencyConversion;
import com.pridatix.econverter.interfaces.IEditableListActivity;

import java.util.ArrayList;

public class CurrencyListAdapter extends ConversionListAdapter {

	public CurrencyListAdapter(IEditableListActivity listener, Context context, int resource, ArrayList<Conversion> conversions) {
		super(listener, context, resource, conversions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CurrencyConversion conversion;
		View myConvertView = null;
		try {
			// An item that is not a CurrencyConversion fails here. The exception is caught below
			// and the method returns null.
			conversion = (CurrencyConversion) this.allConversions.get(position);
			myConvertView = convertView;
			if (myConvertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				myConvertView = inflater.inflate(R.layout.currency_list_item, null);
			}
			TextView conversionShort = (TextView) myConvertView.findViewById(R.id.txt_item_short);
			TextView conversionLong = (TextView) myConvertView.findViewById(R.id.txt_item_long);
			final CheckBox isVisibleChb = (CheckBox) myConvertView.findViewById(R.id.chb_visible);

			if (this.editModeListener.isInEditMode())
			{
				isVisibleChb.setVisibility(View.VISIBLE);
				isVisibleChb.setChecked(conversion.visible);
			}
			else
			{
				isVisibleChb.setVisibility(View.GONE);
			}

			isVisibleChb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					conversion.visible = ((CheckBox)v).isChecked();
				}
			});

			// The long name goes in the short field and the rate text goes in the long field.
			conversionShort.setText(conversion.longName);
			// Example: factorString "1.08" with shortName "USD" shows "1.08 USD/EUR".
			conversionLong.setText(conversion.factorString + " " + conversion.shortName + "/EUR");

			Log.d("devlog", conversionLong.getText().toString());

			final ImageView currencyFlag = (ImageView) myConvertView.findViewById(R.id.img_flag);

			try {
				// Example: flag "us" looks up the drawable currency_us. An unknown name gives id
				// 0, and getDrawable then throws.
				String image = "currency_" + conversion.flag;
				Drawable d1 = myConvertView.getResources().getDrawable(myConvertView.getResources().getIdentifier(image, "drawable", "com.pridatix.econverter"));
				currencyFlag.setImageDrawable(d1);
			}
			catch (Exception e) {
				// Clearing the image also keeps a recycled row from showing the previous flag.
				currencyFlag.setImageDrawable(null);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return myConvertView;
	}
}
