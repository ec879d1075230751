/*
 * Wraps one sun.misc.Unsafe instance in static methods so the serializer classes can reach raw
 * memory, array slots and object fields. The instance is obtained by loadUnsafe when the class
 * initializes and kept in the unsafe field; most methods pass their arguments to it unchanged. A
 * few helpers do more: sizeOf estimates shallow size from field offsets, addressOf and objectAt
 * convert between a reference and a number through a one-element Object array, and cloneObject
 * chains them with allocateMemory and copyMemory.
 */
package com.norsator.vester.unsafe;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashSet;

import com.norsator.vester.serial.Registered;

import sun.misc.Unsafe;

@Registered
public class UnsafeAccess {
	/**
	 * Public and not final, so reassigning it changes what every wrapper calls; if loadUnsafe
	 * throws, the class fails to initialize.
	 */
	public static Unsafe unsafe = loadUnsafe();

	/**
	 * Returns the unsigned 32-bit value of an int as a long: -1 gives 0x7FFFFFFF + 0x80000000 =
	 * 4294967295, and Integer.MIN_VALUE gives 2147483648.
	 */
	private static long toUnsigned(int signed){
        if(signed>=0)
            return signed;
        return (signed & 0x7FFFFFFFL) + 0x80000000L;
    }
	
    /**
     * Reads an int at offset 4 of o, widens it as unsigned, adds 12 and reads a native pointer at
     * that address; it calls loadUnsafe twice instead of using the unsafe field.
     */
    public static long objectAddress(final Object o){
        return loadUnsafe().getAddress(toUnsigned(loadUnsafe().getInt(o,4L)) + 12L);
    }
    
    /**
     * Puts o in a one-element array and reads the first four bytes of that slot as an unsigned
     * int; the value is a snapshot, since the garbage collector may move o afterwards.
     */
    public static long addressOf(Object o) {
		Object[] array = new Object[] {o};

		long baseOffset = UnsafeAccess.arrayBaseOffset(Object[].class);

		return toUnsigned(UnsafeAccess.getInt(array, baseOffset));
	}
	
	/**
	 * Writes all eight bytes of address into the array slot and returns whatever reference the
	 * slot then holds.
	 */
	public static Object objectAt(long address) {
		Object[] array = new Object[] {null};
		long baseOffset = UnsafeAccess.arrayBaseOffset(Object[].class);
		UnsafeAccess.putLong(array, baseOffset, address);
		return array[0];
	}
	
	/**
	 * Copies sizeOf(o) bytes from addressOf(o) into a fresh allocateMemory block and returns
	 * objectAt of that block; the block is outside the heap and is not freed here.
	 */
	public static Object cloneObject(final Object o)
	{
		final long size = UnsafeAccess.sizeOf(o);
		final long oldAddress = UnsafeAccess.addressOf(o);
		final long address = UnsafeAccess.allocateMemory(size);
		UnsafeAccess.copyMemory(oldAddress, address, size);
		return UnsafeAccess.objectAt(address);
	}
		
