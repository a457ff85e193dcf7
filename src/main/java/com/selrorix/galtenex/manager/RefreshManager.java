/*
 * Rate-limits refreshes per id by comparing the current time with the last refresh time the
 * database stores for that id.
 */
package com.selrorix.galtenex.manager;

import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

public class RefreshManager {

	public static final long DEFUALT_INTERVAL = 5 * 1000;

	private long interval;

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	private String refreshId;

	public String getRefreshId() {
		return refreshId;
	}

	public RefreshManager(String refreshId) {
		this.interval = DEFUALT_INTERVAL;
		this.refreshId = refreshId;
	}

	public RefreshManager(String refreshId, long interval) {
		this.interval = interval;
		this.refreshId = refreshId;
	}

	/**
	 * Example: with an interval of 5000 ms, a last refresh at 1000 and now at 6500, 5500 >= 5000,
	 * so a refresh is allowed.
	 */
	public boolean isEnableToRefresh() {
		long lastTime = DatabaseFactory.getInstance().getRefreshTimeDataBase().getLastTimeById(refreshId);
		long now = System.currentTimeMillis();
		return now - lastTime >= interval;
	}

}
