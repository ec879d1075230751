package com.norsator.vester;

import java.lang.reflect.Field;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Reaches the server's version-named classes and their fields.
 */
public class Reflection {
	/**
	 * The version part of the CraftBukkit package, e.g. "v1_8_R3".
	 */
	public static String getServerVersion() {
		String name = Bukkit.getServer().getClass().getPackage().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * The server version without its leading 'v', e.g. "1_8_R3".
	 */
	public static String getVersion() {
		return getServerVersion().substring(1);
	}

	public static Object getHandle(Player player) throws ReflectiveOperationException {
		return player.getClass().getMethod("getHandle").invoke(player);
	}

	public static Object getFieldValue(Object obj, String name) throws ReflectiveOperationException {
		return getFieldValue(obj, obj.getClass(), name);
	}

	/**
	 * The value of a field declared by the given class, read even when it is not public.
	 */
	public static Object getFieldValue(Object obj, Class<?> cls, String name) throws ReflectiveOperationException {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(obj);
	}
}
