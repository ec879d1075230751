/*
 * Keeps per-player state for a Bukkit plugin: a key-value cache locked on itself, the current and
 * last positions, ground and liquid flags worked out from nearby blocks, and pending alerts saved
 * as a JSON array in a per-player alerts.data file. Two static maps hold profiles of online and
 * unloaded players. getOrCreate moves a profile from inactive back to active and rebinds it, while
 * unload flushes pending alerts to disk before parking the profile. Gson is chosen at construction
 * by server version and held as Object, so each serializer call branches on modernGson.
 * updatePosition reads positions from the cache, and updateLiquidState then recomputes grounding,
 * standing blocks, liquid state and the touching flag.
 */
package com.norsator.vester.data;

import com.google.common.io.Files;
import com.norsator.vester.FlaggedLocation;
import com.norsator.vester.PacketIds;
import com.norsator.vester.PlayerState;
import com.norsator.vester.Reflection;
import com.norsator.vester.alert.AlertType;
import com.norsator.vester.check.Alert;
import com.norsator.vester.math.Vector2d;
import com.norsator.vester.profile.AlertProfile;
import com.norsator.vester.plugin.Sky;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.com.google.gson.Gson;
import net.minecraft.util.com.google.gson.GsonBuilder;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class PlayerProfile extends PlayerWrapper implements AlertProfile {
	public enum BlockCategory {
		SOLID, TRANSPARANT, LIQUID;
	}
	
	/**
	 * Keyed by player UUID. The constructor inserts itself here, and getOrCreate and unload move
	 * entries between this map and inactiveProfiles.
	 */
	public static final HashMap<UUID, PlayerProfile> activeProfiles = new HashMap<UUID, PlayerProfile>();
	/**
	 * Profiles kept after unload, so the cache and alerts file binding survive a rejoin without
	 * building a new profile.
	 */
	public static final HashMap<UUID, PlayerProfile> inactiveProfiles = new HashMap<UUID, PlayerProfile>();
	
	/**
	 * getValue, putValue, containsKey and removeValue synchronize on this instance. getCache hands
	 * out the same object, so outside code touching it needs the same lock to match.
	 */
	private final DataMap cache = new DataMap();
	
	/**
	 * Pending alerts not yet on disk. flushAlerts merges them into the file and clears them, and
	 * getAllAlerts returns the archive followed by these.
	 */
	private final ArrayList<Alert> alerts = new ArrayList<Alert>();
	
	private File alertsFile;
	private File playerFolder;
	
	/**
	 * Typed as Object because the Gson class differs by server build (net.minecraft's copy or
	 * com.google.gson). modernGson tells each use which class to cast to.
	 */
	private Object gson;
	
	private boolean onGround;
	private boolean modernGson;
	private boolean inLiquid;
	private boolean touchingBlock;
	
	private FlaggedLocation lastPosition, currentPosition;
	
	private long lastUpdate;
	
	/**
	 * Blocks found under the player by the last updateLiquidState. The array is empty when none
	 * was recorded, never null.
	 */
	private Block[] standingBlocks;
	
	/**
	 * super(p) must run first, because resetStates and updatePosition read the bound player's
	 * location.
	 */
	public PlayerProfile(Player p) {
		super(p);
		this.onGround = p.isOnGround();
		lastUpdate = 0L;
		this.currentPosition = new FlaggedLocation(p.getLocation(), p.isOnGround());
		// Both fields start as the same instance until updatePosition replaces them from the
		// cache.
		this.lastPosition = currentPosition;
		this.inLiquid = false;
		this.standingBlocks = new Block[0];
		this.touchingBlock = false;
		resetStates();
		activeProfiles.put(p.getUniqueId(), this);
		playerFolder = new File(Sky.instance.getDataFolder().getAbsolutePath() + "/players/" + this.getUniqueId());
		if(playerFolder.exists()) {
			playerFolder.mkdirs();
		}
		
		// mkdirs creates any missing parents of players/<uuid> under the plugin data folder. On an
		// existing folder it just returns false.
		playerFolder.mkdirs();
		
		alertsFile = new File(playerFolder.getAbsolutePath() + "/alerts.data");
		
		// Set only when the file was newly created, so a fresh empty file gets an empty JSON array
		// once gson exists.
		boolean needsAlertFileInit = false;
		
		if(!alertsFile.exists()) {
			try {
				alertsFile.createNewFile();
				needsAlertFileInit = true;
			} catch (IOException e) {
				e.printStackTrace();
			};
		}
		
		// The version string is split on underscores and its second part compared. For "v1_7_R4"
		// that part is "7", which selects the bundled Gson.
		String build = Reflection.getVersion();
		
		// 1.7 servers bundle Gson under net.minecraft.util
		if(build.split("_")[1].equalsIgnoreCase("7")) {
			this.modernGson = false;
			this.gson = new GsonBuilder().create();
		} else {
			this.modernGson = true;
			this.gson = new com.google.gson.GsonBuilder().create();
		}
		
		// Must come after gson is assigned, since saveAlerts casts it. With no pending alerts it
		// writes "[]", which getArchive reads as an empty archive.
		if(needsAlertFileInit) {
			saveAlerts();
		}
		// If the cache holds no position yet, currentPosition becomes null here, and
		// getCurrentPosition rebuilds it from the live player.
		updatePosition();
	}
	
	/**
	 * Overwrites the whole file with only the in-memory pending list and does not merge the
	 * archive. flushAlerts does that merging.
	 */
	public synchronized void saveAlerts() {
		byte[] fromGson = new byte[0];
		if(!modernGson) {
			fromGson = ((Gson)gson).toJson(this.alerts.toArray()).getBytes();
		} else {
			fromGson = ((com.google.gson.Gson)gson).toJson(this.alerts.toArray()).getBytes();
		}
		
		try {
			Files.write(fromGson, alertsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends without locking or touching disk. The alert is persisted only by a later
	 * flushAlerts, for example through unload.
	 */
	public void addAlert(Alert a) {
		alerts.add(a);
	}
	
	@Override
	public synchronized ArrayList<Alert> getArchive() {
		byte[] raw = null;
		try {
			raw = java.nio.file.Files.readAllBytes(alertsFile.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Two bytes is the "[]" written for an empty list, so parsing is skipped.
		if(raw==null || raw.length == 0 || raw.length == 2) {
			return new ArrayList<Alert>();
		}
		
		Alert[] fromJson = null;
		
		if(!modernGson) {
			fromJson = ((Gson)gson).fromJson(new String(raw), Alert[].class);
		} else {
			fromJson = ((com.google.gson.Gson)gson).fromJson(new String(raw), Alert[].class);
		}
		
		if(fromJson == null) {
			return new ArrayList<Alert>();
		}
		
		ArrayList<Alert> jsonList = new ArrayList<Alert>();
		jsonList.addAll(Arrays.asList(fromJson));
		
		return jsonList;
	}
	
	/**
	 * Archive entries come first and pending ones after, so the most recent pending alert is last.
	 * Each call rereads the file.
	 */
	public ArrayList<Alert> getAllAlerts() {
		ArrayList<Alert> ret = getArchive();
		ret.addAll(alerts);
		return ret;
	}
	
	/**
	 * Pending alerts are cleared before anything is written. If both archive and pending are
	 * empty, the method returns without touching the file.
	 */
	public synchronized void flushAlerts() {
		ArrayList<Alert> alerts = getArchive();
		alerts.addAll(this.alerts);
		this.alerts.clear();
		
		if(alerts.isEmpty()) {
			return;
		}
		
		// Opening a PrintWriter on the file truncates it to zero bytes before the merged array is
		// written.
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(this.alertsFile);
			pw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		Alert[] data = alerts.toArray(new Alert[0]);
		
		byte[] fromGson = new byte[0];
		if(!modernGson) {
			fromGson = ((Gson)gson).toJson(data).getBytes();
		} else {
			fromGson = ((com.google.gson.Gson)gson).toJson(data).getBytes();
		}
		
		try {
			Files.write(fromGson, alertsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the file with exactly the given records and drops pending alerts. Callers pass
	 * lists built from getAllAlerts, so those already include the pending entries.
	 */
	public synchronized void writeAlerts(ArrayList<Alert> records) {
		this.alerts.clear();
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(this.alertsFile);
			pw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		byte[] fromGson = new byte[0];
		if(!modernGson) {
			fromGson = ((Gson)gson).toJson(records.toArray()).getBytes();
		} else {
			fromGson = ((com.google.gson.Gson)gson).toJson(records.toArray()).getBytes();
		}
		
		try {
			Files.write(fromGson, alertsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * LIQUID_STATE is the same key that updateLiquidState writes.
	 */
	public void resetStates() {
		// Teleport and combat states are reset to "out". The liquid state follows isInLiquid at
		// the player's live location.
		putValue(PacketIds.TELEPORT_STATE, PlayerState.OUT_TELEPORT);
		putValue(PacketIds.COMBAT_STATE, PlayerState.OUT_COMBAT);
		if(this.isInLiquid()) {
			putValue(PacketIds.LIQUID_STATE, PlayerState.IN_LIQUID);
		} else {
			putValue(PacketIds.LIQUID_STATE, PlayerState.OUT_LIQUID);
		}
	}
	
	/**
	 * Tests the block at the player's location and the one above it. Liquid in either counts as in
	 * liquid.
	 */
	public boolean isInLiquid() {
		Block b = player.getLocation().getBlock();
		Block r = b.getRelative(BlockFace.UP);
		if (!b.isLiquid() && !r.isLiquid())
			return false;
		return true;
	}
	
	/**
	 * Same two-block test as isInLiquid, but at an arbitrary location.
	 */
	public boolean isLiquidAt(Location l) {
		Block b = l.getBlock();
		Block r = b.getRelative(BlockFace.UP);
		if (!b.isLiquid() && !r.isLiquid())
			return false;
		return true;
	}
	
	public boolean checkSafeTimeout() {
		Object obj = getValue("SAFE");
		// Flying returns false before the timestamp is read, so an existing SAFE mark stays
		// untouched while flying.
		if(this.isFlying()) {
			return false;
		}
		
		if (obj == null) {
			return true;
		}
		
		if(!(obj instanceof Long)) {
			putValue("SAFE", null);
			return true;
		}
		
		long l = (long)obj;
		// SAFE holds a millisecond timestamp and getTime is in seconds. For example, 2.5 means
		// 2500 ms. Expired or non-Long values are cleared and count as timed out.
		if (System.currentTimeMillis() - l > (long) (Sky.core.getTime()*1000.0)) {
			// With getTime at 2.5, a mark set 3000 ms ago gives 3000 > 2500 and is cleared. A mark
			// set 2000 ms ago falls through and returns false.
			putValue("SAFE", null);
			return true;
		}
		
		return false;
	}
	
	public static PlayerWrapper getOrCreate(Player p) {
		// A null player is logged and returned as null. getByName relies on this when no player
		// matches the name.
		if(p == null) {
			System.out.println("Null P");
			return null;
		}
		// Lookup order is active map, then inactive map (rebind and reactivate), then a new
		// profile. The constructor registers itself in activeProfiles.
		if(!activeProfiles.containsKey(p.getUniqueId())) {
			if(!inactiveProfiles.containsKey(p.getUniqueId())) {
				return new PlayerProfile(p);
			} else {
				PlayerProfile prof = inactiveProfiles.remove(p.getUniqueId());
				// containsKey can be true for a key mapped to null, so the removed value is
				// checked again.
				if(prof == null) {
					return new PlayerProfile(p);
				}
				
				// bindPlayer must come before resetStates, because resetStates reads the new
				// player's location through isInLiquid.
				prof.bindPlayer(p);
				prof.resetStates();
				
				activeProfiles.put(p.getUniqueId(), prof);
				return prof;
			}
		} else {
			return activeProfiles.get(p.getUniqueId());
		}
	}
	
	public static PlayerWrapper getByUuid(UUID uuid) {
		// Bukkit.getPlayer returns null for offline players, so only online UUIDs yield a profile.
		Player p = Bukkit.getPlayer(uuid);
		if(p != null) {
			return PlayerProfile.getOrCreate(p);
		}
		System.out.println("Null UUID");
		return null;
	}
	
	public static PlayerWrapper getByName(String name) {
		return PlayerProfile.getOrCreate(Bukkit.getPlayer(name));
	}
	
	public static boolean unload(UUID uuid) {
		// Returns false when the UUID has no active profile. Pending alerts are flushed before the
		// profile is parked, so they are on disk while it is inactive.
		PlayerProfile prof = activeProfiles.remove(uuid);
		if(prof != null) {
			prof.flushAlerts();

			inactiveProfiles.put(uuid, prof);
			return true;
		}
		return false;
	}
	
	public static boolean unloadPlayer(Player player) {
		// Short-circuits on null before any UUID lookup.
		return player != null && unload(player.getUniqueId());
	}
	
	public static boolean unloadByName(String name) {
		return unloadPlayer(Bukkit.getPlayer(name));
	}

	@Override
	public Object getValue(Object key) {
		synchronized (cache) { return cache.get(key); }
	}

	@Override
	public void putValue(Object key, Object value) {
		synchronized (cache) { cache.put(key, value); }
	}
	
	@Override
	public boolean containsKey(Object key) {
		synchronized (cache) { return cache.containsKey(key); }
	}
	
	@Override
	public Player getPlayer() {
		return player;
	}
	
	public void bindPlayer(Player p) {
		this.player = p;
		// Recreates the alerts file with "[]" if it is missing when a parked profile is rebound.
		if(!this.alertsFile.exists()) {
			try {
				this.alertsFile.createNewFile();
				this.saveAlerts();
			} catch (IOException e) {
				e.printStackTrace();
			};
		}
	}

	@Override
	public void updatePosition() {
		// Positions come from cache keys CURRENT_POSITION and LAST_POSITION. onGround takes the
		// grounded result of updateLiquidState, not the liquid flag.
		this.currentPosition = (FlaggedLocation) getValue(PacketIds.CURRENT_POSITION);
		this.setLastPosition((FlaggedLocation) getValue(PacketIds.LAST_POSITION));
		// Must follow the two reads, because updateLiquidState measures from currentPosition.
		this.onGround = this.updateLiquidState();
	}
	
	@Override
	public FlaggedLocation getCurrentPosition() {
		// Lazily rebuilds the position from the live player when the cache gave none.
		if(currentPosition == null) {
			this.currentPosition = new FlaggedLocation(player.getLocation(), player.isOnGround());
			return this.currentPosition; 
		}
		return this.currentPosition;
	}
	
	/**
	 * Returns whether the player counts as grounded. It is grounded if the block below is solid;
	 * otherwise the nearest solid block among the eight around the floor block is found, and the
	 * player is grounded if its horizontal distance to that block's centre is under 0.8 (cardinal)
	 * or 1.1301 (diagonal). If that also fails, isAtStepHeight decides. Example: floor x 10.3 with
	 * a solid block east at x 11 gives |11.5 - 10.3| = 1.2, so not grounded; x 10.9 gives 0.6, so
	 * grounded.
	 */
	private boolean updateLiquidState() {
		boolean isOnGround = false;
		World w = this.getWorld();
		
		// wBelow is the block one below the position. When it is solid, the player is grounded on
		// it directly.
		Block wBelow = w.getBlockAt(this.getCurrentPosition().add(0.0d, -1.0d, 0.0d));
		Block[] grounding = null;
		this.inLiquid = this.getCurrentPosition().getBlock().isLiquid();
		this.getCurrentPosition().reset();
		
		if (!wBelow.getType().isSolid()) {
			// Reads the field directly. It is non-null here because getCurrentPosition has already
			// run.
			Map.Entry<BlockFace, Block>[] lSurround = getAdjacentBlocks(this.currentPosition);
			// clone() keeps the current position unshifted, since Location.add changes the
			// instance it is called on.
			Location floorPos = this.getCurrentPosition().clone().add(0.0d, -1.0d, 0.0d);
			// Starting at MAX_VALUE makes the first solid neighbour win. Later ones replace it
			// only when strictly closer, so ties keep the earlier entry in getAdjacentBlocks
			// order.
			double dist = Double.MAX_VALUE;
			BlockFace selectedFace = null;
			Vector2d selectedBlock = new Vector2d();
			Vector2d pos = Vector2d.fromLocation(floorPos);
			// Find which block we are approaching.
			for(int i = 0; i < lSurround.length; i++) {
				if (lSurround[i].getValue().getType().isSolid()) {
					Location b = lSurround[i].getValue().getLocation(); // floor level block.
	
					double fCDist = distance(Vector2d.fromLocation(floorPos), toBlockCenter(b));
					double tCDist = Math.min(dist, fCDist);
					
					if(tCDist != dist) {
						dist = tCDist;
						// New face
						selectedFace = lSurround[i].getKey();
						selectedBlock = Vector2d.fromLocation(b);
					}
				}
			}
			
			double total = 0;
			
			if(selectedFace != null) {
				double rad = 0.0d;
				Vector2d bCenter = toBlockCenter(selectedBlock);
				
				// The branch is chosen from block coordinates, not from the face. sqrt of a square
				// is the absolute difference along one axis.
				if (selectedBlock.getFloorX() == pos.getFloorX() && selectedBlock.getFloorZ() != pos.getFloorZ()) {
					//It's a North or South facing block.
					total = Math.sqrt(square(bCenter.getZ() - pos.getZ()));
				} else if(selectedBlock.getFloorX() != pos.getFloorX() && selectedBlock.getFloorZ() == pos.getFloorZ()) {
					// This is East or West facing block.
					total = Math.sqrt(square(bCenter.getX() - pos.getX()));
				} else {
					// This is a diagonal block.
					total = distance(bCenter, pos);
				}
				// Uses the selected column's x and z at the player's own Y, for the liquid checks
				// below.
				Location tBelow = new Location(this.getCurrentPosition().getWorld(), selectedBlock.getX(), this.currentPosition.getY(), selectedBlock.getZ());
				if(selectedFace == BlockFace.EAST || selectedFace == BlockFace.WEST || selectedFace == BlockFace.NORTH || BlockFace.SOUTH == selectedFace) {
					// Only cardinal faces record a standing block: the same floor-level block as
					// the selected neighbour. A diagonal match leaves grounding null, so
					// standingBlocks becomes empty.
					rad = 0.8d;
					isOnGround = total < rad;
					Block underlay = floorPos.getWorld().getBlockAt(selectedBlock.getFloorX(), floorPos.getBlockY(), selectedBlock.getFloorZ());
					grounding = new Block[] { underlay };
				} else {
					rad = 1.1301d;
					isOnGround = total < rad;
				}
				
				if(isOnGround) {
					// Liquid is checked at the player's level in that column and one block above
					// it.
					if (tBelow.getBlock().isLiquid()) {
						this.inLiquid = true;
					} else {
						Location tBelow2 = tBelow.add(0.0d, 1.0d, 0.0d);
						if (tBelow2.getBlock().isLiquid()) {
							this.inLiquid = true;
						} else {
							this.inLiquid = false;
						}
					}
					
				} 
			} 
		} else {
			isOnGround = true;
			grounding = new Block[] { wBelow };
		}
		// Without ground, no liquid is reported for this update.
		if(!isOnGround) {
			this.inLiquid = false;
		}
		
		boolean wasInLiquid = false;
		// wasInLiquid takes the previously stored state, or this update's own result when nothing
		// is stored yet.
		if(this.containsKey(PacketIds.LIQUID_STATE)) {
			wasInLiquid = ((PlayerState) this.getValue(PacketIds.LIQUID_STATE)).toBoolean();
		} else {
			wasInLiquid = this.inLiquid;
		}
		
		this.standingBlocks = grounding == null ? new Block[0] : grounding;
		
		// Once the previous state reads as in liquid, LIQUID_STATE stays IN_LIQUID even when this
		// update found none.
		if(this.inLiquid) {
			this.putValue(PacketIds.LIQUID_STATE, PlayerState.IN_LIQUID);
		} else if(wasInLiquid) {
			this.putValue(PacketIds.LIQUID_STATE, PlayerState.IN_LIQUID);
		} else {
			this.putValue(PacketIds.LIQUID_STATE, PlayerState.OUT_LIQUID);
		}
		
		// touchingBlock follows the liquid flags only, not contact with solid blocks.
		this.setTouchingBlock(wasInLiquid || this.inLiquid);

		if (!isOnGround) {
			// An ungrounded player still counts as grounded when resting at a known step height.
			if (!this.isAtStepHeight()) {
				return false;
			}
		}

		return true;
	}
	
	public Vector2d toBlockCenter(Location l) {
		// Adds 0.5 to the floored x and z to get the centre of the block column. Y is not
		// involved.
		Vector2d rt = Vector2d.fromLocation(l);
		rt.setX(rt.getFloorX()+0.5d);
		rt.setZ(rt.getFloorZ()+0.5d);
		return rt;
	}
	
	public Vector2d toBlockCenter(Vector2d l) {
		// Works on a copy so the caller's vector is unchanged.
		Vector2d rt = l.copy();
		rt.setX(rt.getFloorX()+0.5d);
		rt.setZ(rt.getFloorZ()+0.5d);
		return rt;
	}
	
	/**
	 * Horizontal distance on x and z only.
	 */
	public static double distance(Vector2d a, Vector2d b) {
		return Math.sqrt(square(a.getX() - b.getX()) + square(a.getZ() - b.getZ()));
	}

	public static int floor(double a) {
		// The cast truncates toward zero. For negative non-integers, the sign bit (1) is
		// subtracted: -2.5 casts to -2, then becomes -3; 2.5 stays 2.
		int ret = (int) a;
		return ret == a ? ret : ret - (int) (Double.doubleToRawLongBits(a) >>> 63);
	}

	public static double square(double input) {
		return input * input;
	}
	
	/**
	 * Returns the eight neighbours of the block below l: the cardinal ones first (E, S, W, N),
	 * then the diagonals. This order decides ties in updateLiquidState. clone keeps l unchanged.
	 */
	public Map.Entry<BlockFace, Block>[] getAdjacentBlocks(Location l) {
		Location floorLocation = l.clone().add(0.0d, -1.0d, 0.0d);
		Map.Entry<BlockFace, Block>[] ret = new SimpleEntry[8];
		ret[0] = new SimpleEntry<BlockFace, Block>(BlockFace.EAST, floorLocation.getBlock().getRelative(BlockFace.EAST));
		ret[1] = new SimpleEntry<BlockFace, Block>(BlockFace.SOUTH, floorLocation.getBlock().getRelative(BlockFace.SOUTH));
		ret[2] = new SimpleEntry<BlockFace, Block>(BlockFace.WEST, floorLocation.getBlock().getRelative(BlockFace.WEST));
		ret[3] = new SimpleEntry<BlockFace, Block>(BlockFace.NORTH, floorLocation.getBlock().getRelative(BlockFace.NORTH));
		
		ret[4] = new SimpleEntry<BlockFace, Block>(BlockFace.NORTH_EAST, floorLocation.getBlock().getRelative(BlockFace.NORTH_EAST));
		ret[5] = new SimpleEntry<BlockFace, Block>(BlockFace.NORTH_WEST, floorLocation.getBlock().getRelative(BlockFace.NORTH_WEST));
		ret[6] = new SimpleEntry<BlockFace, Block>(BlockFace.SOUTH_EAST, floorLocation.getBlock().getRelative(BlockFace.SOUTH_EAST));
		ret[7] = new SimpleEntry<BlockFace, Block>(BlockFace.SOUTH_WEST, floorLocation.getBlock().getRelative(BlockFace.SOUTH_WEST));
		return ret;
	}
	
	/**
	 * Minimal Map.Entry used only to pair a face with its block. It has no equals or hashCode of
	 * its own.
	 */
	private static class SimpleEntry<K, V> implements Map.Entry<K, V> {

		private K key;
		private V value;
		
		public SimpleEntry(K key, V value) {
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
	
	public boolean isAtStepHeight() {
		// floor is the fractional part of Y: at Y 64.5 it is 0.5. With a fence 0.4 below, 0.5 %
		// 0.5 == 0 returns true. With the default 0.0625, a fraction of 0.125 also passes. A
		// fraction of 0.002 or less counts as standing on a block boundary.
		double floor = this.getCurrentPosition().getY() - this.getCurrentPosition().getBlockY();

		double result = getStepHeight(this.getCurrentPosition().clone().add(0.0d, -0.4d, 0.0d).getBlock().getType());
		if (floor % result == 0 || floor <= 0.002) {
			return true;
		}

		return false;
	}
	
	public static Double getStepHeight(Material m) {
		// Matches on the Material name string, so names absent from a server's enum never match.
		// Unlisted materials get 0.0625.
		switch(m.name().toUpperCase()) {
		case "WATER_LILY":
			return 0.09375d;
		case "IRON_FENCE":
			return 0.5d;
		case "NETHER_FENCE":
			return 0.5d;
		case "FENCE":
			return 0.5d;
		case "BED_BLOCK":
			return 0.5625d;
		case "SPRUCE_FENCE":
			return 0.5d;
		case "BIRCH_FENCE":
			return 0.5d;
		case "JUNGLE_FENCE":
			return 0.5d;
		case "GRASS_PATH":
		case "SOIL":
			return 0.9375d;
		case "CACTUS":
			return 0.9375d;
		case "COBBLE_WALL":
			return 0.5d;
		case "ACACIA_FENCE":
			return 0.5d;
		case "DARK_OAK_FENCE":
			return 0.5d;
		case "DARK_OAK_FENCE_GATE":
			return 0.5d;
		case "ACACIA_FENCE_GATE":
			return 0.5d;
		case "BIRCH_FENCE_GATE":
			return 0.5d;
		case "JUNGLE_FENCE_GATE":
			return 0.5d;
		case "SPRUCE_FENCE_GATE":
			return 0.5d;
		case "FENCE_GATE":
			return 0.5d;
		case "CHORUS_PLANT":
			return 0.8125d;
		case "ENCHANTMENT_TABLE":
			return 0.75d;
		case "SKULL":
			return 0.25d;
		case "SOUL_SAND":
			return 0.875d;
		case "CHEST":
		case "ENDER_CHEST":
		case "TRAPPED_CHEST":
			return 0.875d;
		}
		return 0.0625d;
	}

	@Override
	public Object removeValue(Object key) {
		synchronized (cache) { return cache.remove(key); }
	}
	
	@Override
	public DataMap getCache() {
		return cache;
	}
	
	@Override
	public boolean hasPendingAlerts() {
		// Looks only at pending alerts, not the file archive.
		return !alerts.isEmpty();
	}
	
	@Override
	public Alert getRecord() {
		// Returns the most recently added pending alert, or null when none is pending.
		if(!hasPendingAlerts()) {
			return null;
		}
		return alerts.get(alerts.size() - 1);
	}
	
	@Override
	public ArrayList<Alert> getRecords() {
		// Returns the live list, so changes by the caller affect what flushAlerts writes.
		return alerts;
	}
	
	@Override
	public File getDataFile() {
		return alertsFile;
	}
	
	/**
	 * Reflects the grounded result from the last updatePosition.
	 */
	@Override
	public boolean isOnGround() {
		return this.onGround;
	}
	
	public boolean isTouchingBlock() {
		return touchingBlock;
	}
	
	public void setTouchingBlock(boolean touchingBlock) {
		this.touchingBlock = touchingBlock;
	}

	public FlaggedLocation getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(FlaggedLocation lastPosition) {
		this.lastPosition = lastPosition;
	}
	
	private boolean hasSolid(Map.Entry<BlockFace, Block>[] sBlocks) {
		for (Map.Entry<BlockFace, Block> b : sBlocks) {
			if(b.getValue().getType().isSolid()) {
				return true;
			}
		}
		return false;
	}
	
	private boolean hasLiquid(Map.Entry<BlockFace, Block>[] sBlocks) {
		for (Map.Entry<BlockFace, Block> b : sBlocks) {
			if(b.getValue().isLiquid()) {
				return true;
			}
		}
		return false;
	}
	
	private boolean hasTransparent(Map.Entry<BlockFace, Block>[] sBlocks) {
		for (Map.Entry<BlockFace, Block> b : sBlocks) {
			if(b.getValue().getType().isTransparent()) {
				return true;
			}
		}
		return false;
	}

	public ArrayList<Alert> getAlertsByCheck(AlertType check) {
		// Compares check names case-insensitively across archive and pending alerts.
		ArrayList<Alert> rt = new ArrayList<Alert>();
		for (Alert a : this.getAllAlerts()) {
			if(a.getType().getName().equalsIgnoreCase(check.getName())) {
				rt.add(a);
			}
		}
		return rt;
	}
	
	public ArrayList<Alert> getAlertsOn(Date date) {
		// Two dates match when their year/month/day strings match in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String dayOf = sdf.format(date);
		ArrayList<Alert> rt = new ArrayList<Alert>();
		for (Alert a : this.getAllAlerts()) {
			if(dayOf.equalsIgnoreCase(sdf.format(a.getDate()))) {
				rt.add(a);
			}
		}
		return rt;
	}
	
	public Alert findAlertAt(Date date) {
		// Matches to the second and returns the first hit. Archive entries are searched before
		// pending ones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
		String dayOf = sdf.format(date);
		for (Alert a : this.getAllAlerts()) {
			if(dayOf.equalsIgnoreCase(sdf.format(a.getDate()))) {
				return a;
			}
		}
		return null;
	}
	
	public ArrayList<Alert> getAlertsByCheckOn(AlertType check, Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String dayOf = sdf.format(date);
		ArrayList<Alert> rt = new ArrayList<Alert>();
		for (Alert a : this.getAllAlerts()) {
			if(dayOf.equalsIgnoreCase(sdf.format(a.getDate())) && a.getType().getName().equalsIgnoreCase(check.getName())) {
				rt.add(a);
			}
		}
		return rt;
	}
	
	public void clearAlertsOn(Date date) {
		// The alerts for that day are subtracted from a second full read, and writeAlerts then
		// rewrites the file with the rest and clears pending alerts.
		ArrayList<Alert> alertsOnDay = this.getAlertsOn(date);
		ArrayList<Alert> remaining = this.getAllAlerts();
		remaining.removeAll(alertsOnDay);
		writeAlerts(remaining);
	}
	
	public void removeAlertAt(Date date) {
		// Nothing is rewritten when no alert matches that second.
		Alert a = this.findAlertAt(date);
		if(a != null) {
			ArrayList<Alert> alerts = this.getAllAlerts();
			alerts.remove(a);
			this.writeAlerts(alerts);
		}
	}

	@Override
	public void ban(final String reason, Date date) {
		// The name ban is added at once. The kick runs later through runTask on the server's main
		// thread, using the player captured when ban was called.
		BanList bans = Bukkit.getBanList(BanList.Type.NAME);
		bans.addBan(this.getName(), reason, date, "\u00a7cVester");
		final Player target = this.player;
		Bukkit.getScheduler().runTask(Sky.instance, new Runnable() {
			
			@Override
			public void run() {
				target.kickPlayer(reason);
			}
		});
	}
}
