// Stand-in for the material-design list dialog's item listener (under the name its caller uses).
package com.gc.materialdesign.a;

import android.view.View;
import android.widget.AdapterView;

public interface c {
	/** An item was tapped. */
	void a(AdapterView<?> parent, View view, int position, long id);
}
