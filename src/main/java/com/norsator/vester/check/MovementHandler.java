package com.norsator.vester.check;

import com.norsator.vester.FlaggedLocation;
import com.norsator.vester.PlayerState;
import com.norsator.vester.Reflection;
import com.norsator.vester.data.PlayerProfile;
import com.norsator.vester.plugin.Sky;
import com.norsator.vester.protocol.PacketType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class MovementHandler extends PacketCheck {

	/*
	 * Class fields
	 */

	/** The checks to apply */
	private ArrayList<CheckHandler> checks;

	/** The name of the 'onGround' field depending on server version */
	private String onGroundName;

	/*
	 * Class constructors
	 */

	/**
	 * Create a new instance of this class
	 * @param checks the checks that are loaded
	 */
	public MovementHandler(ArrayList<CheckHandler> checks) {
		this.checks = checks;
		// A 1.7 server selects "g" and every other version selects "f".
		this.onGroundName = Reflection.getServerVersion().startsWith("v1_7_") ? "g" : "f";
	}

	/*
	 * Class methods
	 */

	/*
	 * Overridden PacketCheck methods
	 */

	/**
	 * @see {@link PacketCheck#handlePacket(Player, Object, PacketType)}
	 */
	@Override
	public void handlePacket(Player player, Object packet, PacketType packetType) throws Exception {
		/*
		 * Util variables
		 */
		PlayerProfile data = (PlayerProfile) Sky.getPlayerData(player);
		FlaggedLocation currentFrom = null;

		/*
		 * Below is where the data is extracted from the incoming packets
		 */

		/*
		 * Positioning packets
		 */
		if(packetType == PacketType.POSITION || packetType == PacketType.POSITION_LOOK) {
			// position
			double x = (double) Reflection.getFieldValue(packet, packet.getClass().getSuperclass(), "x");
			double y = (double) Reflection.getFieldValue(packet, packet.getClass().getSuperclass(), "y");
			double z = (double) Reflection.getFieldValue(packet, packet.getClass().getSuperclass(), "z");
			// player state
			boolean onGround = (boolean) Reflection.getFieldValue(packet, packet.getClass().getSuperclass(), this.onGroundName);
			FlaggedLocation to = new FlaggedLocation(data.getWorld(), x, y, z, onGround);
			currentFrom = to;
			data.putValue(150, to);
		}
		/*
		 * Rotation packets
		 */
		if(packetType == PacketType.LOOK || packetType == PacketType.POSITION_LOOK) {
			// rotation
			float yaw = (float) Reflection.getFieldValue(packet, packet.getClass().getSuperclass(), "yaw");
			float pitch = (float) Reflection.getFieldValue(packet, packet.getClass().getSuperclass(), "pitch");
			// apply values
			if(currentFrom != null) {
				// For POSITION_LOOK the rotation goes onto the location just built, so position
				// and rotation end up in one entry under 150.
				currentFrom.setYaw(yaw);
				currentFrom.setPitch(pitch);
				data.putValue(150, currentFrom);
			} else {
				// check if previous location exists
				FlaggedLocation from = (FlaggedLocation) data.getValue(150);
				if(from == null) {
					// With no stored location yet, fall back to the profile's current location,
					// flagged as on ground.
					from = new FlaggedLocation(data.getLocation(),true);
				}
				// apply rotation to latest location
				currentFrom = applyRotation(from, yaw, pitch);
				data.putValue(150, currentFrom);
			}
		}

		// Make sure previous was set
		if(data.getValue(144) == null) {
			// On the first packet previous equals current, so the XOR below yields false and no
			// ground change is recorded.
			data.putValue(144,data.getValue(150));
		}
		FlaggedLocation previousFrom = (FlaggedLocation) data.getValue(144);

		// Boolean indicating whether onGround status changed from incoming packet through XOR
		boolean onGroundStatusChanged = previousFrom.isFlagged() ^ currentFrom.isFlagged();
		data.putValue(149, onGroundStatusChanged);

		// Register player states
		if(onGroundStatusChanged && previousFrom.isFlagged()) {
			// Key 145 holds the take-off time while airborne; on landing it moves to 148 and
			// resets to 0.
			data.putValue(145, System.currentTimeMillis());
		} else if(onGroundStatusChanged && currentFrom.isFlagged()) {
			data.putValue(148, data.getValue(145));
			data.putValue(145, (long) 0);
		}
		if(data.getValue(145) == null) {
			data.putValue(145, (long) 0);
		}
		// Liquid state
		if(data.isLiquidAt(currentFrom)) {
			data.putValue(141, PlayerState.IN_LIQUID);
			// Key 140 is reset to 10 on every packet spent in liquid.
			data.putValue(140, 10);
		} else {
			data.putValue(141, PlayerState.OUT_LIQUID);
		}
		// Setting player states
		ArrayList<PlayerState> playerStates = new ArrayList<>();
		playerStates.add((PlayerState) data.getValue(147));
		playerStates.add((PlayerState) data.getValue(141));
		playerStates.add((PlayerState) data.getValue(146));

		data.updatePosition();

		// Checks are skipped here, but the previous location still advances so the next comparison
		// uses this packet.
		if(!data.checkSafeTimeout()) {
			// Cancel all checks and update states
			data.putValue(144, data.getValue(150));
			return;
		}

		// Cycle through checks and execute when criteria match
		for(CheckHandler check : this.checks) {
			// Check the check's state
			if(check.isEnabled() && check.getPacketTypes().contains(packetType)) {
				// Check contents of currentState against checkState
				boolean stateIsSafe = true;
				for(PlayerState state : playerStates) {
					// Any one current state listed in the check's conditions skips that check.
					if(check.getConditions().contains(state)) {
						stateIsSafe = false;
					}
				}
				if(stateIsSafe) {
					// Execute check using parameters
					check.check(data, currentFrom, packet, packetType);
				}
			}
		}
		// Update previous location before next packet arrives
		data.putValue(144, data.getValue(150));
		return;
	}

	// Manipulate location for rotation matters.
	private FlaggedLocation applyRotation(FlaggedLocation location, float yaw, float pitch) {
		location.setYaw(yaw);
		location.setPitch(pitch);
		return location;
	}

	/**
	 * @see {@link PacketCheck#getPacketTypes()}
	 */
	@Override
	public List<PacketType> getPacketTypes() {
		// Only these three types guarantee that one of the two blocks below sets currentFrom
		// before it is dereferenced.
		return Arrays.asList(PacketType.POSITION, PacketType.POSITION_LOOK, PacketType.LOOK);
	}

}
