/*
 * A Bukkit Location that also carries a flagged boolean and remembers its starting coordinates so
 * that reset can restore them.
 */
package com.norsator.vester;

import org.bukkit.Location;
import org.bukkit.World;

public class FlaggedLocation extends Location {
	public FlaggedLocation(World world, double x, double y, double z, boolean flagged) {
		super(world, x, y, z);
		this.flagged = flagged;
	}

	public FlaggedLocation(World world, double x, double y, double z, float yaw, float pitch, boolean flagged) {
		super(world, x, y, z, yaw, pitch);
		this.flagged = flagged;
	}

	public FlaggedLocation(Location location, boolean flagged) {
		super(location.getWorld(), location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		this.flagged = flagged;
	}
	/**
	 * Copies the position and flag of from but takes the given yaw and pitch.
	 */
	public FlaggedLocation(FlaggedLocation from, float yaw, float pitch) {
		super(from.getWorld(), from.getX(), from.getY(), from.getZ(), yaw, pitch);
		this.flagged = from.isFlagged();
	}
	protected boolean flagged;
	
	/**
	 * Where this location was built; reset moves it back there after add has shifted it.
	 */
	private final double builtX = getX(), builtY = getY(), builtZ = getZ();
	
	/**
	 * The remembered values come from field initializers that run right after the super call, so
	 * they hold the coordinates passed to the constructor used; yaw, pitch, world and the flag are
	 * not restored.
	 */
	public void reset() {
		setX(builtX);
		setY(builtY);
		setZ(builtZ);
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
}
