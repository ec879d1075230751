package com.norsator.vester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs in a JVM whose system class loader is the stand-in URLClassLoader (see plugin/pom.xml).
 */
public class RuntimeJarLoadingTest {
	@Test
	public void runTestLoadsEveryKryoClass() throws Exception {
		PrintStream err = System.err;
		String[] errors = new String[1];
		String out = TestServer.output(() -> {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			System.setErr(new PrintStream(bytes, true));
			try {
				AntiCheatPlugin.runTest(new String[0]);
			} finally {
				System.setErr(err);
			}
			errors[0] = bytes.toString();
			return null;
		});
		assertTrue(out, out.trim().endsWith("classes/lib/kryo-4.0.1.jar"));
		assertEquals("", errors[0]);
		assertEquals(ClassLoader.getSystemClassLoader(), Class.forName("com.esotericsoftware.kryo.Kryo", false, ClassLoader.getSystemClassLoader()).getClassLoader());
	}

	@Test
	public void addPathToClasspathMakesAJarsClassesLoadable() throws Exception {
		AntiCheatPlugin.addPathToClasspath("C:/Users/user/Desktop/minlog.jar");
		Class.forName("com.esotericsoftware.minlog.Log", false, ClassLoader.getSystemClassLoader());
	}

	@Test(expected = FileNotFoundException.class)
	public void aMissingDesktopJarFails() throws Exception {
		AntiCheatPlugin.loadJarFromDesktop("missing.jar");
	}
}
