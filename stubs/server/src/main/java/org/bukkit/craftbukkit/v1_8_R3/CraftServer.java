/* Stand-in for CraftBukkit's CraftServer (its package gives the version, v1_8_R3): a plain server
 * that loads one plug-in and plays the lines of its console, read from standard input until "stop":
 *   join NAME | quit NAME | move NAME X Y Z GROUND [YAW PITCH] | look NAME YAW PITCH | damage NAME
 *   setblock X Y Z MATERIAL | op NAME | as NAME COMMAND... | wait MS | stop | any other line: a console command
 * Usage: java -jar server.jar PLUGIN_JAR_OR_CLASSES_FOLDER */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.PacketPlayInFlying;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads one plug-in into a flat world and feeds it console lines. Player lines become events or
 * movement packets fired through that player's channel, and other lines become plug-in commands.
 */
public class CraftServer implements Server {
	private final File root;
	private final World world = new World("world");
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final BanList bans = new BanList();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};
	private JavaPlugin plugin;

	/**
	 * @param root the server's folder; plug-in data goes to root/plugins/NAME
	 */
	public CraftServer(File root) {
		this.root = root;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."));
		server.enable(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && server.dispatch(line);)
			;
		server.disable();
	}

	/**
	 * Loads the plug-in named by the plugin.yml of a jar or classes folder, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin enable(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		declared.forEach((command, properties) -> commands.put(command,
				new PluginCommand(properties == null ? null : (String) properties.get("usage"))));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(root, "plugins/" + name), commands);
		print("[" + name + "] Enabling " + name + " v" + description.get("version"));
		plugin.onEnable();
		return plugin;
	}

	public void disable() {
		print("[" + plugin.getName() + "] Disabling " + plugin.getName());
		plugin.onDisable();
	}

	/**
	 * Plays one console line, then the tasks it scheduled; false once the line is "stop".
	 */
	public boolean dispatch(String line) {
		String[] word = line.trim().split("\\s+");
		try {
			switch (word[0]) {
			case "":
				break;
			case "stop":
				return false;
			case "join":
				join(word[1]);
				break;
			case "quit":
				quit(player(word[1]));
				break;
			case "move":
				receive(player(word[1]), word.length > 6
						? new PacketPlayInFlying.PacketPlayInPositionLook(Double.parseDouble(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]),
								Float.parseFloat(word[6]), Float.parseFloat(word[7]), Boolean.parseBoolean(word[5]))
						: new PacketPlayInFlying.PacketPlayInPosition(Double.parseDouble(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]),
								Boolean.parseBoolean(word[5])));
				break;
			case "look":
				CraftPlayer looking = player(word[1]);
				receive(looking, new PacketPlayInFlying.PacketPlayInLook(Float.parseFloat(word[2]), Float.parseFloat(word[3]), looking.isOnGround()));
				break;
			case "damage":
				pluginManager.callEvent(new EntityDamageEvent(player(word[1])));
				break;
			case "setblock":
				world.setType(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]), Material.valueOf(word[4].toUpperCase()));
				break;
			case "op":
				player(word[1]).setOp(true);
				break;
			case "as":
				dispatchCommand(player(word[1]), Arrays.copyOfRange(word, 2, word.length));
				break;
			case "wait":
				Thread.sleep(Long.parseLong(word[1]));
				break;
			default:
				dispatchCommand(console, word);
			}
		} catch (Exception e) {
			print("Error in console line '" + line + "': " + e);
			e.printStackTrace(System.out);
		}
		// Scheduled tasks run here, after each console line, rather than on the server's tick loop
		// as in CraftBukkit.
		scheduler.runPending();
		return true;
	}

	/**
	 * Hands a packet from the player's client to its channel, as the network would.
	 */
	private void receive(CraftPlayer player, PacketPlayInFlying packet) {
		player.getHandle().playerConnection.networkManager.channel.pipeline().fireChannelRead(packet);
	}

	private CraftPlayer player(String name) {
		CraftPlayer player = players.get(name.toLowerCase());
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	/**
	 * Logs a client in at (0.5, 64, 0.5), unless its name is banned.
	 */
	public void join(String name) {
		String reason = bans.getReason(name);
		if (reason != null) {
			print(name + " lost connection: " + reason);
			return;
		}
		if (players.containsKey(name.toLowerCase()))
			throw new IllegalArgumentException(name + " is already online");
		CraftPlayer player = new CraftPlayer(this, name, new Location(world, 0.5, 64, 0.5));
		players.put(name.toLowerCase(), player);
		print(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	public void quit(CraftPlayer player) {
		if (players.remove(player.getName().toLowerCase()) == null)
			return;
		print(player.getName() + " left the game");
		pluginManager.callEvent(new PlayerQuitEvent(player));
	}

	public void kick(CraftPlayer player, String reason) {
		print(player.getName() + " was kicked: " + reason);
		quit(player);
	}

	/**
	 * Runs a command typed by the sender; an unknown one is answered as such.
	 */
	public void dispatchCommand(CommandSender sender, String[] word) {
		PluginCommand command = commands.get(word[0].toLowerCase());
		if (command == null)
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else
			command.execute(sender, word[0], Arrays.copyOfRange(word, 1, word.length));
	}

	public void print(String message) {
		System.out.println(message);
	}

	public World getWorld() {
		return world;
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public Player getPlayer(String name) {
		// Matches the whole name, ignoring case; Bukkit's getPlayer(String) also accepts a name
		// prefix.
		return players.get(name.toLowerCase());
	}

	@Override
	public Player getPlayer(UUID id) {
		for (CraftPlayer player : players.values())
			if (player.getUniqueId().equals(id))
				return player;
		return null;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	@Override
	public int broadcastMessage(String message) {
		// Only printed to the output, whereas Bukkit also delivers the message to each online
		// player.
		print(message);
		return players.size();
	}

	@Override
	public BanList getBanList(BanList.Type type) {
		return bans;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
