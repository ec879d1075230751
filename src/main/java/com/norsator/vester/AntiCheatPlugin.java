/*
 * Builds the anti-cheat's runtime state from the host plugin's configuration and connects its
 * parts. The constructor records the server version and calls loadConfig. loadConfig fills the
 * synchronized checks map with one entry per CheckType, creates the ProtocolManager and registers
 * the player listener. It then builds the fly and solid-block checks from that map, reads time and
 * the two display strings, starts a MovementHandler and binds the alert command. Static helpers
 * add jar files to the system class loader through reflection and then load every class those jars
 * contain.
 */
package com.norsator.vester;

import com.norsator.vester.check.CheckConfig;
import com.norsator.vester.check.CheckHandler;
import com.norsator.vester.check.FlyCheck;
import com.norsator.vester.check.FlyConfig;
import com.norsator.vester.check.MovementHandler;
import com.norsator.vester.check.SolidBlockCheck;
import com.norsator.vester.check.SpeedConfig;
import com.norsator.vester.data.PlayerProfile;
import com.norsator.vester.plugin.Sky;
import com.norsator.vester.protocol.ProtocolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class AntiCheatPlugin {
	private String version;
	/**
	 * Keyed by check type; each value is the type's CheckConfig when isSection is true, otherwise
	 * the raw config value at the type's name, so getCheck callers must cast.
	 */
	private Map<CheckType,Object> checks;
	private File configFile;
	private FileConfiguration config;
	private Sky plugin;
	private ProtocolManager protocol;
	/**
	 * Each constant pairs an id, the config section name it reads and the CheckConfig instance
	 * that section is loaded into; every call to loadConfig calls load on these same shared
	 * instances.
	 */
	public static enum CheckType {
		FLY(2, "fly", new FlyConfig()),
		SPEEDHACK(3, "speedhack", new SpeedConfig());
		private CheckType (long id, String key, CheckConfig config ) {
			this.id = id;
			name = key;
			this.config = config;
		}
		private long id;
		public long getId() {
			return id;
		}
		private CheckConfig config;
		private String name;
		public CheckConfig getConfig() {
			return config;
		}
		/**
		 * Both constants carry a config object, so loadConfig takes the section branch for each of
		 * them.
		 */
		public boolean isSection() {
			if (config != null) return true;
			return false;
		}
		public String getName() {
			return name;
		}
		/**
		 * Upper-cases before valueOf, so "fly" gives FLY; an unknown name throws
		 * IllegalArgumentException and null throws NullPointerException.
		 */
		public static CheckType get(String name) {
			return CheckType.valueOf(name.toUpperCase());
		}
	}
	
	/**
	 * Overwritten by loadConfig with the config's time value.
	 */
	private double time = 5;
	private String banMessage, customName;
	public AntiCheatPlugin ( Sky plugin ) {
		this.plugin = plugin;
		version = Reflection.getVersion();
		checks = Collections.synchronizedMap(new HashMap<CheckType,Object>());
		loadConfig();
		
	}
	/**
	 * Prints where the bundled kryo jar resource is, then loads the jars, printing any failure
	 * instead of passing it on.
	 */
	public static void runTest(String[] args) {
		URL resource = Sky.class.getClassLoader().getResource("lib/kryo-4.0.1.jar");
		System.out.println(resource.getFile());
			try {
				loadKryoLibraries();
			} catch (ClassNotFoundException | IOException | URISyntaxException e) {
				e.printStackTrace();
			}
	}
	/**
	 * The three supporting jars are added and loaded first, then the kryo jar itself goes through
	 * the same steps.
	 */
	public static void loadKryoLibraries() throws IOException, URISyntaxException, ClassNotFoundException {
		loadJarFromDesktop("reflectasm.jar");
		loadJarFromDesktop("minlog.jar");
		loadJarFromDesktop("objenesis.jar");
		File jar = new File("C:/Users/user/Desktop/kryo-4.0.1.jar");
		AntiCheatPlugin.addFileToClasspath(jar);
		List<String> classes = new ArrayList<String>();
        // Each non-directory .class entry path becomes a binary class name, e.g. "a/b/C.class"
        // becomes "a.b.C".
        ZipInputStream zip = new ZipInputStream(new FileInputStream(jar));
        for(ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()){
            if(!entry.isDirectory() && entry.getName().endsWith(".class")){                
                String className = entry.getName().replace('/', '.');
                classes.add(className.substring(0, className.length() - ".class".length()));
            }
        }
        zip.close();
        // Each collected name is loaded through the context class loader; the first missing class
        // throws ClassNotFoundException and ends the loop.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        for(String s : classes) cl.loadClass(s);
	}
	public String getBanMessage() {
		return banMessage;
	}
	/**
	 * Adds one named jar from a fixed directory to the system class loader, then loads every class
	 * it contains in the same way as loadKryoLibraries.
	 */
	public static void loadJarFromDesktop ( String name ) throws IOException, URISyntaxException, ClassNotFoundException {
		File jar = new File("C:/Users/user/Desktop/"+name);
		AntiCheatPlugin.addFileToClasspath(jar);
		List<String> classes = new ArrayList<String>();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(jar));
        for(ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()){
            if(!entry.isDirectory() && entry.getName().endsWith(".class")){                
                String className = entry.getName().replace('/', '.');
                classes.add(className.substring(0, className.length() - ".class".length()));
            }
        }
        zip.close();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        for(String s : classes) cl.loadClass(s);
	}
	public void loadConfig() {
		config = plugin.getConfig();
		configFile = new File(plugin.getDataFolder().getPath()+"/config.yml");
		// Writes the bundled default config only when config.yml is absent, leaving an existing
		// file untouched.
		if (!configFile.exists()) plugin.saveDefaultConfig();
		// Each type's section is loaded into its CheckConfig, which is then stored in the map
		// under that type.
		for (CheckType type : CheckType.values()) {
			if (type.isSection()) {
				CheckConfig config = type.getConfig();
				ConfigurationSection section = this.config.getConfigurationSection(type.getName());
				if (config == null) System.out.println("je suis null");
				config.load(section);
				this.checks.put(type, config);
			} else {
				checks.put(type, getConfigValue(type.getName()));
			}
		}
		try {
			protocol = new ProtocolManager(plugin);
		} catch (Exception e) {
			protocol = new ProtocolManager(plugin);
		}
		
		Bukkit.getPluginManager().registerEvents(new PlayerListener(), plugin);
		ArrayList<CheckHandler> checks = new ArrayList<CheckHandler>();
		// Both checks read from the map filled above, so this must stay after the loop; the
		// solid-block check is given the speedhack config.
		FlyCheck fly = new FlyCheck((CheckConfig)this.checks.get(CheckType.FLY));
		SolidBlockCheck solid = new SolidBlockCheck((CheckConfig) this.checks.get(CheckType.SPEEDHACK));
		checks.add(fly);
		checks.add(solid);
		time = config.getDouble("time");
		if (Double.valueOf(time) == null) time = 7;
		Sky.log("§eDetected Version "+Reflection.getVersion());
		// & is replaced with § so the config can use & colour codes; a missing key gives null and
		// the replace call throws.
		banMessage = config.getString("banMessage").replace("&", "§");
		customName = config.getString("customName").replace("&", "§");
		new MovementHandler(checks);
		plugin.getCommand("alert").setExecutor(new AlertCommand());
		
	}
	public String getCustomName() {
		return customName;
	}
	public void refreshProtocol() {
		protocol.getHandler().refresh();
	}
	public double getTime() {
		return time;
	}
	/**
	 * Parameter signature used to look up URLClassLoader.addURL.
	 */
	private static final Class<?>[] URL_PARAM_TYPES = { URL.class };
	public static void addPathToClasspath(String path) throws IOException {
		addFileToClasspath(new File(path));
	}
	public static void addFileToClasspath(File file) throws IOException {
		addUrlToSystemClassLoader(file.toURI().toURL());
	}
	/**
	 * Add an url to the system classloader.
	 * 
	 * @param url
	 *            : url to add
	 * @throws IOException
	 *             if reflection action crashed.
	 */
	public static void addUrlToSystemClassLoader(URL url) throws IOException {

		// The cast sits outside the try, so a system class loader that is not a URLClassLoader
		// raises ClassCastException instead of the IOException below.
		URLClassLoader systemClassLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();

		try {
			// addURL is protected, so it is reached by reflection and made accessible; any failure
			// is printed and rethrown as IOException.
			Method method = URLClassLoader.class.getDeclaredMethod("addURL", URL_PARAM_TYPES);
			method.setAccessible(true);
			method.invoke(systemClassLoader, new Object[] { url });
		} catch (Throwable t) {
			t.printStackTrace();
			throw new IOException("Error, could not add URL to system classloader");
		}

	}
	public String getVersion() {
		return version;
	}
	/**
	 * Reads from the loaded configuration; an absent path gives null.
	 */
	public Object getConfigValue(String path) {
		return config.get(path);
	}
	/**
	 * Writes to config.yml in the plugin's data folder; write errors are only printed.
	 */
	public void saveConfig () {
		try { config.save(configFile); } catch (IOException e) { e.printStackTrace(); }
	}
	public Object getCheck(CheckType check) {
		return checks.get(check);
	}
	/**
	 * Unloads every online player, so that their pending alerts reach their alerts.data.
	 */
	public void shutdown() {
		for (Player player : Bukkit.getOnlinePlayers()) PlayerProfile.unloadPlayer(player);
	}
}
