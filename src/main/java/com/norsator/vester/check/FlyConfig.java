/*
 * Holds the fly check's settings, read from a configuration section. The first load fills every
 * field, and later loads hand off to reload, which only refreshes enabled. A reload before any
 * load runs load instead.
 */
package com.norsator.vester.check;

import com.norsator.vester.AntiCheatPlugin.CheckType;
import com.norsator.vester.DurationParser;
import com.norsator.vester.Reflection;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Represents an AntiFly configuration handler.
 *
 */
public class FlyConfig extends CheckConfig {
	
	protected String fieldName;
	
	FlyConfig(String name, CheckType checkType) {
		super(name, checkType);
	}
	
	public FlyConfig() {
		this("AntiFly Configuration", CheckType.FLY);
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	@Override
	public void load(ConfigurationSection section) {
		if(this.loaded) {
			this.reload(section);
			return;
		}
		this.loaded = true;
		this.enabled = section.getBoolean("enabled");
		// Turns & into § for color codes. The message key must be present, since its value is used
		// without a null check.
		this.message = section.getString("message").replace("&", "§");
		this.miniAlertLimit = section.getInt("miniAlert");
		this.autobanMiniAlerts = section.getInt("autobanMA");
		this.banTime = new DurationParser(section.getString("banTime"));
		this.autoban = section.getBoolean("autoban");
		
		// The field name depends on the version string from Reflection; only 1_7_R4 maps to "g".
		if("1_7_R4".equals(Reflection.getVersion())) {
			this.fieldName = "g";
		} else
			this.fieldName = "f";
	}

	@Override
	public void reload(ConfigurationSection section) {
		if(!this.loaded) {
		    this.load(section);
		    return;
		}
		this.enabled = section.getBoolean("enabled");

	}
	
}
