package com.zeemote.zc.a;

/**
 * Stand-in for the Zeemote controller's stick listener.
 */
public interface g {
	void a(h event);
}
