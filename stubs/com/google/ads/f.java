package com.google.ads;

/**
 * Stand-in for the ad SDK's banner size. a is the one size the game asks for.
 */
public class f {
	public static final f a = new f();
}
