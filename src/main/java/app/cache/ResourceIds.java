/*
 * Holds a single compile-time int constant named layoutRes.
 */
package app.cache;

public abstract class ResourceIds
{
	public static final int layoutRes = 2131493015;
	
}
