package com.zeemote.zc.a;

/**
 * Stand-in for the Zeemote controller's button listener.
 */
public interface e {
	void a(b event);
}
