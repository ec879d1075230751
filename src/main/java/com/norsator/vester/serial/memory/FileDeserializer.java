/*
 * Reads a whole file into a ByteArrayCursor and returns the object that cursor resolves from it,
 * as the read side of FileSerializer. Any IOException is printed, and the result is then null.
 */
package com.norsator.vester.serial.memory;

import com.norsator.vester.serial.Registered;
import com.norsator.vester.serial.Serializer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

@Registered
public class FileDeserializer implements Serializer {

	public FileDeserializer()
	{
		
	}
	
	
	public Object deserializeFile(final File file)
	{
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "r");
			// The buffer is sized from the file length cast to int.
			final ByteArrayCursor cursor = new ByteArrayCursor((int) randomAccessFile.length());
			randomAccessFile.read(cursor.getBytes());
			// Position is zero, so the first four bytes are taken as an index into
			// ByteArrayCursor's static list in this process.
			return cursor.readObject();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	@Override
	public Object invokeAll(final Object... args) {
		// Only the first argument is used; anything but a File makes invoke throw
		// ClassCastException.
		return invoke(args[0]);
	}

	@Override
	public Object invoke(final Object arg) {
		return deserializeFile((File) arg);
	}

	@Override
	public HashMap<Object, Object> getProperties() {
		return null;
	}

	@Override
	public String getName() {
		// FileSerializer returns the same name, so the name alone does not tell the two apart.
		return "MemoryDeSerializerIO";
	}


}
