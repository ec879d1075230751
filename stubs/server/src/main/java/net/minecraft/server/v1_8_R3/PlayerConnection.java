/* Stand-in for the server's PlayerConnection: applies a player's movement packets to it. */
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
	public final EntityPlayer player;
	public final NetworkManager networkManager;

	public PlayerConnection(EntityPlayer player) {
		this.player = player;
		this.networkManager = new NetworkManager(this);
	}

	public void a(PacketPlayInFlying packet) {
		if (packet.hasPos) {
			player.setPosition(packet.x, packet.y, packet.z);
			player.onGround = packet.f;
		}
		if (packet.hasLook) {
			player.yaw = packet.yaw;
			player.pitch = packet.pitch;
		}
	}
}
