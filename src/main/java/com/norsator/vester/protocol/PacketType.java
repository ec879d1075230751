/*
 * Lists packet kinds, each tagged with a numeric id, the class-name string a packet carries, and
 * whether it travels in or out. The values are fixed once per constant in the constructor and read
 * back through three getters. Every constant but the last is marked IN, and ids are not unique, so
 * only the name string identifies a single entry. Nothing here turns a packet object into a
 * constant; that lookup, if any, happens in the callers.
 */
package com.norsator.vester.protocol;

public enum PacketType {
	
	/**
	 * Declaration order is not id order, so ordinal() and getId() differ from the second constant
	 * on (LOGIN has ordinal 1 and id 1, but CHAT has ordinal 2 and id 3).
	 */
	KEEP_ALIVE(0, "PacketPlayInKeepAlive", Direction.IN),
	LOGIN(1, "PacketPlayInLogin", Direction.IN),
	CHAT(3, "PacketPlayInChat", Direction.IN),
	UPDATE_TIME(4, "PacketPlayInUpdateTime", Direction.IN),
	ENTITY_EQUIPMENT(5, "PacketPlayInEntityEquipment", Direction.IN),
	SPAWN_POSITION(6, "PacketPlayInSpawnPosition", Direction.IN),
	UPDATE_HEALTH(8, "PacketPlayInUpdateHealth", Direction.IN),
	RESPAWN(9, "PacketPlayInRespawn", Direction.IN),
	HELD_ITEM_SLOT(16, "PacketPlayInHeldItemSlot", Direction.IN),
	/**
	 * USE_ENTITY (7) follows HELD_ITEM_SLOT (16), so the list cannot be searched by id as if
	 * sorted.
	 */
	USE_ENTITY(7, "PacketPlayInUseEntity", Direction.IN),
	FLYING(10, "PacketPlayInFlying", Direction.IN),
	POSITION(13, "PacketPlayInPosition", Direction.IN),
	LOOK(12, "PacketPlayInLook", Direction.IN),
	/**
	 * Shares id 13 with POSITION above; ARM_ANIMATION and ANIMATION likewise share 18. Going from
	 * an id to a constant therefore cannot pick between such pairs.
	 */
	POSITION_LOOK(13, "PacketPlayInPositionLook", Direction.IN),
	BLOCK_DIG(14, "PacketPlayInBlockDig", Direction.IN),
	BLOCK_PLACE(15, "PacketPlayInBlockPlace", Direction.IN),
	ARM_ANIMATION(18, "PacketPlayInArmAnimation", Direction.IN),
	ENTITY_ACTION(19, "PacketPlayInEntityAction", Direction.IN),
	STEER_VEHICLE(27, "PacketPlayInSteerVehicle", Direction.IN),
	WINDOW_CLICK(102, "PacketPlayInWindowClick", Direction.IN),
	SET_CREATIVE_SLOT(107, "PacketPlayInSetCreativeSlot", Direction.IN),
	ENCHANT_ITEM(108, "PacketPlayInEnchantItem", Direction.IN),
	SETTINGS(204, "PacketPlayInSettings", Direction.IN),
	CLIENT_COMMAND(205, "PacketPlayInClientCommand", Direction.IN),
	/**
	 * An id of -1 is shared by this entry, the next, the nine from SERVER_DIFFICULTY on and
	 * MAP_CHUNK_BULK_OUT, so for them only the name tells entries apart.
	 */
	SPECTATE(-1, "PacketPlayInSpectate", Direction.IN),
	RESOURCE_PACK_STATUS(-1, "PacketPlayInResourcePackStatus", Direction.IN),
	BED(17, "PacketPlayInBed", Direction.IN),
	ANIMATION(18, "PacketPlayInAnimation", Direction.IN),
	NAMED_ENTITY_SPAWN(20, "PacketPlayInNamedEntitySpawn", Direction.IN),
	COLLECT(22, "PacketPlayInCollect", Direction.IN),
	SPAWN_ENTITY(23, "PacketPlayInSpawnEntity", Direction.IN),
	SPAWN_ENTITY_LIVING(24, "PacketPlayInSpawnEntityLiving", Direction.IN),
	SPAWN_ENTITY_PAINTING(25, "PacketPlayInSpawnEntityPainting", Direction.IN),
	SPAWN_ENTITY_EXPERIENCE_ORB(26, "PacketPlayInSpawnEntityExperienceOrb", Direction.IN),
	ENTITY_VELOCITY(28, "PacketPlayInEntityVelocity", Direction.IN),
	ENTITY_DESTROY(29, "PacketPlayInEntityDestroy", Direction.IN),
	ENTITY(30, "PacketPlayInEntity", Direction.IN),
	REL_ENTITY_MOVE(31, "PacketPlayInRelEntityMove", Direction.IN),
	ENTITY_LOOK(32, "PacketPlayInEntityLook", Direction.IN),
	ENTITY_MOVE_LOOK(33, "PacketPlayInRelEntityMoveLook", Direction.IN),
	ENTITY_TELEPORT(34, "PacketPlayInEntityTeleport", Direction.IN),
	ENTITY_HEAD_ROTATION(35, "PacketPlayInEntityHeadRotation", Direction.IN),
	ENTITY_STATUS(38, "PacketPlayInEntityStatus", Direction.IN),
	ATTACH_ENTITY(39, "PacketPlayInAttachEntity", Direction.IN),
	ENTITY_METADATA(40, "PacketPlayInEntityMetadata", Direction.IN),
	ENTITY_EFFECT(41, "PacketPlayInEntityEffect", Direction.IN),
	REMOVE_ENTITY_EFFECT(42, "PacketPlayInRemoveEntityEffect", Direction.IN),
	EXPERIENCE(43, "PacketPlayInExperience", Direction.IN),
	UPDATE_ATTRIBUTES(44, "PacketPlayInUpdateAttributes", Direction.IN),
	MAP_CHUNK(51, "PacketPlayInMapChunk", Direction.IN),
	MULTI_BLOCK_CHANGE(52, "PacketPlayInMultiBlockChange", Direction.IN),
	BLOCK_CHANGE(53, "PacketPlayInBlockChange", Direction.IN),
	BLOCK_ACTION(54, "PacketPlayInBlockAction", Direction.IN),
	BLOCK_BREAK_ANIMATION(55, "PacketPlayInBlockBreakAnimation", Direction.IN),
	MAP_CHUNK_BULK(56, "PacketPlayInMapChunkBulk", Direction.IN),
	EXPLOSION(60, "PacketPlayInExplosion", Direction.IN),
	WORLD_EVENT(61, "PacketPlayInWorldEvent", Direction.IN),
	NAMED_SOUND_EFFECT(62, "PacketPlayInNamedSoundEffect", Direction.IN),
	WORLD_PARTICLES(63, "PacketPlayInWorldParticles", Direction.IN),
	GAME_STATE_CHANGE(70, "PacketPlayInGameStateChange", Direction.IN),
	SPAWN_ENTITY_WEATHER(71, "PacketPlayInSpawnEntityWeather", Direction.IN),
	OPEN_WINDOW(100, "PacketPlayInOpenWindow", Direction.IN),
	CLOSE_WINDOW(101, "PacketPlayInCloseWindow", Direction.IN),
	SET_SLOT(103, "PacketPlayInSetSlot", Direction.IN),
	WINDOW_ITEMS(104, "PacketPlayInWindowItems", Direction.IN),
	/**
	 * The name string need not echo the constant: here it is PacketPlayInWindowData, and
	 * OPEN_SIGN_ENTITY, ENTITY_MOVE_LOOK and STATISTICS differ too, so match on getName().
	 */
	CRAFT_PROGRESS_BAR(105, "PacketPlayInWindowData", Direction.IN),
	TRANSACTION(106, "PacketPlayInTransaction", Direction.IN),
	UPDATE_SIGN(130, "PacketPlayInUpdateSign", Direction.IN),
	MAP(131, "PacketPlayInMap", Direction.IN),
	TILE_ENTITY_DATA(132, "PacketPlayInTileEntityData", Direction.IN),
	OPEN_SIGN_ENTITY(133, "PacketPlayInOpenSignEditor", Direction.IN),
	STATISTICS(200, "PacketPlayInStatistic", Direction.IN),
	PLAYER_INFO(201, "PacketPlayInPlayerInfo", Direction.IN),
	ABILITIES(202, "PacketPlayInAbilities", Direction.IN),
	TAB_COMPLETE(203, "PacketPlayInTabComplete", Direction.IN),
	SCOREBOARD_OBJECTIVE(206, "PacketPlayInScoreboardObjective", Direction.IN),
	SCOREBOARD_SCORE(207, "PacketPlayInScoreboardScore", Direction.IN),
	SCOREBOARD_DISPLAY_OBJECTIVE(208, "PacketPlayInScoreboardDisplayObjective", Direction.IN),
	SCOREBOARD_TEAM(209, "PacketPlayInScoreboardTeam", Direction.IN),
	CUSTOM_PAYLOAD(250, "PacketPlayInCustomPayload", Direction.IN),
	KICK_DISCONNECT(255, "PacketPlayInKickDisconnect", Direction.IN),

