/* Stand-in for Java 8's system class loader, a URLClassLoader to which URLs can be added.
 * Start the JVM with -Djava.system.class.loader=jdk8.SystemClassLoader
 * and --add-opens java.base/java.net=ALL-UNNAMED. */
package jdk8;

import java.net.URL;
import java.net.URLClassLoader;

public class SystemClassLoader extends URLClassLoader {
	public SystemClassLoader(ClassLoader parent) {
		super(new URL[0], parent);
	}
}
