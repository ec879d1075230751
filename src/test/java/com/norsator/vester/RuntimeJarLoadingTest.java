/*
 * Checks loading jars onto the system class loader at run time. runTest must load the Kryo classes
 * with nothing on standard error, addPathToClasspath must make a jar's classes loadable, and a
 * missing jar must throw FileNotFoundException.
 */
package com.norsator.vester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs in a JVM whose system class loader is the stand-in URLClassLoader (see plugin/pom.xml).
 */
public class RuntimeJarLoadingTest {
	@Test
	public void runTestLoadsEveryKryoClass() throws Exception {
		// Standard error is captured to turn any load errors into a failed assertion. It is
		// restored in finally so later tests get the real stream.
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errors, true));
		String out;
		try {
			out = TestServer.output(() -> {
				AntiCheatPlugin.runTest(new String[0]);
				return null;
			});
		} finally {
			System.setErr(err);
		}
		// The last printed line is the Kryo jar's path.
		assertTrue(out, out.trim().endsWith("classes/lib/kryo-4.0.1.jar"));
		assertEquals("", errors.toString());
		// Kryo must be defined by the system loader itself, not by a child loader.
		assertEquals(ClassLoader.getSystemClassLoader(), Class.forName("com.esotericsoftware.kryo.Kryo", false, ClassLoader.getSystemClassLoader()).getClassLoader());
	}

	@Test
	public void addPathToClasspathMakesAJarsClassesLoadable() throws Exception {
		AntiCheatPlugin.addPathToClasspath("C:/Users/user/Desktop/minlog.jar");
		// forName throws if the class can't be found, so reaching the end passes the test.
		Class.forName("com.esotericsoftware.minlog.Log", false, ClassLoader.getSystemClassLoader());
	}

	@Test(expected = FileNotFoundException.class)
	public void aMissingDesktopJarFails() throws Exception {
		AntiCheatPlugin.loadJarFromDesktop("missing.jar");
	}
}
