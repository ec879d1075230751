/*
 * Reads and writes primitive values in a byte array through Unsafe, at BASE_OFFSET plus a logical
 * byte offset, with no bounds check, so callers must keep each access inside length(). Sequential
 * methods use the position field and advance it by the type's size; the ...At methods read at a
 * given offset and leave position alone. Objects are never copied into the bytes: writeObject
 * appends the object to the static OBJECTS list and stores its index as an int, and readObjectAt
 * maps that int back through the same list.
 */
package com.norsator.vester.serial.memory;

import com.norsator.vester.serial.MemoryCursor;
import com.norsator.vester.serial.Registered;
import com.norsator.vester.unsafe.UnsafeAccess;

import java.util.ArrayList;
import java.util.HashMap;

@Registered
public final class ByteArrayCursor implements MemoryCursor {
	private byte[] bytes;
	/**
	 * Byte offset of element 0 inside a byte[]; every access adds it, so logical offset 0 is the
	 * first array element.
	 */
	private final static long BASE_OFFSET = UnsafeAccess.arrayBaseOffset(byte[].class);
	/**
	 * Next offset for sequential reads and writes; reset and setPosition move it, and nothing
	 * holds it below length().
	 */
	private long position = 0;
	/**
	 * Objects written so far; the bytes hold an object's index here, since a raw reference in a
	 * byte array is not seen by the garbage collector.
	 */
	private final static ArrayList<Object> OBJECTS = new ArrayList<Object>();
	
	/**
	 * The array starts zero-filled, so readObject on unwritten bytes returns the first object ever
	 * written, or throws IndexOutOfBoundsException if the list is empty.
	 */
	public ByteArrayCursor(final int size)
	{
		bytes = new byte[size];
	}
	
	public void setPosition(final long position)
	{
		this.position = position;
	}
	
	public final void writeLong(final long value)
	{
		// Values are stored in the platform's native byte order, so they read back correctly only
		// with the matching read method on the same byte order.
		UnsafeAccess.putLong(bytes, BASE_OFFSET + position, value);
		position += SIZE_LONG;
	}
	
	public final long readLong()
	{
		final long value = UnsafeAccess.getLong(bytes, BASE_OFFSET + position);
		position += SIZE_LONG;
		return value;
	}
	public final void writeInt(final int value)
	{
		UnsafeAccess.putInt(bytes, BASE_OFFSET + position, value);
		position += SIZE_INT;
	}
	
	public final int readInt()
	{
		final int value = UnsafeAccess.getInt(bytes, BASE_OFFSET + position);
		position += SIZE_INT;
		return value;
	}
	
	public final void writeBoolean(final boolean value)
	{
		UnsafeAccess.putBoolean(bytes, BASE_OFFSET + position, value);
		position += SIZE_BOOLEAN;
	}
	
	public final boolean readBoolean()
	{
		final boolean value = UnsafeAccess.getBoolean(bytes, BASE_OFFSET + position);
		position += SIZE_BOOLEAN;
		return value;
	}
	
	public final boolean readBooleanAt(final long offset)
	{
		return UnsafeAccess.getBoolean(bytes, BASE_OFFSET + offset);
	}
	
	public final void writeByte(final byte value)
	{
		UnsafeAccess.putByte(bytes, BASE_OFFSET + position, value);
		position += SIZE_BYTE;
	}
	
	public final void writeChar(final char value)
	{
		UnsafeAccess.putChar(bytes, BASE_OFFSET + position, value);
		position += SIZE_CHAR;
	}
	
	public final void writeFloat(final float value)
	{
		UnsafeAccess.putFloat(bytes, BASE_OFFSET + position, value);
		position += SIZE_FLOAT;
	}
	
	public final void writeDouble(final double value)
	{
		UnsafeAccess.putDouble(bytes, BASE_OFFSET + position, value);
		position += SIZE_DOUBLE;
	}
	
	/**
	 * Performs the same store and advance as writeChar.
	 */
	public final void writeCharRaw(final char value)
	{
		UnsafeAccess.putChar(bytes, BASE_OFFSET + position, value);
		position += SIZE_CHAR;
	}
	
	/**
	 * The index is taken and the object appended under the list's lock, so writers on different
	 * cursors get distinct indices. Position then grows by sizeOf(value), not by four: an object
	 * sized 24 puts its index in the first four of 24 reserved bytes. A null value is appended,
	 * and then sizeOf throws NullPointerException.
	 */
	public final void writeObject(final Object value)
	{
		synchronized (OBJECTS) { UnsafeAccess.putInt(bytes, BASE_OFFSET + position, OBJECTS.size()); OBJECTS.add(value); }
		position += sizeOf(value);
	}
	
