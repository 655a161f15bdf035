package com.zeemote.zc.a;

/**
 * Stand-in for the Zeemote controller's status listener; the game takes no status events.
 */
public interface f {
}
