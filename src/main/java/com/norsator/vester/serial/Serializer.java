/*
 * Common contract for the serializers: invokeAll takes several arguments, invoke takes one, and
 * getName returns a label.
 */
package com.norsator.vester.serial;

import java.util.HashMap;

public interface Serializer {
	public Object invokeAll(final Object... args);
	public Object invoke(final Object arg);
	public HashMap<Object,Object> getProperties();
	public String getName();
}
