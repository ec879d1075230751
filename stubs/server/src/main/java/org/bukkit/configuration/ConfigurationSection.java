/* Stand-in for the Bukkit API's ConfigurationSection: YAML values, with a section of defaults behind them. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys are looked up whole, so a dotted path does not reach a nested section as it does in
 * Bukkit's.
 */
public class ConfigurationSection {
	protected final Map<Object, Object> values;
	private final ConfigurationSection defaults;

	public ConfigurationSection(Map<Object, Object> values, ConfigurationSection defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	/**
	 * The value at the key, or the default's when this section has none.
	 */
	public Object get(String path) {
		Object value = values.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public int getInt(String path) {
		return get(path) instanceof Number value ? value.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number value ? value.doubleValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = values.get(path);
		ConfigurationSection section = defaults == null ? null : defaults.getConfigurationSection(path);
		if (!(value instanceof Map) && section == null)
			return null;
		return new ConfigurationSection(value instanceof Map ? (Map<Object, Object>) value : new LinkedHashMap<>(), section);
	}
}
