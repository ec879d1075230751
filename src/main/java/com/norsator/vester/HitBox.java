/*
 * Holds an axis-aligned box as min and max corner vectors, either given directly or read by
 * reflection from a player's server-side entity.
 */
package com.norsator.vester;

import com.norsator.vester.data.PlayerWrapper;
import com.norsator.vester.plugin.Sky;

import org.bukkit.util.Vector;

public class HitBox {
private Vector min, max;
	public HitBox(Vector min, Vector max ) {
		this.min = min;
		this.max = max;
	}
	public HitBox (PlayerWrapper wrapper) {
		try {
			// Climbs three superclasses from the handle's class to reach the class declaring
			// boundingBox; fields a, b, c become min and d, e, f become max.
			Class<?> nmsEntity = Reflection.getHandle(wrapper.getPlayer()).getClass().getSuperclass().getSuperclass().getSuperclass();
			Sky.log(nmsEntity.getCanonicalName());
			Object bb = nmsEntity.getDeclaredField("boundingBox").get(Reflection.getHandle(wrapper.getPlayer()));
			min = new Vector ((Double) Reflection.getFieldValue(bb, "a"), (Double) Reflection.getFieldValue(bb,"b"), (Double) Reflection.getFieldValue(bb, "c"));
			max = new Vector ((Double) Reflection.getFieldValue(bb, "d"), (Double) Reflection.getFieldValue(bb, "e"), (Double) Reflection.getFieldValue(bb, "f"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Vector getMax() {
		return max;
	}
	public Vector getMin() {
		return min;
	}
	@Override
	public String toString() {
		return "HitBox [min=" + min + ", max=" + max + "]";
	}
	
}
