package com.norsator.vester;

public class PacketIds {
	/**
	 * Ids from PACKET_MOVE on are consecutive, so inserting a constant shifts every later value.
	 */
	public static final int
	
	PACKET_HANDSHAKE = 140,
	PACKET_LOGIN = 141,
	PACKET_STATUS = 142,
	PACKET_PING = 99,
	PACKET_MOVE = 143,
	PACKET_ACTION = PACKET_MOVE + 1,
	PACKET_CHAT = PACKET_ACTION + 1,
	PACKET_COMBAT = PACKET_CHAT + 1,
	PACKET_SAFE_ZONE = PACKET_COMBAT + 1,
	PACKET_TELEPORT = PACKET_SAFE_ZONE + 1,
	PACKET_LIQUID = PACKET_TELEPORT + 1,
	PACKET_RESPAWN = PACKET_LIQUID + 1;
}
