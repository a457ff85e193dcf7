/*
 * Startup task whose call does no work and returns the code 2.
 */
package com.selrorix.galtenex.manager.init;

import android.content.Context;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

public class InitTaskSycMember extends InitTaskAbstract {
	private ILogger log = LoggerFactory.getLogger(getClass());

	public InitTaskSycMember(Context context) {
		super(context);
	}

	@Override
	public Integer call() throws Exception {

		return 2;
	}

}
