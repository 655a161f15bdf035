package com.tapjoy;

/**
 * Stand-in for the offers service's points listener: it receives the points balance.
 */
public interface t {
	void a(int points);
}
