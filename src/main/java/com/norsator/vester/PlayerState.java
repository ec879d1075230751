/*
 * Player states, each with a flag that is true for the IN_ states and false for the OUT_ states,
 * read through toBoolean.
 */
package com.norsator.vester;

public enum PlayerState {
	IN_LIQUID(true), OUT_LIQUID(false), OUT_COMBAT(false), OUT_TELEPORT(false), IN_COMBAT(true), IN_TELEPORT(true);
	private PlayerState(boolean bool) {
		this.inZone = bool;
	}
	private boolean inZone;
	public boolean toBoolean() {
		return inZone;
	}
}
