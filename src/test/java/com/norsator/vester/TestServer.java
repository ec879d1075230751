package com.norsator.vester;

import com.norsator.vester.data.PlayerProfile;
import com.norsator.vester.plugin.Sky;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

/**
 * The plug-in as the stand-in server loads it, from target/classes, in a fresh folder under
 * target/servers.
 */
public class TestServer {
	public final CraftServer server;
	public final File dataFolder;
	/** What the server printed while it enabled the plug-in. */
	public final String startOutput;

	/**
	 * @param config the text of plugins/Vester/config.yml, or null for none
	 */
	public TestServer(String name, String config) throws Exception {
		File root = new File("servers/" + name);
		if (root.exists())
			try (Stream<Path> files = Files.walk(root.toPath())) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		dataFolder = new File(root, "plugins/Vester");
		if (config != null) {
			dataFolder.mkdirs();
			Files.writeString(new File(dataFolder, "config.yml").toPath(), config);
		}
		server = new CraftServer(root);
		startOutput = output(() -> server.enable(new File("classes")));
	}

	public static String config(double time, int miniAlert, boolean autoban, boolean speedhack) {
		return "time: " + time + "\nbanMessage: '&cBanned for %r'\ncustomName: '[V]'\nfly:\n  enabled: true\n  message: '%p flies (%a)'\n  miniAlert: "
				+ miniAlert + "\n  autoban: " + autoban + "\n  autobanMA: 3\n  banTime: '0/0/0/0/2'\nspeedhack:\n  enabled: " + speedhack + "\n";
	}

	/**
	 * Plays console lines and returns what the server printed.
	 */
	public String run(String... lines) throws Exception {
		return output(() -> {
			for (String line : lines)
				server.dispatch(line);
			return null;
		});
	}

	public static String output(Callable<?> action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			action.call();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	public CraftPlayer player(String name) {
		return (CraftPlayer) server.getPlayer(name);
	}

	public PlayerProfile profile(String name) {
		return (PlayerProfile) Sky.getPlayerData(player(name));
	}

	/**
	 * How many alerts a profile's alerts.data holds.
	 */
	public static int alertsInFile(PlayerProfile profile) throws Exception {
		return Files.readString(profile.getDataFile().toPath()).split("\"type\"").length - 1;
	}
}
