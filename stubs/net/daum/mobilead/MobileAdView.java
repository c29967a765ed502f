// Stand-in for the Daum mobile ad SDK's MobileAdView: a plain bar that the layout labels. It
// fetches no ads, so it never calls its listener; the SDK would call it once a download ends.
package net.daum.mobilead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MobileAdView extends TextView {
	public MobileAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdHttpListener listener) {
	}
}
