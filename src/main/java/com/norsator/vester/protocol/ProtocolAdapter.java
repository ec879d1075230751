package com.norsator.vester.protocol;

import org.bukkit.entity.Player;

public abstract class ProtocolAdapter {
	
	/**
	 * Hook for incoming packets, which may be called from any thread
	 * @return the packet to pass on, by default the given one
	 */
	public Object onPacketInAsync( Player player, Object packet){
		return packet;
	}
	
	/**
	 * Counterpart of onPacketInAsync for outgoing packets; by default returns the packet
	 * unchanged.
	 */
	public Object onPacketOutAsync( Player player, Object packet){
		return packet;
	}
}
