package com.norsator.vester;

public class PacketIds {
	/**
	 * Keys of a player's cache. Ids from FLY_TICK_TOTAL on are consecutive, so inserting a
	 * constant shifts every later value.
	 */
	public static final int
	
	LIQUID_COUNTDOWN = 140,
	LIQUID_STATE = 141,
	FLY_TICKS = 142,
	FLY_ALERTS = 99,
	FLY_TICK_TOTAL = 143,
	LAST_POSITION = FLY_TICK_TOTAL + 1,
	TAKE_OFF_TIME = LAST_POSITION + 1,
	COMBAT_STATE = TAKE_OFF_TIME + 1,
	TELEPORT_STATE = COMBAT_STATE + 1,
	LAST_TAKE_OFF_TIME = TELEPORT_STATE + 1,
	GROUND_CHANGED = LAST_TAKE_OFF_TIME + 1,
	CURRENT_POSITION = GROUND_CHANGED + 1;
}
