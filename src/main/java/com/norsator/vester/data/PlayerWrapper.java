/*
 * Defines the player view the checks work with. Subclasses supply a key-value cache, position and
 * ground tracking, alert records and banning. The base class passes identity, world, location and
 * flying questions straight to the wrapped Bukkit player. setState goes through putValue under an
 * Integer key, so player states share one cache with the other check values.
 */
package com.norsator.vester.data;

import com.norsator.vester.FlaggedLocation;
import com.norsator.vester.PlayerState;
import com.norsator.vester.check.Alert;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * A player seen by the checks: the Bukkit player, a cache of check values and its alert records.
 */
public abstract class PlayerWrapper {
	/**
	 * Set only by the constructor. The concrete getters below read through it, so a wrapper built
	 * on null fails on the first of them.
	 */
	protected Player player;

	public PlayerWrapper(Player player) {
		this.player = player;
	}

	public abstract Object getValue(Object key);

	public abstract void putValue(Object key, Object value);

	public abstract boolean containsKey(Object key);

	public abstract Object removeValue(Object key);

	public abstract DataMap getCache();

	public abstract Player getPlayer();

	public abstract void updatePosition();

	public abstract FlaggedLocation getCurrentPosition();

	public abstract boolean isOnGround();

	public abstract boolean hasPendingAlerts();

	public abstract Alert getRecord();

	public abstract ArrayList<Alert> getRecords();

	public abstract ArrayList<Alert> getArchive();

	public abstract File getDataFile();

	/**
	 * Bans the player until the given date.
	 */
	public abstract void ban(String reason, Date date);

	/**
	 * The state is cached like any other value, so a later putValue with the same key replaces it.
	 */
	public void setState(Integer key, PlayerState state) {
		putValue(key, state);
	}

	public UUID getUniqueId() {
		return player.getUniqueId();
	}

	public String getName() {
		return player.getName();
	}

	public World getWorld() {
		return player.getWorld();
	}

	public Location getLocation() {
		return player.getLocation();
	}

	public boolean isFlying() {
		return player.isFlying();
	}
}
