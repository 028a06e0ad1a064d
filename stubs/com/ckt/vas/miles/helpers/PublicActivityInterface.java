// Stand-in for the com.ckt.vas.miles helpers: the activity fills the header row of a PublicActivityAdapter.
package com.ckt.vas.miles.helpers;

import android.view.View;

public interface PublicActivityInterface {
	void initFirstView(View view);
}
