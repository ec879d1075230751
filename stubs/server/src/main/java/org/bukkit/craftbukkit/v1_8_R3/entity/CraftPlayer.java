/* Stand-in for CraftBukkit's CraftPlayer: a Bukkit Player whose state is its server EntityPlayer. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

/**
 * Reads location and ground state from its EntityPlayer, which movement packets update. Messages
 * print to the console rather than going to a client, and only operators hold permissions.
 */
public class CraftPlayer implements Player {
	private final CraftServer server;
	private final String name;
	private final UUID uuid;
	private final EntityPlayer handle;
	private boolean op, flying;

	/**
	 * A player logged in at the given location; its UUID is derived from its name.
	 */
	public CraftPlayer(CraftServer server, String name, Location at) {
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.handle = new EntityPlayer(at.getX(), at.getY(), at.getZ());
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public World getWorld() {
		return server.getWorld();
	}

	@Override
	public Location getLocation() {
		return new Location(getWorld(), handle.locX, handle.locY, handle.locZ, handle.yaw, handle.pitch);
	}

	@Override
	public boolean isOnGround() {
		return handle.onGround;
	}

	@Override
	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/**
	 * An operator holds every permission.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	@Override
	public void kickPlayer(String message) {
		server.kick(this, message);
	}
}
