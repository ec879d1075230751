/*
 * Writes an object to a file as the bytes of a ByteArrayCursor sized by UnsafeAccess.sizeOf,
 * reporting success as a boolean. The cursor holds only the object's index in ByteArrayCursor's
 * static list, so FileDeserializer can resolve the file only against that list.
 */
package com.norsator.vester.serial.memory;

import com.norsator.vester.serial.Registered;
import com.norsator.vester.serial.Serializer;
import com.norsator.vester.unsafe.UnsafeAccess;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

@Registered
public class FileSerializer implements Serializer {

	public FileSerializer()
	{
		
	}
	
	public boolean serializeToFile(final Object object, final File file)
	{
		// The buffer length equals the object's estimated shallow size; the index is written into
		// its first four bytes.
		final int size = (int) UnsafeAccess.sizeOf(object);
		final ByteArrayCursor cursor = new ByteArrayCursor(size);
		cursor.writeObject(object);
		final byte[] b = cursor.getBytes();
		RandomAccessFile randomAccessFile = null;
		try {
			// Mode "rw" creates a missing file but does not truncate an existing one, so older
			// trailing bytes stay beyond the new data.
			randomAccessFile = new RandomAccessFile(file, "rw");
			randomAccessFile.write(b);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	@Override
	public Object invokeAll(final Object... args) {
		// Serializes args[0] to the File in args[1] and returns the Integer 1 on success or 0 on
		// failure.
		return serializeToFile(args[0], (File) args[1]) ? 1 : 0;
	}

	@Override
	public Object invoke(Object arg) {
		// Returns 1 without writing anything; only invokeAll serializes.
		return 1;
	}

	@Override
	public HashMap<Object, Object> getProperties() {
		return null;
	}

	@Override
	public String getName() {
		return "MemoryDeSerializerIO";
	}


}
