/*
 * Contract for a location source: read the last fix, start, stop, release.
 */
package com.meldevo.common.map;

import com.meldevo.common.bean.map.Location;

public interface LocationUtil {
	
	public Location getLocation();
	
	public void start();
	
	public void stop();
	
	public void detoryLocation();
	
}
