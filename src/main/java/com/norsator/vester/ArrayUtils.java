/*
 * Reflection helpers for arrays of any element type and depth: building nested arrays from JVM
 * type descriptors, joining and splitting, copying with the base type switched between primitive
 * and wrapper, and printing nested contents. getArrayClass, getBaseComponentType and
 * countDimensions underpin the other methods, which derive array classes by adding or peeling
 * dimensions. deepCopy and copyElements recurse one level at a time through newEmptyArrayOf. The
 * two deepToString variants recurse through private append helpers that share one StringBuilder
 * and a set of the arrays on the current printing path. Most reflective failures are caught and
 * printed, which leaves a null result.
 */
package com.norsator.vester;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ArrayUtils {

	/**
	 * Maps each wrapper class to its primitive; getWrapperOrPrimitive uses it when the base type
	 * is not primitive.
	 */
	private static final Map<Class<?>, Class<?>> typeMap;
	static {
		typeMap = new HashMap<>();
		typeMap.put(Integer.class, int.class);
		typeMap.put(Double.class, double.class);
		typeMap.put(Float.class, float.class);
		typeMap.put(Long.class, long.class);
		typeMap.put(Short.class, short.class);
		typeMap.put(Byte.class, byte.class);
		typeMap.put(Boolean.class, boolean.class);
		typeMap.put(Character.class, char.class);

	}

	/**
	 * Maps each primitive to its wrapper, the reverse of typeMap.
	 */
	private static final Map<Class<?>, Class<?>> arrayTypeMap;
	static {
		arrayTypeMap = new HashMap<>();
		arrayTypeMap.put(int.class, Integer.class);
		arrayTypeMap.put(double.class, Double.class);
		arrayTypeMap.put(float.class, Float.class);
		arrayTypeMap.put(long.class, Long.class);
		arrayTypeMap.put(short.class, Short.class);
		arrayTypeMap.put(byte.class, Byte.class);
		arrayTypeMap.put(boolean.class, Boolean.class);
		arrayTypeMap.put(char.class, Character.class);

	}

	/**
	 * LEVEL_NONE and LEVEL_ONE serve as dimension counts in getArrayClass and the multi-array
	 * builders.
	 */
	public static final int LEVEL_NONE = 0, LEVEL_ONE = 1, LEVEL_SEVEN = 7, LEVEL_NINE = 9, LEVEL_ELEVEN = 11;

	/**
	 * Builds the binary class name of an array and loads it with Class.forName; for example, int
	 * with 2 dimensions gives "I", then "[[I", which is int[][], and String with 1 gives
	 * "[Ljava.lang.String;".
	 */
	public static Class<?> getArrayClass(Class<?> classArray, int dimensions) throws ClassNotFoundException {
		if (dimensions == ArrayUtils.LEVEL_NONE)
			return classArray;
		String desc = "";
		final String name = classArray.getName();
		switch (name) {
		case "double":
			desc = "D";
			break;
		case "int":
			desc = "I";
			break;
		case "float":
			desc = "F";
			break;
		case "long":
			desc = "J";
			break;
		case "short":
			desc = "S";
			break;
		case "byte":
			desc = "B";
			break;
		case "boolean":
			desc = "Z";
			break;
		case "char":
			desc = "C";
			break;
		default:
			desc = "L" + name + ";";
			break;
		}

		for (int i = 0; i < dimensions; i++)
			desc = "[" + desc;
		return Class.forName(desc);
	}

	/**
	 * Creates a cube-shaped array in which every level has dimensionSize slots; for example, int,
	 * 3, 2 makes an int[2][][] whose two slots each hold a new int[2][] of two int[2]. The
	 * recursion stops only at LEVEL_ONE, so dimensions is expected to be at least 1.
	 */
	public static Object newMultiArray(Class<?> classArray, int dimensions, int dimensionSize) {
		Object array = null;
		try {
			// The outer array's element type has one dimension fewer, so each slot can hold the
			// next recursive level.
			array = Array.newInstance(getArrayClass(classArray, dimensions - 1), dimensionSize);
			if (dimensions == ArrayUtils.LEVEL_ONE) {
				return array;
			} else {
				for (int i = 0; i < dimensionSize; i++)
					Array.set(array, i, newMultiArray(getBaseComponentType(classArray), dimensions - 1, dimensionSize));
				// Se repète jusqu'a arriver à un dimension de 1
			}
		} catch (NegativeArraySizeException | ClassNotFoundException e) {
			// On failure the stack trace is printed, and the method returns null or an array whose
			// lower levels are partly built.
			e.printStackTrace();
		}
		return array;

	}

	/**
	 * Same construction as newMultiArray, but the innermost level stores objet in every slot.
	 * Reference elements share that one object, while primitive leaves receive the unwrapped value
	 * through Array.set.
	 */
	public static Object newMultiArrayFilled(Class<?> classArray, int dimensions, int dimensionSize, Object objet) {
		Object array = null;
		try {
			array = Array.newInstance(getArrayClass(classArray, dimensions - 1), dimensionSize);
			if (dimensions == ArrayUtils.LEVEL_ONE) {
				for (int i = 0; i < dimensionSize; i++)
					Array.set(array, i, objet);
				return array;
			} else {
				for (int i = 0; i < dimensionSize; i++)
					Array.set(array, i, newMultiArrayFilled(getBaseComponentType(classArray), dimensions - 1, dimensionSize, objet));
				// Se repète jusqu'a arriver à un dimension de 1
			}
		} catch (NegativeArraySizeException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return array;

	}

	/**
	 * Joins two Object[] into a new Object[] whose length is the sum of both, array0's elements
	 * first.
	 */
	public static Object[] concatArrays(Object[] array0, Object[] array1) {
		final Object[] result = new Object[array0.length + array1.length];
		System.arraycopy(array0, 0, result, 0, array0.length);
		System.arraycopy(array1, 0, result, array0.length, array1.length);
		return result;
	}

	/**
	 * The result takes its component type from arr1, so System.arraycopy throws
	 * ArrayStoreException if arr2's elements do not fit that type.
	 */
	public static Object concatArray(Object arr1, Object arr2) {
		final Object result = newArrayOfComponent(arr1.getClass(), ArrayUtils.length(arr1) + ArrayUtils.length(arr2));
		System.arraycopy(arr1, 0, result, 0, ArrayUtils.length(arr1));
		System.arraycopy(arr2, 0, result, ArrayUtils.length(arr1), ArrayUtils.length(arr2));
		return result;
	}

	/**
	 * The result has one dimension more than the dimensions argument; for example, dimensions 1,
	 * int, length 5 gives an int[5][] whose rows are null. With getRealType set, an array class
	 * passed as baseClass is first reduced to its base type.
	 */
	public static Object newArrayOfType(int dimensions, Class<?> baseClass, boolean getRealType, int length) {
		if (getRealType)
			baseClass = getBaseComponentType(baseClass);
		Object array = null;
		try {
			array = Array.newInstance(getArrayClass(baseClass, dimensions), length);
		} catch (NegativeArraySizeException | ClassNotFoundException ex) {
			ex.printStackTrace();
		}

		return array;
	}

	/**
	 * For an array class this creates another array of the same type; for any other class it
	 * creates a one-dimensional array of that class. For example, int[].class and 3 give int[3],
	 * and String.class and 3 give String[3].
	 */
	public static Object newArrayOfComponent(Class<?> arrayClass, int length) {
		Object array = null;
		try {
			array = Array.newInstance(arrayClass.getComponentType() == null ? arrayClass : arrayClass.getComponentType(), length);
		} catch (NegativeArraySizeException ex) {
			ex.printStackTrace();
		}

		return array;
	}

	/**
	 * Swaps the base type of the class between primitive and wrapper, so int[][] gives Integer and
	 * Double gives double. Classes outside the eight wrappers are not in typeMap, so they give
	 * null.
	 */
	public static Class<?> getWrapperOrPrimitive(Class<?> classType) {
		if (classType == null)
			System.out.println("Null Class");
		if (!getBaseComponentType(classType).isPrimitive())
			return typeMap.get(getBaseComponentType(classType));
		else
			return arrayTypeMap.get(getBaseComponentType(classType));
	}

	public static int length(Object obj) {
		return Array.getLength(obj);
	}

	public static Object getElement(Object array, int index) {
		return Array.get(array, index);
	}

	public static boolean getBooleanAt(Object array, int index) {
		return Array.getBoolean(array, index);
	}

	public static byte getByteAt(Object array, int index) {
		return Array.getByte(array, index);
	}

	public static char getCharAt(Object array, int index) {
		return Array.getChar(array, index);
	}

	public static short getShortAt(Object array, int index) {
		return Array.getShort(array, index);
	}

	public static int getIntAt(Object array, int index) {
		return Array.getInt(array, index);
	}

	public static long getLongAt(Object array, int index) {
		return Array.getLong(array, index);
	}

	public static float getFloatAt(Object array, int index) {
		return Array.getFloat(array, index);
	}

	public static double getDoubleAt(Object array, int index) {
		return Array.getDouble(array, index);
	}

	public static void setElement(Object array, int index, Object value) {
		Array.set(array, index, value);

	}

	public static void setBooleanAt(Object array, int index, boolean z) {
		Array.setBoolean(array, index, z);
	}

	public static void setByteAt(Object array, int index, byte b) {
		Array.setByte(array, index, b);
	}

	public static void setCharAt(Object array, int index, char c) {
		Array.setChar(array, index, c);
	}

	public static void setShortAt(Object array, int index, short s) {
		Array.setShort(array, index, s);
	}

	public static void setIntAt(Object array, int index, int i) {
		Array.setInt(array, index, i);
	}

	public static void setLongAt(Object array, int index, long l) {
		Array.setLong(array, index, l);
	}

	public static void setFloatAt(Object array, int index, float f) {
		Array.setFloat(array, index, f);
	}

	public static void setDoubleAt(Object array, int index, double d) {
		Array.setDouble(array, index, d);
	}

	/**
	 * The copy has the same depth and lengths but the opposite base type; an int[3] becomes an
	 * Integer[3]. getArrayClass builds Integer[] and newArrayOfComponent keeps that type. Only
	 * primitive or wrapper base types work, because getWrapperOrPrimitive returns null for any
	 * other class.
	 */
	public static Object deepCopy(Object arrayObject) {
		if (!ArrayUtils.isArrayObject(arrayObject)) {
			return null;
		}
		try {
			final Object resultArray = newArrayOfComponent(getArrayClass(getWrapperOrPrimitive(arrayObject.getClass()), ArrayUtils.getDimensions(arrayObject)), ArrayUtils.length(arrayObject));
			copyElements(resultArray, arrayObject);
			return resultArray;
		} catch (final ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the elements before splitIndex and those from splitIndex onward; for example, length
	 * 5 split at 2 gives arrays of 2 and 3. splitIndex must lie between 0 and the length.
	 */
	public static Object[] splitArray(Object arrayObject, int splitIndex) {
		final int length = length(arrayObject);
		final Object array1 = newArrayOfComponent(arrayObject.getClass(), splitIndex);
		final Object array2 = newArrayOfComponent(arrayObject.getClass(), length - splitIndex);
		System.arraycopy(arrayObject, 0, array1, 0, splitIndex);
		System.arraycopy(arrayObject, splitIndex, array2, 0, length(array2));
		return new Object[] { array1, array2 };
	}

	/**
	 * Builds an empty array shaped like origArray at its top level, with the base type swapped
	 * exactly as deepCopy does, so nested copies match the outer result's type.
	 */
	private static Object newEmptyArrayOf(Object origArray) {
		Class<?> cls = null;
		try {
			cls = getArrayClass(getWrapperOrPrimitive(origArray.getClass()), ArrayUtils.getDimensions(origArray));
		} catch (final ClassNotFoundException ex) {
			ex.printStackTrace();
		}
		return ArrayUtils.newArrayOfComponent(cls, ArrayUtils.length(origArray));
	}

	/**
	 * Fills resultArray from arrayObject, which must have the same depth and lengths. An empty or
	 * non-array target returns at once.
	 */
	public static void copyElements(Object resultArray, Object arrayObject) {
		if (!ArrayUtils.isArrayObject(resultArray))
			return;
		if (ArrayUtils.length(resultArray) == 0)
			return;
		final int length = length(resultArray);
		// Each row of a multi-dimensional array gets its own new row array filled recursively, so
		// the copy shares no row with the source.
		if (ArrayUtils.getDimensions(resultArray) > 1)
			for (int i = 0; i < length; i++) {
				final Object newTabArray = newEmptyArrayOf(getElement(arrayObject, i));
				ArrayUtils.copyElements(newTabArray, getElement(arrayObject, i));
				setElement(resultArray, i, newTabArray);
			}
		else {
			// The branch follows the source's base type. getElement boxes primitives, so each
			// primitive branch can cast the element to its wrapper and store a new wrapper in the
			// wrapper-typed result.
			final Class<?> type = getBaseType(arrayObject);
			if (isPrimitiveArray(arrayObject)) {
				if (type == byte.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, new Byte(((Byte) getElement(arrayObject, i)).byteValue()));
					}
					return;
				}
				if (type == short.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, new Short(((Short) getElement(arrayObject, i)).shortValue()));
					}
					return;
				}
				if (type == int.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, new Integer(((Integer) getElement(arrayObject, i)).intValue()));
					}
					return;
				}
				if (type == long.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, new Long(((Long) getElement(arrayObject, i)).longValue()));
					}
					return;
				}
				if (type == char.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, new Character(((Character) getElement(arrayObject, i)).charValue()));
					}
					return;
				}
				if (type == float.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, new Float(((Float) getElement(arrayObject, i)).floatValue()));
					}
					return;
				}
				if (type == double.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, new Double(((Double) getElement(arrayObject, i)).doubleValue()));
					}
					return;
				}
				if (type == boolean.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, new Boolean(((Boolean) getElement(arrayObject, i)).booleanValue()));
					}
					return;
				}
			} else {
				// Wrapper sources go into a primitive result, so Array.set unwraps each value, and
				// a null element makes Array.set throw IllegalArgumentException.
				if (type == Byte.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, new Byte(((Byte) getElement(arrayObject, i)).byteValue()));
					}
					return;
				}
				if (type == Short.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, type.cast(getElement(arrayObject, i)));
					}
					return;
				}
				if (type == Integer.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, type.cast(getElement(arrayObject, i)));
					}
					return;
				}
				if (type == Long.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, type.cast(getElement(arrayObject, i)));
					}
					return;
				}
				if (type == Character.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, type.cast(getElement(arrayObject, i)));
					}
					return;
				}
				if (type == Float.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, type.cast(getElement(arrayObject, i)));
					}
					return;
				}
				if (type == Double.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, type.cast(getElement(arrayObject, i)));
					}
					return;
				}
				if (type == Boolean.class) {
					for (int i = 0; i < length; i++) {
						setElement(resultArray, i, type.cast(getElement(arrayObject, i)));
					}
					return;
				}
			}
		}

	}

	public static Object fromString(String arrayString, Class<?> classType) {
		return null;
	}

	public static Class<?> getBaseType(Object arrayObject) {
		return getBaseComponentType(arrayObject.getClass());
	}

	/**
	 * Peels array levels until a non-array class remains, so int[][] gives int and a non-array
	 * class returns itself.
	 */
	public static Class<?> getBaseComponentType(Class<?> arrayClass) {
		if (arrayClass.getComponentType() == null)
			return arrayClass;
		return getBaseComponentType(arrayClass.getComponentType());
	}

	// CHECK
	public static boolean isArrayObject(Object obj) {
		return obj.getClass().isArray();
	}

	/**
	 * Every reference-typed array, including int[][], is an Object[], so only one-dimensional
	 * primitive arrays return true.
	 */
	public static boolean isPrimitiveArray(Object obj) {
		if (obj instanceof Object[])
			return false;
		return obj.getClass().isArray();
	}

	// GET DIMENSIONS
	public static int getDimensions(Object arrayObject) {
		if (!isArrayObject(arrayObject))
			throw new IllegalArgumentException("The first argument must be an array !");
		return countDimensions(arrayObject.getClass());
	}

	/**
	 * Counts array levels: int[][] gives 2 and a non-array class gives 0.
	 */
	public static int countDimensions(Class<?> cls) {
		if (cls.getComponentType() == null)
			return 0;
		return ArrayUtils.countDimensions(cls.getComponentType()) + 1;
	}

	public static String deepToString(final Object array) {
		if (array == null) {
			return "null";
		}
		// Initial capacity is 20 characters per top-level element; if that product overflows to
		// zero or below for a non-empty array, Integer.MAX_VALUE is used instead.
		int bufLen = 20 * Array.getLength(array);
		if (Array.getLength(array) != 0 && bufLen <= 0) {
			bufLen = Integer.MAX_VALUE;
		}
		final StringBuilder buf = new StringBuilder(bufLen);
		ArrayUtils.appendArray(array, buf, new HashSet<Object>());
		return buf.toString();
	}

	private static void appendArray(final Object array, final StringBuilder buf, final Set<Object> dejaVu) {
		if (array == null) {
			buf.append("null");
			return;
		}
		// length holds the last index, so -1 means an empty array and the loop below can stop
		// without adding a trailing separator.
		final int length = ArrayUtils.length(array) - 1;

		if (length == -1) {
			buf.append("[]");
			return;
		}

		// dejaVu holds only the arrays on the current nesting path and is cleared at the end of
		// each call. An array that contains itself prints "[...]", while the same array in two
		// sibling slots prints fully both times.
		dejaVu.add(array);
		buf.append("[");
		for (int i = 0;;) {
			final Object element = ArrayUtils.getElement(array, i);

			if (element == null) {
				buf.append("null");
			} else {
				final Class<?> eltClass = element.getClass();
				if (eltClass.isArray()) {
					// Primitive arrays cannot hold references, so Arrays.toString prints them
					// fully in one step and no cycle check is needed.
					if (eltClass == byte[].class)
						buf.append(Arrays.toString((byte[]) element));
					else if (eltClass == short[].class)
						buf.append(Arrays.toString((short[]) element));
					else if (eltClass == int[].class)
						buf.append(Arrays.toString((int[]) element));
					else if (eltClass == long[].class)
						buf.append(Arrays.toString((long[]) element));
					else if (eltClass == char[].class)
						buf.append(Arrays.toString((char[]) element));
					else if (eltClass == float[].class)
						buf.append(Arrays.toString((float[]) element));
					else if (eltClass == double[].class)
						buf.append(Arrays.toString((double[]) element));
					else if (eltClass == boolean[].class)
						buf.append(Arrays.toString((boolean[]) element));
					else { // element is an array of object references
						if (dejaVu.contains(element)) {
							buf.append("[...]");
						} else {
							// Every array class left at this point holds references, so the cast
							// to Object[] holds.
							ArrayUtils.appendArray((Object[]) element, buf, dejaVu);
						}
					}

				} else { // element is non-null and not an array
					buf.append(element.toString());
				}

			}

			if (i == length) {
				break;
			}

			buf.append(", ");
			i++;
		}

		buf.append("]");

		dejaVu.remove(array);
	}

	/**
	 * Works like deepToString but stops descending after maxDepth nested levels; for example,
	 * maxDepth 1 on an Object[] holding an Object[] that holds an int[] {1} prints "[[[...]]]".
	 */
	public static String deepToStringDepth(final Object array, int maxDepth) {
		if (array == null) {
			return "null";
		}
		int bufLen = 20 * Array.getLength(array);
		if (Array.getLength(array) != 0 && bufLen <= 0) {
			bufLen = Integer.MAX_VALUE;
		}
		final StringBuilder buf = new StringBuilder(bufLen);

		ArrayUtils.appendArrayDepth(array, buf, new HashSet<Object>(), maxDepth);
		return buf.toString();
	}

	private static void appendArrayDepth(final Object array, final StringBuilder buf, final Set<Object> dejaVu, final int maxDepth) {
		if (array == null) {
			buf.append("null");
			return;
		}
		final int length = ArrayUtils.length(array) - 1;

		if (length == -1) {
			buf.append("[]");
			return;
		}

		dejaVu.add(array);
		buf.append("[");
		for (int i = 0;;) {
			final Object element = ArrayUtils.getElement(array, i);

			if (element == null) {
				buf.append("null");
			} else {
				final Class<?> eltClass = element.getClass();
				if (eltClass.isArray()) {
					// maxDepth counts the nesting levels still to print; deeper arrays print "[...]".
					if (maxDepth <= 0)
						buf.append("[...]");
					else if (eltClass == byte[].class)
						buf.append(Arrays.toString((byte[]) element));
					else if (eltClass == short[].class)
						buf.append(Arrays.toString((short[]) element));
					else if (eltClass == int[].class)
						buf.append(Arrays.toString((int[]) element));
					else if (eltClass == long[].class)
						buf.append(Arrays.toString((long[]) element));
					else if (eltClass == char[].class)
						buf.append(Arrays.toString((char[]) element));
					else if (eltClass == float[].class)
						buf.append(Arrays.toString((float[]) element));
					else if (eltClass == double[].class)
						buf.append(Arrays.toString((double[]) element));
					else if (eltClass == boolean[].class)
						buf.append(Arrays.toString((boolean[]) element));
					else { // element is an array of object references
						if (dejaVu.contains(element)) {
							buf.append("[...]");
						} else {
							// Each object-array level passes one less depth, so the counter
							// reaches 0 exactly where nested arrays start to print as "[...]".
							ArrayUtils.appendArrayDepth((Object[]) element, buf, dejaVu, maxDepth - 1);
						}
					}

				} else { // element is non-null and not an array
					// Appending the object uses its toString, the same as the call in appendArray.
					buf.append(element);
				}

			}

			if (i == length) {
				break;
			}

			buf.append(", ");
			i++;
		}

		buf.append("]");

		dejaVu.remove(array);

	}

}
