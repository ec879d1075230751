package com.norsator.vester.check;

import com.norsator.vester.DurationParser;
import com.norsator.vester.FlaggedLocation;
import com.norsator.vester.PlayerState;
import com.norsator.vester.data.PlayerWrapper;
import com.norsator.vester.protocol.PacketType;

import java.util.List;

/**
 * Base class of a check driven by a {@link CheckConfig}.
 *
 */
public abstract class CheckHandler {
	
	/**
	 * The getters below read the config's fields on every call, so setConfig affects the next
	 * check immediately.
	 */
	protected CheckConfig config;
	
	protected int getMiniAlertLimit() {
		return this.config.miniAlertLimit;
	}
	
	public boolean isAutoban() {
		return this.config.autoban;
	}
	
	public int getAutobanMiniAlerts() {
		return this.config.autobanMiniAlerts;
	}
	
	public DurationParser getBanTime() {
		return this.config.banTime;
	}
	
	public CheckHandler(CheckConfig config) {
		this.config = config;
	}
	
	/**
	 * Set a new configuration
	 * @param config
	 */
	public void setConfig(CheckConfig config) {
		this.config = config;
	}
	
	public abstract void check(PlayerWrapper player, FlaggedLocation flaggedLocation, Object packet, PacketType type);
	
	
	/**
	 * Get the {@link CheckConfig} configuration.
	 * @return the {@link CheckConfig} configuration
	 */
	public CheckConfig getConfig() {
		return config;
	}
	
	/**
	 * Check if the configuration is enabled
	 * @return true if the configuration is enabled, false otherwise
	 */
	public boolean isEnabled() {
		// Reflects the current config, so a reload that changes enabled takes effect without
		// rebuilding the handler.
		return getConfig().enabled;
	}	

	public abstract List<PacketType> getPacketTypes();
	
	public abstract List<PlayerState> getConditions();
}
