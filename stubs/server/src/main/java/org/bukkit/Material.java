/* Stand-in for the Bukkit API's Material: a few block types. */
package org.bukkit;

public enum Material {
	AIR(false, true), STONE(true, false), GRASS(true, false), WATER(false, true), LAVA(false, true), FENCE(true, true);

	private final boolean solid, transparent;

	Material(boolean solid, boolean transparent) {
		this.solid = solid;
		this.transparent = transparent;
	}

	public boolean isSolid() {
		return solid;
	}

	public boolean isTransparent() {
		return transparent;
	}
}
