/*
 * Startup task whose call does no work and returns null, not an Integer code.
 */
package com.selrorix.galtenex.manager.init;

import android.content.Context;

public class InitTaskSyncDeviceMember extends InitTaskAbstract {

	public InitTaskSyncDeviceMember(Context context) {
		super(context);
	}

	@Override
	public Integer call() throws Exception {

		return null;
	}
}
