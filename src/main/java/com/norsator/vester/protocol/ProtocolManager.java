package com.norsator.vester.protocol;

import com.norsator.vester.Reflection;
import com.norsator.vester.protocol.v1_7_R4.TinyProtocolLess;
import com.norsator.vester.protocol.v1_8More.TinyProtocolMore;

import org.bukkit.plugin.Plugin;

/**
 * Picks the packet injector matching the server version
 */
public class ProtocolManager {
	
	/**
	 * Binded protocol handler
	 */
	private PacketInjector handler;
	
	public static ProtocolManager instance;
	
	public ProtocolManager(final Plugin plugin){
		
		// Published before the injector is built; a later construction replaces it.
		instance = this;
		
		// A 1.7 version string picks TinyProtocolLess; all others get TinyProtocolMore.
		if(Reflection.getVersion().startsWith("1_7_"))
			this.handler = new TinyProtocolLess(plugin);
		else
			this.handler = new TinyProtocolMore(plugin);
		this.handler.start();
	}
	
	public PacketInjector getHandler(){
		return handler;
	}
}
