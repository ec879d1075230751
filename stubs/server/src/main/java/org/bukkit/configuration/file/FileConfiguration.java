/* Stand-in for the Bukkit API's FileConfiguration: a YAML file read and written with SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	public FileConfiguration(Map<Object, Object> values, ConfigurationSection defaults) {
		super(values, defaults);
	}

	/**
	 * Reads YAML text; null or an empty text gives an empty configuration.
	 */
	public static FileConfiguration load(InputStream in, ConfigurationSection defaults) throws IOException {
		Map<Object, Object> values = null;
		if (in != null) {
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				values = new Yaml().load(reader);
			}
		}
		return new FileConfiguration(values == null ? new LinkedHashMap<>() : values, defaults);
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(values));
	}
}