	/**
	 * Advances by sizeOf of the object found, which matches what writeObject advanced for that
	 * same object.
	 */
	public final Object readObject()
	{
		final Object value = readObjectAt(position);
		position += sizeOf(value);
		return value;
	}
	
	public final float readFloat()
	{
		final float value = UnsafeAccess.getFloat(bytes, BASE_OFFSET + position);
		position += SIZE_FLOAT;
		return value;
	}
	
	public final byte readByte()
	{
		final byte value = UnsafeAccess.getByte(bytes, BASE_OFFSET + position);
		position += SIZE_BYTE;
		return value;
	}
	public final byte readByteAt(final long offset)
	{
		return UnsafeAccess.getByte(bytes, BASE_OFFSET + offset);
	}
	
	public final short readShort()
	{
		final short value = UnsafeAccess.getShort(bytes, BASE_OFFSET + position);
		position += SIZE_SHORT;
		return value;
	}
	
	public final short readShortAt(final long offset)
	{
		return UnsafeAccess.getShort(bytes, BASE_OFFSET + offset);
	}
	public final double readDouble()
	{
		final double value = UnsafeAccess.getDouble(bytes, BASE_OFFSET + position);
		position += SIZE_DOUBLE;
		return value;
	}
	
	public final double readDoubleAt(final long offset)
	{
		return UnsafeAccess.getDouble(bytes, BASE_OFFSET + offset);
	}
	
	public final char readChar()
	{
		final char value = UnsafeAccess.getChar(bytes, BASE_OFFSET + position);
		position += SIZE_CHAR;
		return value;
	}
	
	public final char readCharAt(final long offset)
	{
		return UnsafeAccess.getChar(bytes, BASE_OFFSET + offset);
	}

	/**
	 * Sizes a buffer for a two-entry HashMap, writes it, rewinds and reads it back. It then prints
	 * the elapsed milliseconds, the value under "te" and the size; the map read back is the very
	 * instance that was written.
	 */
	public static void main(String[] args) {
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("te", "Salut");
		map.put("re", "ret");
		final long start = System.currentTimeMillis();
		final long size = sizeOf(map);
		final ByteArrayCursor cursor = new ByteArrayCursor((int) size);
		cursor.writeObject(map);
		cursor.setPosition(0);
		HashMap<String, String> string = (HashMap<String, String>) cursor.readObject();
		final long end = System.currentTimeMillis();
		System.out.println(end - start);
		System.out.println(string.get("te"));
		System.out.println(size);
		
	}

	@Override
	public void reset() {
		setPosition(0);
		
	}
	
	public static final long sizeOf(final Object object)
	{
		return UnsafeAccess.sizeOf(object);
	}
	
	/**
	 * Returns the backing array itself, so later writes through this cursor show up in it.
	 */
	public final byte[] getBytes()
	{
		return bytes;
	}
	
	/**
	 * Swaps the array but keeps position; call reset first to read the new array from the start.
	 */
	public final void setBytes(final byte[] bytes)
	{
		this.bytes = bytes;
	}

	public final int length() {
		return bytes.length;
	}

	public final long position() {
		return position;
	}

	/**
	 * Reads the int at offset and returns the list entry with that index; an index outside the
	 * list throws IndexOutOfBoundsException.
	 */
	public final Object readObjectAt(final long offset) {
		synchronized (OBJECTS) { return OBJECTS.get(readIntAt(offset)); }
	}

	@Override
	public final void clearBytes() {
		// Any later read or write now falls outside the empty array until setBytes supplies a new
		// one.
		this.bytes = new byte[0];
	}



	@Override
	public final int readIntAt(long offset) {
		return UnsafeAccess.getInt(bytes, BASE_OFFSET + offset);
	}

	@Override
	public final long readLongAt(long offset) {
		return UnsafeAccess.getLong(bytes, BASE_OFFSET + offset);
	}

	@Override
	public final void writeShort(short value) {
		UnsafeAccess.putShort(bytes, BASE_OFFSET + position, value);
		position += SIZE_SHORT;
		
	}

	@Override
	public final float readFloatAt(long offset) {
		return UnsafeAccess.getFloat(bytes, BASE_OFFSET + offset);
	}
}
