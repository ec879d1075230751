/*
 * Tests the array helpers: building multi-dimensional arrays of a component type, concatenating
 * and splitting arrays, deep copies that swap primitive and wrapper element types, and a deep
 * string form that cuts off cycles and depth.
 */
package com.norsator.vester;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ArrayUtilsTest {
	@Test
	public void multiDimensionalArraysConcatAndSplit() throws Exception {
		// The second argument is the number of dimensions and the third the size of each. So
		// (int.class, 3, 2) is an int[][][], and (int.class, 2, 3) below is a 3 by 3 int[][].
		Object cube = ArrayUtils.newMultiArray(int.class, 3, 2);
		assertEquals(int[][][].class, cube.getClass());
		assertEquals(3, ArrayUtils.getDimensions(cube));
		int[][] m = (int[][]) ArrayUtils.newMultiArray(int.class, 2, 3);
		m[1][2] = 7;
		assertEquals("[[0, 0, 0], [0, 0, 7], [0, 0, 0]]", ArrayUtils.deepToString(m));
		Object[] filled = (Object[]) ArrayUtils.newMultiArrayFilled(String.class, 2, 2, "s");
		// Each row is its own array, not one row shared twice.
		assertNotSame(filled[0], filled[1]);
		assertEquals(String[][].class, ArrayUtils.getArrayClass(String.class, 2));
		assertEquals("[[x, x], [x, x]]", ArrayUtils.deepToString(ArrayUtils.newMultiArrayFilled(String.class, 2, 2, "x")));
		assertArrayEquals(new int[] { 1, 2, 3 }, (int[]) ArrayUtils.concatArray(new int[] { 1, 2 }, new int[] { 3 }));
		// Arrays of different element types join into an Object[].
		assertArrayEquals(new Object[] { "a", 1 }, ArrayUtils.concatArrays(new String[] { "a" }, new Integer[] { 1 }));
		// Splitting at 2 puts the first two elements in one half and the remaining three in the
		// other, each still a long[].
		Object[] halves = ArrayUtils.splitArray(new long[] { 1, 2, 3, 4, 5 }, 2);
		assertArrayEquals(new long[] { 1, 2 }, (long[]) halves[0]);
		assertArrayEquals(new long[] { 3, 4, 5 }, (long[]) halves[1]);
	}

	@Test
	public void deepCopySwapsWrappersAndPrimitives() {
		assertArrayEquals(new Integer[] { 1, 2 }, (Integer[]) ArrayUtils.deepCopy(new int[] { 1, 2 }));
		assertArrayEquals(new double[] { 1.5 }, (double[]) ArrayUtils.deepCopy(new Double[] { 1.5 }), 0);
		// The swap works at every level: Integer[][] becomes int[][], and each row keeps its own
		// length.
		int[][] copy = (int[][]) ArrayUtils.deepCopy(new Integer[][] { { 1 }, { 2, 3 } });
		assertEquals("[[1], [2, 3]]", Arrays.deepToString(copy));
		// Anything that is not an array gives null.
		assertNull(ArrayUtils.deepCopy("not an array"));
	}

	@Test
	public void deepToStringPrintsACycleAsEllipsis() {
		Object[] cycle = new Object[2];
		cycle[0] = new int[] { 1 };
		cycle[1] = cycle;
		// The array that contains itself prints as [...] instead of recursing.
		assertEquals("[[1], [...]]", ArrayUtils.deepToString(cycle));
		Object[] shared = { "s" };
		// A shared array that appears twice is not a cycle, so both copies print in full.
		assertEquals("[[s], [s]]", ArrayUtils.deepToStringDepth(new Object[] { shared, shared }, 1));
		// At depth 1 the Object[] nested two levels down is cut to [...], while the int[] one
		// level down prints in full.
		assertEquals("[[[...]], [1]]", ArrayUtils.deepToStringDepth(new Object[] { new Object[] { shared }, new int[] { 1 } }, 1));
		assertEquals("null", ArrayUtils.deepToString(null));
	}
}