	/**
	 * This group runs to the IN terminator; the constant after it is the only one built with
	 * Direction.OUT and the only name with the PacketPlayOut prefix.
	 */
	SERVER_DIFFICULTY(-1, "PacketPlayInServerDifficulty", Direction.IN),
	COMBAT_EVENT(-1, "PacketPlayInCombatEvent", Direction.IN),
	CAMERA(-1, "PacketPlayInCamera", Direction.IN),
	WORLD_BORDER(-1, "PacketPlayInWorldBorder", Direction.IN),
	TITLE(-1, "PacketPlayInTitle", Direction.IN),
	SET_COMPRESSION(-1, "PacketPlayInSetCompression", Direction.IN),
	PLAYER_LIST_HEADER_FOOTER(-1, "PacketPlayInPlayerListHeaderFooter", Direction.IN),
	RESOURCE_PACK_SEND(-1, "PacketPlayInResourcePackSend", Direction.IN),
	UPDATE_ENTITY_NBT(-1, "PacketPlayInUpdateEntityNBT", Direction.IN),
	
	/**
	 * Out
	 */
	
	MAP_CHUNK_BULK_OUT(-1, "PacketPlayOutMapChunkBulk", Direction.OUT);

	/**
	 * Copied unchanged from the first constructor argument; may be -1 or shared with another
	 * constant.
	 */
	private final int id;
	/**
	 * Holds the packet class's simple name, not the enum constant's name().
	 */
	private final String name;
	/**
	 * Assigned only in the constructor, so each constant keeps the direction it was declared with.
	 */
	private Direction way;
	
	/**
	 * Two-way tag; IN is packets the server receives, OUT packets it sends, going by the
	 * PacketPlayIn and PacketPlayOut names.
	 */
	public static enum Direction{
		IN,
		OUT;
	}
	
	/**
	 * Called once per constant when the enum is first loaded.
	 */
	PacketType(final int id, final String name, final Direction way){
		this.id = id;
		this.name = name;
		this.way = way;
	}

	/**
	 * Returns the declared id, which can be -1 or equal to another constant's id.
	 */
	public final int getId() {
		return id;
	}

	/**
	 * Returns the class-name string, the one value that differs for every constant.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Returns IN for all constants but MAP_CHUNK_BULK_OUT.
	 */
	public final Direction getWay() {
		return way;
	}
}
