/* Stand-in for the Bukkit API's Server (no Bukkit artifact is served): the calls the plug-in makes. */
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	CommandSender getConsoleSender();

	PluginManager getPluginManager();

	Player getPlayer(String name);

	Player getPlayer(UUID id);

	Collection<? extends Player> getOnlinePlayers();

	int broadcastMessage(String message);

	BanList getBanList(BanList.Type type);

	BukkitScheduler getScheduler();
}
