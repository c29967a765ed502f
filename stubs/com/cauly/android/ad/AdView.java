// Stand-in for the Cauly ad SDK's AdView: a plain bar that the layout labels. It fetches and shows
// no ads.
package com.cauly.android.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
