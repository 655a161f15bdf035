package com.tapjoy;

/**
 * Stand-in for the offers service's spend listener, handed over with the points spent.
 */
public interface u {
}
