/*
 * Holds one row's name label, icon and button views for reuse.
 */
package com.ixnono.custom;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHold {

	TextView name;
	ImageView icon;
	Button button;
}
