/* Stand-in for the Bukkit API's Player: the calls the plug-in makes. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
	boolean isOnGround();

	boolean isFlying();

	void kickPlayer(String message);
}