	/**
	 * Gathers the non-static fields of the class and every superclass below Object, takes the
	 * largest field offset and rounds it up to the next multiple of eight. Example: largest offset
	 * 12 gives (1 + 1) * 8 = 16, and offset 16 gives (2 + 1) * 8 = 24. A class with no instance
	 * fields, array classes included, gives 8, and null throws NullPointerException.
	 */
	public static long sizeOf(final Object object) {
		HashSet<Field> fields = new HashSet<Field>();
		Class<?> c = object.getClass();
		while (c != Object.class) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & Modifier.STATIC) == 0) {
					fields.add(f);
				}
			}
			c = c.getSuperclass();
		}

		// get offset
		long maxSize = 0;
		for (Field f : fields) {
			long offset = objectFieldOffset(f);
			if (offset > maxSize) {
				maxSize = offset;
			}
		}

		// The plus one moves to the next multiple of eight even when maxSize already is one.
		return ((maxSize / 8) + 1) * 8; // padding
	}
    
	public static int addressSize() {
		return unsafe.addressSize();
	}

	/**
	 * Creates an instance without running any constructor, so every field keeps its default value.
	 */
	public static Object allocateInstance(Class<?> cls)
			throws InstantiationException {
		return unsafe.allocateInstance(cls);
	}

	/**
	 * The returned block is uninitialized and never reclaimed by the garbage collector; it must be
	 * given to freeMemory exactly once.
	 */
	public static long allocateMemory(long bytes) {
		return unsafe.allocateMemory(bytes);
	}

	/**
	 * Element i of such an array lies at this offset plus i times arrayIndexScale.
	 */
	public static int arrayBaseOffset(Class<?> arrayClass) {
		return unsafe.arrayBaseOffset(arrayClass);
	}

	public static int arrayIndexScale(Class<?> arrayClass) {
		return unsafe.arrayIndexScale(arrayClass);
	}

	/**
	 * Atomically replaces the value at offset only if it equals expected, and returns whether the
	 * swap happened.
	 */
	public final static boolean compareAndSwapInt(Object o, long offset,
			int expected, int x) {
		return unsafe.compareAndSwapInt(o, offset, expected, x);
	}

	public final static boolean compareAndSwapLong(Object o, long offset,
			long expected, long x) {
		return unsafe.compareAndSwapLong(o, offset, expected, x);
	}

	public final static boolean compareAndSwapObject(Object o, long offset,
			Object expected, Object x) {
		return unsafe.compareAndSwapObject(o, offset, expected, x);
	}

	/**
	 * Takes absolute addresses; copyMemoryBetween takes object-and-offset pairs, where a null
	 * object makes its offset absolute.
	 */
	public static void copyMemory(long srcAddress, long destAddress, long bytes) {
		unsafe.copyMemory(srcAddress, destAddress, bytes);
	}

	public static void copyMemoryBetween(Object src, long srcOffset,
			Object dest, long destOffset, long bytes) {
		unsafe.copyMemory(src, srcOffset, dest, destOffset, bytes);
	}

	public static void ensureClassInitialized(Class<?> c) {
		unsafe.ensureClassInitialized(c);
	}

	/**
	 * Identity only; since hashCode returns the shared Unsafe's hash, all instances hash alike.
	 */
	public boolean equals(Object obj) {
		return this == obj;
	}

	public static void freeMemory(long address) {
		unsafe.freeMemory(address);
	}

	/**
	 * Orders all earlier loads and stores before later ones; loadFence and storeFence order only
	 * loads or only stores.
	 */
	public static void fullFence() {
		unsafe.fullFence();
	}

	public static long getAddress(long address) {
		return unsafe.getAddress(address);
	}

	/**
	 * Adds delta atomically and returns the earlier value: 5 with delta 3 returns 5 and leaves 8.
	 */
	public final static int getAndAddInt(Object o, long offset, int delta) {
		return unsafe.getAndAddInt(o, offset, delta);
	}

	public final static long getAndAddLong(Object o, long offset, long delta) {
		return unsafe.getAndAddLong(o, offset, delta);
	}

	public final static int getAndSetInt(Object o, long offset, int newValue) {
		return unsafe.getAndSetInt(o, offset, newValue);
	}

	public final static long getAndSetLong(Object o, long offset, long newValue) {
		return unsafe.getAndSetLong(o, offset, newValue);
	}

	public final static Object getAndSetObject(Object o, long offset,
			Object newValue) {
		return unsafe.getAndSetObject(o, offset, newValue);
	}

	/**
	 * Reads the same place as the long-offset form for the same offset.
	 */
	public static boolean getBoolean(Object o, int offset) {
		return unsafe.getBoolean(o, offset);
	}

	public static boolean getBoolean(Object o, long offset) {
		return unsafe.getBoolean(o, offset);
	}

	/**
	 * Volatile variants see the latest volatile or ordered store to that location.
	 */
	public static boolean getBooleanVolatile(Object o, long offset) {
		return unsafe.getBooleanVolatile(o, offset);
	}

	/**
	 * Address-only forms read an absolute native address, such as one from allocateMemory, not an
	 * offset into an object.
	 */
	public static byte getByte(long address) {
		return unsafe.getByte(address);
	}

	public static byte getByte(Object o, int offset) {
		return unsafe.getByte(o, offset);
	}

	public static byte getByte(Object o, long offset) {
		return unsafe.getByte(o, offset);
	}

	public static byte getByteVolatile(Object o, long offset) {
		return unsafe.getByteVolatile(o, offset);
	}

	public static char getChar(long address) {
		return unsafe.getChar(address);
	}

	public static char getChar(Object o, int offset) {
		return unsafe.getChar(o, offset);
	}

	public static char getChar(Object o, long offset) {
		return unsafe.getChar(o, offset);
	}

	public static char getCharVolatile(Object o, long offset) {
		return unsafe.getCharVolatile(o, offset);
	}

	public static double getDouble(long address) {
		return unsafe.getDouble(address);
	}

	public static double getDouble(Object o, int offset) {
		return unsafe.getDouble(o, offset);
	}

	public static double getDouble(Object o, long offset) {
		return unsafe.getDouble(o, offset);
	}

	public static double getDoubleVolatile(Object o, long offset) {
		return unsafe.getDoubleVolatile(o, offset);
	}

	public static float getFloat(long address) {
		return unsafe.getFloat(address);
	}

	public static float getFloat(Object o, int offset) {
		return unsafe.getFloat(o, offset);
	}

	public static float getFloat(Object o, long offset) {
		return unsafe.getFloat(o, offset);
	}

	public static float getFloatVolatile(Object o, long offset) {
		return unsafe.getFloatVolatile(o, offset);
	}

	public static int getInt(long address) {
		return unsafe.getInt(address);
	}

	public static int getInt(Object o, int offset) {
		return unsafe.getInt(o, offset);
	}

	public static int getInt(Object o, long offset) {
		return unsafe.getInt(o, offset);
	}

	public static int getIntVolatile(Object o, long offset) {
		return unsafe.getIntVolatile(o, offset);
	}

	/**
	 * Fills at most nelems entries, up to three, and returns how many, or -1 when unavailable.
	 */
	public static int getLoadAverage(double[] loadavg, int nelems) {
		return unsafe.getLoadAverage(loadavg, nelems);
	}

	public static long getLong(long address) {
		return unsafe.getLong(address);
	}

	public static long getLong(Object o, int offset) {
		return unsafe.getLong(o, offset);
	}

	public static long getLong(Object o, long offset) {
		return unsafe.getLong(o, offset);
	}

	public static long getLongVolatile(Object o, long offset) {
		return unsafe.getLongVolatile(o, offset);
	}

	public static Object getObject(Object o, int offset) {
		return unsafe.getObject(o, offset);
	}

	public static Object getObject(Object o, long offset) {
		return unsafe.getObject(o, offset);
	}

	public static Object getObjectVolatile(Object o, long offset) {
		return unsafe.getObjectVolatile(o, offset);
	}

	public static short getShort(long address) {
		return unsafe.getShort(address);
	}

	public static short getShort(Object o, int offset) {
		return unsafe.getShort(o, offset);
	}

	public static short getShort(Object o, long offset) {
		return unsafe.getShort(o, offset);
	}

	public static short getShortVolatile(Object o, long offset) {
		return unsafe.getShortVolatile(o, offset);
	}

	public int hashCode() {
		return unsafe.hashCode();
	}

	public static void loadFence() {
		unsafe.loadFence();
	}

	/**
	 * Gives the byte offset of an instance field within its object; sizeOf relies on it.
	 */
	public static long objectFieldOffset(Field f) {
		return unsafe.objectFieldOffset(f);
	}

	public static int pageSize() {
		return unsafe.pageSize();
	}

	/**
	 * Blocks until unpark, interrupt or timeout; an absolute time is an epoch deadline in
	 * milliseconds, a relative one is nanoseconds, and relative 0 waits without limit.
	 */
	public static void park(boolean isAbsolute, long time) {
		unsafe.park(isAbsolute, time);
	}

	public static void putAddress(long address, long x) {
		unsafe.putAddress(address, x);
	}

	public static void putBoolean(Object o, int offset, boolean x) {
		unsafe.putBoolean(o, offset, x);
	}

	public static void putBoolean(Object o, long offset, boolean x) {
		unsafe.putBoolean(o, offset, x);
	}

	public static void putBooleanVolatile(Object o, long offset, boolean x) {
		unsafe.putBooleanVolatile(o, offset, x);
	}

	public static void putByte(long address, byte x) {
		unsafe.putByte(address, x);
	}

	public static void putByte(Object o, int offset, byte x) {
		unsafe.putByte(o, offset, x);
	}

	public static void putByte(Object o, long offset, byte x) {
		unsafe.putByte(o, offset, x);
	}

	public static void putByteVolatile(Object o, long offset, byte x) {
		unsafe.putByteVolatile(o, offset, x);
	}

	public static void putChar(long address, char x) {
		unsafe.putChar(address, x);
	}

	public static void putChar(Object o, int offset, char x) {
		unsafe.putChar(o, offset, x);
	}

	public static void putChar(Object o, long offset, char x) {
		unsafe.putChar(o, offset, x);
	}

	public static void putCharVolatile(Object o, long offset, char x) {
		unsafe.putCharVolatile(o, offset, x);
	}

	public static void putDouble(long address, double x) {
		unsafe.putDouble(address, x);
	}

	public static void putDouble(Object o, int offset, double x) {
		unsafe.putDouble(o, offset, x);
	}

	public static void putDouble(Object o, long offset, double x) {
		unsafe.putDouble(o, offset, x);
	}

	public static void putDoubleVolatile(Object o, long offset, double x) {
		unsafe.putDoubleVolatile(o, offset, x);
	}

	public static void putFloat(long address, float x) {
		unsafe.putFloat(address, x);
	}

	public static void putFloat(Object o, int offset, float x) {
		unsafe.putFloat(o, offset, x);
	}

	public static void putFloat(Object o, long offset, float x) {
		unsafe.putFloat(o, offset, x);
	}

	public static void putFloatVolatile(Object o, long offset, float x) {
		unsafe.putFloatVolatile(o, offset, x);
	}

	public static void putInt(long address, int x) {
		unsafe.putInt(address, x);
	}

	public static void putInt(Object o, int offset, int x) {
		unsafe.putInt(o, offset, x);
	}

	public static void putInt(Object o, long offset, int x) {
		unsafe.putInt(o, offset, x);
	}

	public static void putIntVolatile(Object o, long offset, int x) {
		unsafe.putIntVolatile(o, offset, x);
	}

	public static void putLong(long address, long x) {
		unsafe.putLong(address, x);
	}

	public static void putLong(Object o, int offset, long x) {
		unsafe.putLong(o, offset, x);
	}

	public static void putLong(Object o, long offset, long x) {
		unsafe.putLong(o, offset, x);
	}

	public static void putLongVolatile(Object o, long offset, long x) {
		unsafe.putLongVolatile(o, offset, x);
	}

	public static void putObject(Object o, int offset, Object x) {
		unsafe.putObject(o, offset, x);
	}

	public static void putObject(Object o, long offset, Object x) {
		unsafe.putObject(o, offset, x);
	}

	public static void putObjectVolatile(Object o, long offset, Object x) {
		unsafe.putObjectVolatile(o, offset, x);
	}

	/**
	 * Lazy stores keep order with earlier stores but may reach other threads later than a volatile
	 * store.
	 */
	public static void putOrderedInt(Object o, long offset, int x) {
		unsafe.putOrderedInt(o, offset, x);
	}

	public static void putOrderedLong(Object o, long offset, long x) {
		unsafe.putOrderedLong(o, offset, x);
	}

	public static void putOrderedObject(Object o, long offset, Object x) {
		unsafe.putOrderedObject(o, offset, x);
	}

	public static void putShort(long address, short x) {
		unsafe.putShort(address, x);
	}

	public static void putShort(Object o, int offset, short x) {
		unsafe.putShort(o, offset, x);
	}

	public static void putShort(Object o, long offset, short x) {
		unsafe.putShort(o, offset, x);
	}

	public static void putShortVolatile(Object o, long offset, short x) {
		unsafe.putShortVolatile(o, offset, x);
	}

	/**
	 * The block may move; use only the returned address afterwards, and a request for zero bytes
	 * returns 0.
	 */
	public static long reallocateMemory(long address, long bytes) {
		return unsafe.reallocateMemory(address, bytes);
	}

	public static void setMemory(long address, long bytes, byte value) {
		unsafe.setMemory(address, bytes, value);
	}

	public static void setMemory(Object o, long offset, long bytes, byte value) {
		unsafe.setMemory(o, offset, bytes, value);
	}

	public static boolean shouldBeInitialized(Class<?> c) {
		return unsafe.shouldBeInitialized(c);
	}

	/**
	 * Pairs with staticFieldOffset: that base plus that offset locates a static field for the get
	 * and put methods.
	 */
	public static Object staticFieldBase(Field f) {
		return unsafe.staticFieldBase(f);
	}

	public static long staticFieldOffset(Field f) {
		return unsafe.staticFieldOffset(f);
	}

	public static void storeFence() {
		unsafe.storeFence();
	}

	/**
	 * Throws ee even when it is checked, without the method declaring it; the call never returns
	 * normally.
	 */
	public static void throwException(Throwable ee) {
		unsafe.throwException(ee);
	}

	public String toString() {
		return unsafe.toString();
	}

	/**
	 * Wakes a thread blocked in park, or makes its next park return at once.
	 */
	public static void unpark(Object thread) {
		unsafe.unpark(thread);
	}
    
    /**
     * Tries the factory first, which throws SecurityException for callers not loaded by the
     * bootstrap loader, then falls back to reflection.
     */
    private static Unsafe loadUnsafe()
    {
    	try {
            return Unsafe.getUnsafe();
        } catch (SecurityException e) {
            // ignore and try something else
        }
        try {
            return AccessController.doPrivileged
            (new PrivilegedExceptionAction<Unsafe>() {
                public Unsafe run() throws Exception {

                    Class<Unsafe> k = Unsafe.class;

                    // Returns the first declared field whose value, read as a static field, is an
                    // Unsafe.
                    for (Field f : k.getDeclaredFields()) {
                        f.setAccessible(true);
                        Object x = f.get(null);
                        if (k.isInstance(x)) {
                            return k.cast(x);
                        }
                    }
                    // The sun.misc.Unsafe field does not exist.
                    throw new NoSuchFieldError("the Unsafe");
                }});
        } catch (PrivilegedActionException e) {
            // Only checked exceptions from run arrive wrapped; NoSuchFieldError and unchecked
            // exceptions pass through doPrivileged as they are.
            throw new RuntimeException("Could not initialize intrinsics",
                                       e.getCause());
        }
    }
}
