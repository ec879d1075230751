/* Stand-in for the server's movement packets, as a client sends them. */
package net.minecraft.server.v1_8_R3;

/**
 * Only data here, set by constructors; the server's packets implement its Packet interface and
 * fill these fields from the network.
 */
public class PacketPlayInFlying {
	protected double x, y, z;
	protected float yaw, pitch;
	/** The client's on-ground claim. */
	protected boolean f;
	protected boolean hasPos, hasLook;

	public static class PacketPlayInPosition extends PacketPlayInFlying {
		public PacketPlayInPosition(double x, double y, double z, boolean onGround) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.f = onGround;
			this.hasPos = true;
		}
	}

	public static class PacketPlayInLook extends PacketPlayInFlying {
		public PacketPlayInLook(float yaw, float pitch, boolean onGround) {
			this.yaw = yaw;
			this.pitch = pitch;
			this.f = onGround;
			this.hasLook = true;
		}
	}

	public static class PacketPlayInPositionLook extends PacketPlayInFlying {
		public PacketPlayInPositionLook(double x, double y, double z, float yaw, float pitch, boolean onGround) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.yaw = yaw;
			this.pitch = pitch;
			this.f = onGround;
			this.hasPos = true;
			this.hasLook = true;
		}
	}
}
