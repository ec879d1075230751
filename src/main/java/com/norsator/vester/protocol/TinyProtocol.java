package com.norsator.vester.protocol;

import com.norsator.vester.Reflection;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

/**
 * The version-independent part of a packet injector: it finds each player's channel and hands
 * every packet through the added adapters. The subclass adds the handler with its server's Netty.
 */
public abstract class TinyProtocol implements PacketInjector, Listener {
	/**
	 * Name of the added handler, placed before the server's "packet_handler".
	 */
	protected static final String HANDLER_NAME = "vester_injector";
	
	private final Plugin plugin;
	private final Class<?> channelType;
	private final List<ProtocolAdapter> adapters = new CopyOnWriteArrayList<ProtocolAdapter>();
	
	protected TinyProtocol(Plugin plugin, Class<?> channelType) {
		this.plugin = plugin;
		this.channelType = channelType;
	}
	
	@Override
	public void start() {
		Bukkit.getPluginManager().registerEvents(this, plugin);
		refresh();
	}
	
	@Override
	public void addAdapter(ProtocolAdapter adapter) {
		adapters.add(adapter);
	}
	
	@Override
	public void refresh() {
		for (Player player : Bukkit.getOnlinePlayers())
			inject(player);
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		inject(event.getPlayer());
	}
	
	private void inject(Player player) {
		try {
			Object networkManager = Reflection.getFieldValue(Reflection.getFieldValue(Reflection.getHandle(player), "playerConnection"), "networkManager");
			for (Field field : networkManager.getClass().getDeclaredFields()) {
				if (channelType.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					hook(player, field.get(networkManager));
					return;
				}
			}
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the handler to the channel's pipeline, unless it is there already.
	 */
	protected abstract void hook(Player player, Object channel);
	
	/**
	 * @return the packet to pass on, or null to drop it
	 */
	protected Object packetIn(Player player, Object packet) {
		for (ProtocolAdapter adapter : adapters) {
			if (packet == null) return null;
			packet = adapter.onPacketInAsync(player, packet);
		}
		return packet;
	}
	
	protected Object packetOut(Player player, Object packet) {
		for (ProtocolAdapter adapter : adapters) {
			if (packet == null) return null;
			packet = adapter.onPacketOutAsync(player, packet);
		}
		return packet;
	}
}
