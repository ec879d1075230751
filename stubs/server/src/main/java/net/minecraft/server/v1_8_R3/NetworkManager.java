/* Stand-in for the server's NetworkManager: the player's Netty channel, whose pipeline ends in
 * "packet_handler", which hands movement packets to the PlayerConnection. */
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;

public class NetworkManager {
	public final Channel channel = new EmbeddedChannel();

	public NetworkManager(final PlayerConnection connection) {
		channel.pipeline().addLast("packet_handler", new SimpleChannelInboundHandler<PacketPlayInFlying>() {
			@Override
			protected void channelRead0(ChannelHandlerContext ctx, PacketPlayInFlying packet) {
				connection.a(packet);
			}
		});
	}
}
