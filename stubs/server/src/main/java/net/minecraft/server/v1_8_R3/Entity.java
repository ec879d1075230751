/* Stand-in for the server's Entity: position, rotation, ground state and bounding box. */
package net.minecraft.server.v1_8_R3;

public class Entity {
	public double locX, locY, locZ;
	public float yaw, pitch;
	public boolean onGround;
	public AxisAlignedBB boundingBox;
	protected double width = 0.6, length = 1.8;

	/**
	 * Moves the entity; the bounding box follows, centred on x and z, from y up.
	 */
	public void setPosition(double x, double y, double z) {
		locX = x;
		locY = y;
		locZ = z;
		boundingBox = new AxisAlignedBB(x - width / 2, y, z - width / 2, x + width / 2, y + length, z + width / 2);
	}
}
