package com.fentalix.ring.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.fentalix.ring.utils.LogFactory;

import org.slf4j.Logger;

/**
 * Base of the wristband screens. setContentView(int) binds the views and then registers the
 * listeners through the two hooks, so a subclass can use its views right after setting the layout.
 * A FragmentActivity, so the home and user screens can host the support fragments.
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Built with the runtime class, so log lines name the concrete subclass.
	 */
	protected Logger logger = LogFactory.getLogger(getClass());

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bindUIViews();
		registerUIAction();
	}

	/** Looks up the views of the layout just set. */
	abstract void bindUIViews();

	/** Sets the listeners on the views bound by bindUIViews. */
	abstract void registerUIAction();
}
