/*
 * Base for the converter screens. onAttach captures the hosting activity as an
 * IConversionActivity. createDrawable uses that activity's type to pick color resources, so it
 * only works after attach.
 */
package com.pridatix.econverter.fragments;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.R;
import com.pridatix.econverter.interfaces.IConversionActivity;

abstract public class BaseFragment extends Fragment {
	protected IConversionActivity conversionActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			conversionActivity = (IConversionActivity) activity;
		} catch (ClassCastException e) {
			// Rethrows with a message that names the activity, so a host that lacks the interface
			// fails at attach time rather than later.
			throw new ClassCastException(activity.toString()
					+ " must implement IConversionActivity");
		}
	}
	
	void createDrawable(final View view, Boolean addNinePatch, Boolean paintBackground){
		
		// Reserves one slot per layer. Two are needed only when both the tinted background and the
		// arrow are requested.
		Drawable[] layers = new Drawable[addNinePatch && paintBackground ? 2 : 1];
		
		// getType is 1-based, so it is shifted to index TYPES. The resulting prefix gets "s" and
		// "e" appended below to look up the gradient's start and end color resources.
		final String bg = "bg_" + Consts.TYPES[conversionActivity.getType() - 1] + "_";
		
		int index = 0;
		
		if(paintBackground){
			ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
		        @Override
		        public Shader resize(int width, int height) {
		            // The gradient runs top to bottom across the view's current height, from the
		            // start color to the end color, and is clamped beyond its ends.
		            return new LinearGradient(0, 0, 0, view.getHeight(), new int[]
		            		{
		            			getResources().getColor(getResources().getIdentifier(bg + "s", "color", "com.pridatix.econverter")),
		            			getResources().getColor(getResources().getIdentifier(bg + "e", "color", "com.pridatix.econverter"))
		            		},
		                          new float[] { 0, 1 },
		                          Shader.TileMode.CLAMP);
		        }
		    };
		    
		    PaintDrawable p = new PaintDrawable();
		    p.setShape(new RectShape());
		    p.setShaderFactory(sf);
		    // An alpha of 50 out of 255 keeps the tint faint.
		    p.setAlpha(50);
		    p.setPadding(0, 8, 0, 8);
		    
		    layers[index++] = p;
		}
		
		// The arrow goes after the background, so LayerDrawable draws it on top.
		if(addNinePatch){
			NinePatchDrawable arrow = (NinePatchDrawable) getResources().getDrawable(R.drawable.btn_arrow);    
		    layers[index++] = arrow;
		}
		
	    LayerDrawable composite = new LayerDrawable(layers);

	    view.setBackgroundDrawable(composite);
	}
}
