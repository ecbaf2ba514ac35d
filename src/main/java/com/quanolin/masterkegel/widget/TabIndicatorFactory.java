/*
 * Inflates a tab indicator view for a TabHost and sets the label as the text of its
 * android.R.id.title view. A layout id can be passed in, and otherwise a fallback layout is used.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quanolin.magickegel.R;

public class TabIndicatorFactory {

	private int layoutRes;
	private final CharSequence label;
	private Context context;
	
	public TabIndicatorFactory(Context context, CharSequence label) {
		this.context = context;
		this.label = label;
	}
	
	public TabIndicatorFactory(Context context, CharSequence label, int res) {
		this(context, label);
		layoutRes = res;
		
	}
	
	public View createIndicatorView(TabHost host) {
		// Zero means no layout was given. The fallback is stored here, so later calls reuse it.
		if (layoutRes == 0) {
			layoutRes = R.layout.layoutLowerG3;
		}
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TabWidget tabWidget = host.getTabWidget();
		// Inflating against the tab widget with attachToRoot false applies the widget's layout
		// params without adding the view. The chosen layout must contain an android.R.id.title
		// TextView.
		View tabIndicator = inflater.inflate(layoutRes, tabWidget, false);
		TextView title = tabIndicator.findViewById(android.R.id.title);
		title.setText(label);
		return tabIndicator;
	}

}
