/* Stand-in for the server's EntityPlayer: a connected player and its connection. */
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends EntityHuman {
	public final PlayerConnection playerConnection;

	public EntityPlayer(double x, double y, double z) {
		setPosition(x, y, z);
		onGround = true;
		playerConnection = new PlayerConnection(this);
	}
}
