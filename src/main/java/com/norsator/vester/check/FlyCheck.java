package com.norsator.vester.check;

import com.norsator.vester.AntiCheatPlugin.CheckType;
import com.norsator.vester.FlaggedLocation;
import com.norsator.vester.PacketIds;
import com.norsator.vester.PlayerState;
import com.norsator.vester.data.PlayerProfile;
import com.norsator.vester.data.PlayerWrapper;
import com.norsator.vester.math.Vector2d;
import com.norsator.vester.plugin.Sky;
import com.norsator.vester.protocol.PacketType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class FlyCheck extends CheckHandler {
    
    protected String fieldName;
    
    /**
     * Only a FlyConfig is accepted because the field name is read from it.
     */
    public FlyCheck(CheckConfig config) {
        super(config);
        if(!(config instanceof FlyConfig))
            throw new IllegalArgumentException("The config must be a FlyConfiguration");
        
        this.fieldName = ((FlyConfig) config).getFieldName();
    }

    @Override
    public void check(PlayerWrapper player, FlaggedLocation flag, Object p, PacketType t) {
        final PlayerProfile profile = (PlayerProfile) player;
        if(!profile.checkSafeTimeout())
            return;
        
        // Touching a block arms a countdown of 10 under LIQUID_COUNTDOWN and skips the check.
        if(profile.isTouchingBlock()) {
            profile.putValue(PacketIds.LIQUID_COUNTDOWN, 10);
            return;
        }

        // Each later call decrements the countdown. Calls that find 10 down to 2 return, so 9
        // airborne calls are skipped. The call that finds 1 clears the key and goes on.
        final Object object = profile.getValue(PacketIds.LIQUID_COUNTDOWN);
        if(object != null) {
            int current = (int) object;
            if(--current == 0)
                profile.putValue(PacketIds.LIQUID_COUNTDOWN, null);
            else {
                profile.putValue(PacketIds.LIQUID_COUNTDOWN, current);
                return;
            }
        }
        
        // LAST_POSITION must already hold a FlaggedLocation. It is read without a null check.
        final FlaggedLocation lastFl = (FlaggedLocation) profile.getValue(PacketIds.LAST_POSITION);
        final double y1 = flag.getY();
        final double y2 = lastFl.getY();
        final long now = System.currentTimeMillis();
        Object time = profile.getValue(PacketIds.TAKE_OFF_TIME);
        if(time == null) {
            profile.putValue(PacketIds.TAKE_OFF_TIME, 0);
            time = 0;
        }
        
        
        if(!profile.isOnGround() && flag.isFlagged())
            processFlyTick(profile);
        
        final long value = (now - ((Number) time).longValue());
        // While TAKE_OFF_TIME holds 0, value equals now and the method returns here. The 700 ms
        // branch needs a non-zero time stored under that key.
        if(value == now) {
            time = 0;
            return;
        } else if(value > 700 && y1 >= y2) {
            processFlyTick(profile);
        }

    }
    
    public double filter(double a, double b) {
    	return a;
    }

    /**
     * Count a fly tick, send an alert once enough ticks are collected and
     * ban the player when autoban is on and the limit is reached.
     */
    public void processFlyTick(PlayerWrapper player) {
        if(player.getValue(PacketIds.FLY_TICKS) == null)
            player.putValue(PacketIds.FLY_TICKS, 0);
        // FLY_TICKS counts ticks since the last alert.
        player.putValue(PacketIds.FLY_TICKS, (int) player.getValue(PacketIds.FLY_TICKS) + 1);
        // With a limit of 5, the fifth tick adds 5 to the running total under FLY_TICK_TOTAL,
        // resets FLY_TICKS and alerts with amount 5. The tenth tick alerts with 10. A limit of 0 or
        // less alerts on every tick.
        if((int) player.getValue(PacketIds.FLY_TICKS) >= getMiniAlertLimit()) {
            if(player.getValue(PacketIds.FLY_TICK_TOTAL) == null)
                player.putValue(PacketIds.FLY_TICK_TOTAL, 0);
            final int current = (int) player.getValue(PacketIds.FLY_TICK_TOTAL) + ((int) player.getValue(PacketIds.FLY_TICKS));
            player.putValue(PacketIds.FLY_TICK_TOTAL, current);
            player.putValue(PacketIds.FLY_TICKS, 0);
            new Alert(CheckType.FLY, new Date(), player).sendAlert(player.getName(), current);
        }
        
        // FLY_ALERTS counts the alerts (FLY_TICKS is back at 0 right after one) and is never reset
        // here. Once it reaches the limit, every further tick calls ban again.
        if(isAutoban()) {
            if(player.getValue(PacketIds.FLY_ALERTS) == null)
                player.putValue(PacketIds.FLY_ALERTS, 0);
            final int alertCount = (int) player.getValue(PacketIds.FLY_ALERTS) + ((int) player.getValue(PacketIds.FLY_TICKS) == 0 ? 1 : 0);
            player.putValue(PacketIds.FLY_ALERTS, alertCount);
            if(alertCount >= getAutobanMiniAlerts()) {
                player.ban(Sky.core.getBanMessage().replace("%r", "fly"), getBanTime().getExpiry());
            }
        }
    }
    
	private double round(double value) {
		return Math.floor(value * 100)  / 100;
	}
    
    /**
     * Get the center of a location
     * 
     * @param location
     * @return Center of the location
     */
    public Vector2d toBlockCenter(Location location) {
    	Vector2d v2d = Vector2d.fromLocation(location);
    	// With floors 0 and -1, the centre is (0.5, -0.5).
    	v2d.setX(v2d.getFloorX() + 0.5);
    	v2d.setZ(v2d.getFloorZ() + 0.5);
    	return v2d;
    }
    
    public Vector2d toBlockCenter(Vector2d v2d) {
    	Vector2d result = v2d.copy();
    	result.setX(result.getFloorX() + 0.5);
    	result.setZ(result.getFloorZ() + 0.5);
    	return result;    	
    }
    
    public static double distance(Vector2d vec1, Vector2d vec2) {
    	// Horizontal distance over X and Z only. Height is ignored.
    	return Math.sqrt(square(vec1.getX() - vec2.getX()) + square(vec1.getZ() - vec2.getZ()));
    }
    
    public static int floor(double value) {
        final int i = (int) value;
        // The cast truncates toward zero. For a negative non-integer the sign bit steps one lower,
        // so -0.47 gives 0 - 1 = -1 while 2.5 gives 2. Values outside int range saturate.
        return i == value ? i : i - (int) (Double.doubleToRawLongBits(value) >>> 63);
    }
    
    public static void main(String[] args) {
    	Vector2d a = new Vector2d(0.588, -0.47);
    	a.setX(a.getFloorX() + 0.5);
    	a.setZ(a.getFloorZ() + 0.5);
    	
    	System.out.println(a);
	}
    
    /**
     * Get the square of a number
     * 
     * @param num Number
     * @return Squared number
     */
    public static double square(double num) {
    	return num * num;
    }
    
    /**
     * Get the blocks around the block below the location, in order E, S, W, N, NE, NW, SE, SW.
     * 
     * @param location Starting location
     * @return Block array
     */
    @SuppressWarnings("unchecked")
	public Entry<BlockFace, Block>[] getSurroundingBlocks(Location location) {
    	// Works on a clone, so the caller's location is not moved.
    	Location l = location.clone().add(0, -1, 0);
    	
    	// A generic array cannot be created directly, so the raw type is used and the unchecked
    	// warning is suppressed.
    	Entry<BlockFace, Block>[] entry = new BlockFaceEntry[8];
    	entry[0] = new BlockFaceEntry<BlockFace, Block>(BlockFace.EAST, l.getBlock().getRelative(BlockFace.EAST));
    	entry[1] = new BlockFaceEntry<BlockFace, Block>(BlockFace.SOUTH, l.getBlock().getRelative(BlockFace.SOUTH));
    	entry[2] = new BlockFaceEntry<BlockFace, Block>(BlockFace.WEST, l.getBlock().getRelative(BlockFace.WEST));
    	entry[3] = new BlockFaceEntry<BlockFace, Block>(BlockFace.NORTH, l.getBlock().getRelative(BlockFace.NORTH));
    	entry[4] = new BlockFaceEntry<BlockFace, Block>(BlockFace.NORTH_EAST, l.getBlock().getRelative(BlockFace.NORTH_EAST));
    	entry[5] = new BlockFaceEntry<BlockFace, Block>(BlockFace.NORTH_WEST, l.getBlock().getRelative(BlockFace.NORTH_WEST));
    	entry[6] = new BlockFaceEntry<BlockFace, Block>(BlockFace.SOUTH_EAST, l.getBlock().getRelative(BlockFace.SOUTH_EAST));
    	entry[7] = new BlockFaceEntry<BlockFace, Block>(BlockFace.SOUTH_WEST, l.getBlock().getRelative(BlockFace.SOUTH_WEST));
    	
    	return entry;
    }
    
    /**
     * Simple key/value entry for a block face and its block.
     *
     * @param <K> Key
     * @param <V> Value
     */
    private static class BlockFaceEntry<K, V> implements Entry<K, V> {

    	private K key;
    	private V value;

    	public BlockFaceEntry(K key, V value) {
    		this.key = key;
    		this.value = value;
    	}

    	@Override
    	public K getKey() {
    		return key;
    	}

    	@Override
    	public V getValue() {
    		return value;
    	}

    	@Override
    	public V setValue(V value) {
    		this.value = value;
    		return value;
    	}

    }

	@Override
	public List<PacketType> getPacketTypes() {
		return Arrays.asList(new PacketType[] { PacketType.POSITION, PacketType.POSITION_LOOK });
	}

	@Override
	public List<PlayerState> getConditions() {
		return Arrays.asList(new PlayerState[] { PlayerState.IN_COMBAT, PlayerState.IN_TELEPORT, PlayerState.IN_LIQUID });
	}	
}
