package com.zeemote.zc.a;

/**
 * Stand-in for the Zeemote controller's stick event; a() is the stick's x, -100 to 100.
 */
public class h {
	private final int x;

	public h(int x) {
		this.x = x;
	}

	public int a() {
		return x;
	}
}
