/*
 * Checks that a value put through a serializer pair comes back as the same object, both from
 * memory and from a file. It also checks that a cursor over a byte array reads back each primitive
 * it wrote, both in sequence and at fixed offsets.
 */
package com.norsator.vester.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.norsator.vester.serial.memory.ByteArrayCursor;
import com.norsator.vester.serial.memory.FileDeserializer;
import com.norsator.vester.serial.memory.FileSerializer;
import com.norsator.vester.serial.memory.MemoryDeserializer;
import com.norsator.vester.serial.memory.MemorySerializer;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

/**
 * The serializers keep a handle to the object, so a round trip holds within one JVM.
 */
public class SerializerTest {
	@Test
	public void memoryAndFileRoundTripsThroughAPair() {
		HashMap<String, String> map = new HashMap<>();
		map.put("te", "Salut");
		SerializerPair memory = new SerializerPair(new MemorySerializer(), new MemoryDeserializer());
		Object bytes = memory.invokePrimary(map);
		File file = new File("serialized.data");
		SerializerPair files = new SerializerPair(new FileSerializer(), new FileDeserializer());
		// A write that goes through returns 1, while a path in a missing folder gives 0 further
		// down.
		assertEquals(1, files.invokePrimary(map, file));
		System.gc();
		assertSame(map, memory.invokeSecondary(bytes));
		assertSame(map, files.invokeSecondary(file));
		assertEquals(0, files.invokePrimary(map, new File("no-such-folder/serialized.data")));
	}

	@Test
	public void byteArrayCursorWritesAndReadsPrimitives() {
		ByteArrayCursor cursor = new ByteArrayCursor(64);
		cursor.writeInt(-7);
		cursor.writeLong(1L << 40);
		cursor.writeBoolean(true);
		cursor.writeByte((byte) 3);
		cursor.writeShort((short) 300);
		cursor.writeChar('é');
		cursor.writeFloat(1.5f);
		cursor.writeDouble(-2.25);
		// The int, long, boolean, byte, short, char, float and double take 4 + 8 + 1 + 1 + 2 + 2 +
		// 4 + 8 = 30 bytes.
		assertEquals(30, cursor.position());
		cursor.reset();
		assertEquals(-7, cursor.readInt());
		assertEquals(1L << 40, cursor.readLong());
		assertEquals(true, cursor.readBoolean());
		assertEquals(3, cursor.readByte());
		assertEquals(300, cursor.readShort());
		assertEquals('é', cursor.readChar());
		assertEquals(1.5f, cursor.readFloat(), 0);
		assertEquals(-2.25, cursor.readDouble(), 0);
		// The long starts right after the 4-byte int, and the double starts after the 22 bytes of
		// the fields before it.
		assertEquals(1L << 40, cursor.readLongAt(4));
		assertEquals(-2.25, cursor.readDoubleAt(22), 0);
	}
}
