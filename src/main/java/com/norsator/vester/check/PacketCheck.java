/*
 * Base for checks that react to raw packets. Constructing a subclass registers an anonymous
 * ProtocolAdapter with the protocol handler. That adapter passes both incoming and outgoing
 * packets to handlePacket when the packet's class simple name matches a PacketType name, ignoring
 * case, and that type is in getPacketTypes. Subclasses supply both abstract methods.
 */
package com.norsator.vester.check;

import com.norsator.vester.protocol.PacketType;
import com.norsator.vester.protocol.ProtocolAdapter;
import com.norsator.vester.protocol.ProtocolManager;

import java.util.List;

import org.bukkit.entity.Player;

public abstract class PacketCheck extends ProtocolAdapter {
		
	public PacketCheck() {
		ProtocolManager.instance.getHandler().addAdapter(new ProtocolAdapter(){
			
			@Override
	        public Object onPacketInAsync(Player sender, Object packet) {
	            // A null type list skips matching, and the packet goes straight to the superclass
	            // method.
	            if (getPacketTypes() == null)
	                return super.onPacketInAsync(sender, packet);
	            for(final PacketType p : PacketType.values()) {
	            	if(packet.getClass().getSimpleName().equalsIgnoreCase(p.getName()) && getPacketTypes().contains(p)) {
	            		try {
							// Exceptions from handlePacket are printed and swallowed, so the
							// packet still reaches the superclass return.
							handlePacket(sender, packet, p);
						} catch (Exception e) {
							e.printStackTrace();
						}
	            	
	            		// Only the first matching PacketType is handled for each packet.
	            		break;
	            	}
	            }
	            return super.onPacketInAsync(sender, packet);
	        }
	        
			@Override
			public Object onPacketOutAsync(Player sender, Object packet) {
				if (getPacketTypes() == null)
	                return super.onPacketOutAsync(sender, packet);
	            for(final PacketType p : PacketType.values()) {
	            	if(packet.getClass().getSimpleName().equalsIgnoreCase(p.getName()) && getPacketTypes().contains(p)) {
	            		try {
							handlePacket(sender, packet, p);
						} catch (Exception e) {
							e.printStackTrace();
						}
	            	
	            		break;
	            	}
	            }
	            return super.onPacketOutAsync(sender, packet);
			}
		});
	}

	public abstract void handlePacket(Player sender, Object packet, PacketType packetType) throws Exception;
	
    public abstract List<PacketType> getPacketTypes();
    
}
