package com.norsator.vester.check;

import com.norsator.vester.FlaggedLocation;
import com.norsator.vester.PacketIds;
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
			data.putValue(PacketIds.CURRENT_POSITION, to);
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
				// and rotation end up in one entry under CURRENT_POSITION.
				currentFrom.setYaw(yaw);
				currentFrom.setPitch(pitch);
				data.putValue(PacketIds.CURRENT_POSITION, currentFrom);
			} else {
				// check if previous location exists
				FlaggedLocation from = (FlaggedLocation) data.getValue(PacketIds.CURRENT_POSITION);
				if(from == null) {
					// With no stored location yet, fall back to the profile's current location,
					// flagged as on ground.
					from = new FlaggedLocation(data.getLocation(),true);
				}
				// apply rotation to latest location
				currentFrom = applyRotation(from, yaw, pitch);
				data.putValue(PacketIds.CURRENT_POSITION, currentFrom);
			}
		}

		// Make sure previous was set
		if(data.getValue(PacketIds.LAST_POSITION) == null) {
			// On the first packet previous equals current, so the XOR below yields false and no
			// ground change is recorded.
			data.putValue(PacketIds.LAST_POSITION, data.getValue(PacketIds.CURRENT_POSITION));
		}
		FlaggedLocation previousFrom = (FlaggedLocation) data.getValue(PacketIds.LAST_POSITION);

		// Boolean indicating whether onGround status changed from incoming packet through XOR
		boolean onGroundStatusChanged = previousFrom.isFlagged() ^ currentFrom.isFlagged();
		data.putValue(PacketIds.GROUND_CHANGED, onGroundStatusChanged);

		// Register player states
		if(onGroundStatusChanged && previousFrom.isFlagged()) {
			// TAKE_OFF_TIME holds the take-off time while airborne; on landing it moves to
			// LAST_TAKE_OFF_TIME and resets to 0.
			data.putValue(PacketIds.TAKE_OFF_TIME, System.currentTimeMillis());
		} else if(onGroundStatusChanged && currentFrom.isFlagged()) {
			data.putValue(PacketIds.LAST_TAKE_OFF_TIME, data.getValue(PacketIds.TAKE_OFF_TIME));
			data.putValue(PacketIds.TAKE_OFF_TIME, 0L);
		}
		if(data.getValue(PacketIds.TAKE_OFF_TIME) == null) {
			data.putValue(PacketIds.TAKE_OFF_TIME, 0L);
		}
		// Liquid state
		if(data.isLiquidAt(currentFrom)) {
			data.putValue(PacketIds.LIQUID_STATE, PlayerState.IN_LIQUID);
			// LIQUID_COUNTDOWN is reset to 10 on every packet spent in liquid.
			data.putValue(PacketIds.LIQUID_COUNTDOWN, 10);
		} else {
			data.putValue(PacketIds.LIQUID_STATE, PlayerState.OUT_LIQUID);
		}
		// Setting player states
		ArrayList<PlayerState> playerStates = new ArrayList<>();
		playerStates.add((PlayerState) data.getValue(PacketIds.TELEPORT_STATE));
		playerStates.add((PlayerState) data.getValue(PacketIds.LIQUID_STATE));
		playerStates.add((PlayerState) data.getValue(PacketIds.COMBAT_STATE));

		data.updatePosition();

		// Checks are skipped here, but the previous location still advances so the next comparison
		// uses this packet.
		if(!data.checkSafeTimeout()) {
			// Cancel all checks and update states
			data.putValue(PacketIds.LAST_POSITION, data.getValue(PacketIds.CURRENT_POSITION));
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
		data.putValue(PacketIds.LAST_POSITION, data.getValue(PacketIds.CURRENT_POSITION));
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
