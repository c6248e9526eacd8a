// Stand-in for the material-design RippleView: a plain clickable layout.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
