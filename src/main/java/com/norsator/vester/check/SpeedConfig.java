/*
 * Holds the speed-hack check's settings; only enabled is read from the section. load marks the
 * config loaded and defers to reload after that. reload runs load when nothing is loaded yet, so
 * either method may be called first.
 */
package com.norsator.vester.check;

import com.norsator.vester.AntiCheatPlugin.CheckType;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Represents an AntiSpeedHack configuration handler.
 *
 */
public class SpeedConfig extends CheckConfig {
	
	SpeedConfig(String name, CheckType checkType) {
		super(name, checkType);
	}
	
	public SpeedConfig() {
		this("AntiSpeedHack Configuration", CheckType.SPEEDHACK);
	}
	
	@Override
	public void load(ConfigurationSection section) {
		if(this.loaded) {
			this.reload(section);
			return;
		}
		this.loaded = true;
		this.enabled = section.getBoolean("enabled");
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
