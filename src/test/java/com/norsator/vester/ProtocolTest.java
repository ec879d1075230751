/*
 * Tests the packet injector on the 1.8 server. It checks that each player's channel gets
 * vester_injector just ahead of packet_handler, and that movement packets reach the profile cache
 * and the server. It also checks that an adapter returning null keeps a packet from the server,
 * and that refresh re-hooks a stripped pipeline.
 */
package com.norsator.vester;

import static org.junit.Assert.assertEquals;

import com.norsator.vester.protocol.ProtocolAdapter;
import com.norsator.vester.protocol.ProtocolManager;
import com.norsator.vester.plugin.Sky;

import io.netty.channel.ChannelPipeline;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProtocolTest {
	private static TestServer t;

	@BeforeClass
	public static void start() throws Exception {
		t = new TestServer("protocol", TestServer.config(0, 2, false, false));
	}

	private static ChannelPipeline pipeline(String name) {
		// Reaches the Netty pipeline of a player's channel through the server's connection
		// objects.
		return t.player(name).getHandle().playerConnection.networkManager.channel.pipeline();
	}

	@Test
	public void movementPacketsReachTheMovementHandlerThenTheServer() throws Exception {
		t.run("join Steve", "move Steve 2.5 64 -1.5 true", "look Steve 90 10");
		// Key 150 of the cache holds the last FlaggedLocation; the position comes from the move
		// packet and the yaw and pitch from the look packet.
		FlaggedLocation last = (FlaggedLocation) t.profile("Steve").getValue(150);
		assertEquals(Arrays.asList(2.5, 64.0, -1.5, 90f, 10f), Arrays.asList(last.getX(), last.getY(), last.getZ(), last.getYaw(), last.getPitch()));
		assertEquals(2.5, t.player("Steve").getLocation().getX(), 0);
		// The handler must sit first, right before the server's own packet_handler.
		assertEquals(Arrays.asList("vester_injector", "packet_handler"), pipeline("Steve").names().subList(0, 2));
	}

	@Test
	public void anAdapterThatReturnsNullKeepsThePacketFromTheServer() throws Exception {
		// The adapter stays registered for the rest of the class, so it drops packets only of the
		// player named Dropped.
		ProtocolManager.instance.getHandler().addAdapter(new ProtocolAdapter() {
			@Override
			public Object onPacketInAsync(Player player, Object packet) {
				return player.getName().equals("Dropped") ? null : packet;
			}
		});
		t.run("join Dropped", "move Dropped 7.5 64 0.5 true");
		// The move to x 7.5 never reached the server, so the player stays at x 0.5.
		assertEquals(0.5, t.player("Dropped").getLocation().getX(), 0);
	}

	@Test
	public void refreshProtocolHooksOnlyThePlayersNotHookedYet() throws Exception {
		t.run("join Alex");
		pipeline("Alex").remove("vester_injector");
		// The first refresh re-adds the handler and the second finds it and skips, so exactly one
		// sits before packet_handler.
		Sky.core.refreshProtocol();
		Sky.core.refreshProtocol();
		assertEquals(Arrays.asList("vester_injector", "packet_handler"), pipeline("Alex").names().subList(0, 2));
	}

	@Test
	public void hitBoxIsThePlayersBoundingBox() throws Exception {
		t.run("join Box", "move Box 2.5 70 -1.5 true");
		HitBox box = new HitBox(Sky.getPlayerData(t.player("Box")));
		// The box reaches 0.3 either side of x and z and 1.8 above the feet. At x 2.5, z -1.5 and
		// y 70 that is 2.2 to 2.8, -1.8 to -1.2, and 70.0 to 71.8.
		assertEquals("2.2,70.0,-1.8", box.getMin().toString());
		assertEquals("2.8,71.8,-1.2", box.getMax().toString());
	}
}
