/*
 * Hooks a 1.8 server's pipeline the same way as the 1.7 injector, using the io.netty types that
 * the base class matches against the connection's fields. The added handler sits before
 * packet_handler and gives the adapters each packet in both directions before the server sees it.
 */
package com.norsator.vester.protocol.v1_8More;

import com.norsator.vester.protocol.TinyProtocol;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Packet injector for 1.8 servers, whose Netty is io.netty.
 */
public class TinyProtocolMore extends TinyProtocol {
	
	public TinyProtocolMore(Plugin plugin) {
		super(plugin, Channel.class);
	}
	
	@Override
	protected void hook(final Player player, Object channel) {
		final ChannelPipeline pipeline = ((Channel) channel).pipeline();
		// Returning when the name is present keeps refresh idempotent: a second call finds the
		// handler and adds nothing.
		if (pipeline.get(HANDLER_NAME) != null) return;
		pipeline.addBefore("packet_handler", HANDLER_NAME, new ChannelDuplexHandler() {
			@Override
			public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
				final Object packet = packetIn(player, msg);
				// Only a non-null packet reaches the next handler, so an adapter can replace the
				// packet or swallow it.
				if (packet != null) super.channelRead(ctx, packet);
			}
			
			@Override
			public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
				final Object packet = packetOut(player, msg);
				// A dropped outbound packet is simply not written onward.
				if (packet != null) super.write(ctx, packet, promise);
			}
		});
	}
}
