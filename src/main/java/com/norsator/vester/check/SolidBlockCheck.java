/*
 * On each position packet, finds the solid block nearest the player among the eight horizontal
 * neighbours of the block under the player's feet. It then broadcasts that block's face and the
 * player's horizontal distance to its center. getSurroundingBlocks supplies the neighbours,
 * toBlockCenter and distance measure in x and z only, and a tie keeps the face that comes first in
 * the array.
 */
package com.norsator.vester.check;

import com.norsator.vester.FlaggedLocation;
import com.norsator.vester.PlayerState;
import com.norsator.vester.data.PlayerWrapper;
import com.norsator.vester.math.Vector2d;
import com.norsator.vester.protocol.PacketType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class SolidBlockCheck extends CheckHandler {
    
    public SolidBlockCheck(CheckConfig config) {
        super(config);
    }

    @Override
    public void check(PlayerWrapper player, FlaggedLocation flagged, Object p, PacketType packetType) {
    	double x = flagged.getX(), y = flagged.getY(), z = flagged.getZ();
        boolean onGround = flagged.isFlagged();
        // The location is shifted down one inside getSurroundingBlocks, so these are the
        // neighbours of the block below the feet, in E, S, W, N, NE, NW, SE, SW order.
        Entry<BlockFace, Block>[] entry = getSurroundingBlocks(flagged);
        
        // The same one-block-down position is the reference point. Only its x and z reach the
        // distance math.
        Location aLoc = flagged.clone().add(0, -1, 0);
        
        // Find player orientation
    	double minimumDistance = Double.MAX_VALUE;
    	BlockFace nearestFace = null;
    	Vector2d nearestBlock = new Vector2d();
    	Vector2d aVec = Vector2d.fromLocation(aLoc);
    	
    	// Non-solid neighbours are skipped. min only changes when a strictly closer block appears,
    	// so at equal distance the earlier face wins (E before S). For example, a player at x 0.2,
    	// z 0.5 measures 1.3 to the east center (1.5, 0.5) and 0.7 to the west center (-0.5, 0.5),
    	// so WEST is chosen.
    	for(int i = 0; i < entry.length; i++) {
    		if(!entry[i].getValue().getType().isSolid()) continue;
    		Location tLoc = entry[i].getValue().getLocation();
    		double min = Math.min(minimumDistance, distance(Vector2d.fromLocation(aLoc), toBlockCenter(tLoc)));
    		if(min != minimumDistance) {
    			nearestFace = entry[i].getKey();
    			// Stores the block's raw location, not its center; it is centered again just
    			// before the distance step.
    			nearestBlock =  Vector2d.fromLocation(tLoc);    		
    		}
    		minimumDistance = min;
    	}
    	// No solid block around: nothing to broadcast.
    	if(nearestFace == null)
    		return;
    	
        double dist = 0.0;
        // find the distance from the center of the block
       
        Vector2d toPlaceVec = toBlockCenter(nearestBlock);        
        // If the nearest block shares the player's x block, it lies north or south, and only the z
        // gap counts. If it shares the z block, it lies east or west, and only the x gap counts.
        // Diagonal blocks use the straight-line distance. The square root of a square is the
        // absolute gap, so the west example gives 0.7.
        if(nearestBlock.getFloorX() == aVec.getFloorX() && nearestBlock.getFloorZ() != aVec.getFloorZ()) {
        	dist = Math.sqrt(square(toPlaceVec.getZ() - aVec.getZ()));
        } else if(nearestBlock.getFloorX() != aVec.getFloorX() && nearestBlock.getFloorZ() == aVec.getFloorZ()) {
        	dist = Math.sqrt(square(toPlaceVec.getX() - aVec.getX()));
        } else {
        	dist = distance(toPlaceVec, aVec);
        }
        
        // Broadcasts the face name and the unrounded distance, for example "WEST 0.7".
        Bukkit.broadcastMessage(nearestFace.name() + " " + dist);
    }
    
    /**
     * Get the center of a location
     * 
     * @param location
     * @return Center of the location
     */
    public Vector2d toBlockCenter(Location location) {
    	// Moves x and z to getFloorX and getFloorZ plus 0.5. For a block location with whole
    	// coordinates 2 and -1, this gives 2.5 and -0.5.
    	Vector2d v2d = Vector2d.fromLocation(location);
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
    
    /**
     * Horizontal Euclidean distance over x and z only; y plays no part.
     */
    public static double distance(Vector2d vec1, Vector2d vec2) {
    	return Math.sqrt(square(vec1.getX() - vec2.getX()) + square(vec1.getZ() - vec2.getZ()));
    }
    
    /**
     * The cast truncates toward zero. For a non-whole negative value, the sign bit (1) is
     * subtracted to reach the floor: 2.7 gives 2, -2.3 gives -2 - 1 = -3, and -2.0 stays -2.
     */
    public static int floor(double value) {
        final int i = (int) value;
        return i == value ? i : i - (int) (Double.doubleToRawLongBits(value) >>> 63);
    }
    
    /**
     * Standalone entry point that prints the block-centered form of a fixed sample vector.
     */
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
    	Location l = location.clone().add(0, -1, 0);
    	
    	// Java cannot create a generic array, so a raw BlockFaceEntry array is assigned to the
    	// generic type; the unchecked suppression covers this.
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
		// Reacts only to plain position and position-plus-look packets.
		return Arrays.asList(new PacketType[] { PacketType.POSITION, PacketType.POSITION_LOOK });
	}

	@Override
	public List<PlayerState> getConditions() {
		return new ArrayList<PlayerState>();
	}	
}
