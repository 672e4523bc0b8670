/*
 * Callbacks for a location request starting, each fix answered, and location services state.
 */
package com.velbevex.api.map.listener;

public interface CurrentLocationListener
{
	public void onLocationRequested();

	public void onLocationResponse();

	public void onLocationServicesStatusChanged(boolean disabled);
}
