package com.norsator.vester.data;

import java.util.HashMap;

/**
 * A player's cache of check values, keyed by a PacketIds key or a name. Null values are kept.
 */
public class DataMap extends HashMap<Object, Object> {
	private static final long serialVersionUID = 1L;
}
