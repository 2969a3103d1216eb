/*
 * Text view whose three constructors each apply a font loaded from the app's assets.
 */
package com.LorreVan.images.Componant;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewCustome extends AppCompatTextView {

    private Typeface typeface;

    public TextViewCustome(Context context) {
	super(context);
	setCustomFont(context);
    }

    public TextViewCustome(Context context, AttributeSet attrs) {
	super(context, attrs);
	setCustomFont(context);
    }

    public TextViewCustome(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	setCustomFont(context);
    }

    /**
     * Reads the asset only while the field is null; any exception is printed and gives false,
     * which the constructors ignore, leaving the default typeface.
     */
    private boolean setCustomFont(Context ctx) {
	boolean b = true;
	try {
	    if (typeface == null) {
		typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/JosefinSansRegular.ttf");
	    }
	    setTypeface(typeface);
	} catch (Exception e) {
	    e.printStackTrace();
	    b = false;
	}
	return b;
    }
}
