package com.norsator.vester.protocol;

/**
 * One implementation per server version; ProtocolManager chooses which one to build.
 */
public interface PacketInjector {
	
	/**
	 * Start injecting packets
	 */
	void start();
	
	/**
	 * Set a protocol adapter
	 * @param adapter the Protocol Adapter to use
	 */
	void setAdapter(ProtocolAdapter adapter);
	
}
