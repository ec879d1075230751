/*
 * Holds a primary and a secondary Serializer and hands any arguments to the chosen slot's
 * invokeAll, returning its result. Either slot can be replaced at any time, and invoking a null
 * slot throws NullPointerException.
 */
package com.norsator.vester.serial;

@Registered
public final class SerializerPair {
	private Serializer primary;
	private Serializer secondary;
	
	public SerializerPair(final Serializer primary, final Serializer secondary)
	{
		this.primary = primary;
		this.secondary = secondary;
	}
	
	public void setPrimary(final Serializer primary)
	{
		this.primary = primary;
	}
	
	public void setSecondary(final Serializer secondary)
	{
		this.secondary = secondary;
	}
	
	public Object invokePrimary(final Object... args)
	{
		return primary.invokeAll(args);
	}
	
	public Object invokeSecondary(final Object... args)
	{
		return secondary.invokeAll(args);
	}
}
