/*
 * Turns a byte array made by MemorySerializer back into an object by reading its first four bytes
 * as an index into ByteArrayCursor's static list.
 */
package com.norsator.vester.serial.memory;

import com.norsator.vester.serial.Registered;
import com.norsator.vester.serial.Serializer;

import java.util.HashMap;

@Registered
public class MemoryDeserializer implements Serializer {

	public MemoryDeserializer()
	{
		
	}
	
	public Object deserialize(final byte[] bytes)
	{
		// The zero-length array is only a placeholder; setBytes replaces it at once and position
		// stays 0.
		final ByteArrayCursor cursor = new ByteArrayCursor(0);
		cursor.setBytes(bytes);
		return cursor.readObject();
	}
	
	@Override
	public Object invokeAll(final Object... args) {
		return invoke(args[0]);
	}

	@Override
	public Object invoke(final Object arg) {
		// Anything other than a byte[] throws ClassCastException.
		return deserialize((byte[]) arg);
	}

	@Override
	public HashMap<Object, Object> getProperties() {
		return null;
	}

	@Override
	public String getName() {
		return "MemoryDeSerializer";
	}

}
