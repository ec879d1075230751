/*
 * Turns an object into a byte array sized by UnsafeAccess.sizeOf, whose first four bytes hold the
 * object's index in ByteArrayCursor's static list. MemoryDeserializer reverses it within the same
 * process.
 */
package com.norsator.vester.serial.memory;

import com.norsator.vester.serial.Registered;
import com.norsator.vester.serial.Serializer;
import com.norsator.vester.unsafe.UnsafeAccess;

import java.util.HashMap;

@Registered
public class MemorySerializer implements Serializer {
	
	public MemorySerializer()
	{
		
	}
	
	public byte[] serialize(final Object object)
	{
		// A null object throws NullPointerException in sizeOf before a cursor is made.
		final int size = (int) UnsafeAccess.sizeOf(object);
		final ByteArrayCursor cursor = new ByteArrayCursor(size);
		cursor.writeObject(object);
		// The cursor's own array is returned, not a copy.
		return cursor.getBytes();
	}

	@Override
	public Object invokeAll(final Object... args) {
		return invoke(args[0]);
	}

	@Override
	public Object invoke(final Object arg) {
		return serialize(arg);
	}

	@Override
	public HashMap<Object, Object> getProperties() {
		return null;
	}

	@Override
	public String getName() {
		return "MemorySerializer";
	}

}
