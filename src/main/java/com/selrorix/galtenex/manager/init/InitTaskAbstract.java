/*
 * Base class for init tasks that keeps the Context passed at construction and hands it to
 * subclasses through getContext.
 */
package com.selrorix.galtenex.manager.init;

import android.content.Context;

public abstract class InitTaskAbstract implements IInitTask {
	private Context context;

	public InitTaskAbstract(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
