package com.norsator.vester.check;

import com.norsator.vester.AntiCheatPlugin.CheckType;
import com.norsator.vester.DurationParser;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Represents a check configuration.
 *
 */
public abstract class CheckConfig {
	
	/**
	 * Fields are protected so CheckHandler in this package reads them directly.
	 */
	protected String name;
	
	protected CheckType type;

	protected boolean enabled;
	
	protected boolean loaded;
	
	protected String message;
	
	protected int miniAlertLimit;
	
	protected boolean autoban;
	
	protected int autobanMiniAlerts;
	
	protected DurationParser banTime;
	
	/**
	 * loaded starts false. load and reload each fall back to the other, so either may be called
	 * first.
	 */
	CheckConfig(String name, CheckType checkType) {
		this.type = checkType;
		this.name = name;
		this.loaded = false;
	}
	
	public int getAutobanMiniAlerts() {
		return autobanMiniAlerts;
	}
	
	public DurationParser getBanTime() {
		return banTime;
	}
	
	public int getMiniAlertLimit() {
		return miniAlertLimit;
	}
	
	public boolean isAutoban() {
		return autoban;
	}
	
	/**
	 * Check to know if the configuration is loaded.
	 * @return a boolean depending the case
	 */
	public boolean isLoaded() {
		return loaded;
	}
	
	/**
	 * Get the check name
	 * @return The check name
	 */
	public String getName() {
		return name;
	}
		
	/**
	 * Check if the check is enabled.
	 * @return a boolean depending the case
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Get the check type
	 * @return {@link CheckType} type of the check
	 */
	public CheckType getType() {
		return type;
	}
	
	/**
	 * Get alert message
	 * 
	 * @return Message
	 */
	public String getMessage() {
		return this.message;
	}
	
	/**
	 * Load the {@link ConfigurationSection}.
	 * @param section
	 */
	public abstract void load(ConfigurationSection section);
	
	/**
	 * Reload the {@link ConfigurationSection}.
	 * @param section
	 */
	public abstract void reload(ConfigurationSection section);
	
}
