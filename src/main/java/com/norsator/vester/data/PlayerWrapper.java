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

	public abstract void execute();

	public abstract FlaggedLocation getSession();

	public abstract boolean isActive();

	public abstract boolean isReady();

	public abstract Alert getRecord();

	public abstract ArrayList<Alert> getRecords();

	public abstract ArrayList<Alert> getArchive();

	public abstract File getDataFile();

	public abstract void recordEvent(String reason, Date date);

	public Object getValue2(Object key) {
		return getValue(key);
	}

	public void putData(Object key, Object value) {
		putValue(key, value);
	}

	public void setState(Integer key, PlayerState state) {
		putValue(key, state);
	}

	/**
	 * Bans the player until the given date.
	 */
	public void ban(String reason, Date date) {
		recordEvent(reason, date);
	}

	public UUID getUniqueId() {
		return player.getUniqueId();
	}

	public String getName2() {
		return player.getName();
	}

	public World getWorld() {
		return player.getWorld();
	}

	public World getWorld2() {
		return getWorld();
	}

	public Location getLocation() {
		return player.getLocation();
	}

	public boolean isFlying() {
		return player.isFlying();
	}
}
