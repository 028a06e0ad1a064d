/*
 * Dialog base class that binds each dialog to the Activity behind its context and ignores show,
 * cancel and dismiss while that Activity is missing or finishing. Every constructor unwraps its
 * context through getAssociatedActivity and records the result as owner activity, which the three
 * overridden calls check before reaching Dialog.
 */
package com.fentalix.ring.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.fentalix.ring.utils.LogFactory;

import org.slf4j.Logger;

public abstract class BaseDialog extends Dialog {

	/**
	 * Created per instance with getClass(), so log lines carry the concrete subclass name.
	 */
	protected final Logger LOG = LogFactory.getLogger(getClass());

	protected BaseDialog(Context context) {
		super(context);
		resolveOwnerActivity(context);
	}

	protected BaseDialog(Context context, int theme) {
		super(context, theme);
		resolveOwnerActivity(context);
	}
	
	protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		resolveOwnerActivity(context);
	}

	@Override
	public void dismiss() {
		// If the context chain held no Activity, no owner was set, so this returns early on every
		// call.
		if(!isActivityValid(getOwnerActivity())){
			return;
		}
		
		// A failure inside Dialog.dismiss is logged here rather than thrown to the caller.
		try {
			super.dismiss();
		} catch (Exception e) {
			LOG.error("dismiss dialog fail", e);
		}
	}
	
	@Override
	public void cancel() {
		if(!isActivityValid(getOwnerActivity())){
			return;
		}
		super.cancel();
	}
	
	@Override
	public void show() {
		if(!isActivityValid(getOwnerActivity())){
			return;
		}
		super.show();
	}

	private void resolveOwnerActivity(Context context){
		Activity activity = getAssociatedActivity(context);
		if(activity != null){
			setOwnerActivity(activity);
		}
	}
	
	public static boolean isActivityValid(Activity activity){
		return activity != null && !activity.isFinishing();
	}
	
	public static Activity getAssociatedActivity(Context context)
	{
		Activity activity = null;
		// Keeps unwrapping base contexts until an Activity appears; a chain ending in a context
		// that is neither yields null.
		while (activity == null && context != null)
		{
			if (context instanceof Activity)
			{
				activity = (Activity) context;
			}
			else if (context instanceof ContextWrapper)
			{
				context = ((ContextWrapper) context).getBaseContext();
			}
			else
			{
				context = null;
			}
		}
		return activity;
	}
}
