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
	 * Add a protocol adapter; every added adapter sees each packet
	 * @param adapter the Protocol Adapter to use
	 */
	void addAdapter(ProtocolAdapter adapter);
	
	/**
	 * Hook the online players that are not hooked yet
	 */
	void refresh();
	
}
