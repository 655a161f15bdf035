package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the offers and points service. It keeps a points balance that starts at 0 and
 * changes only through givePoints, which only a test or the start calls, and through a spend.
 * Showing the offers shows nothing.
 */
public class f {
	private static int balance = 0;

	/** Connects with the app's id and key; the stand-in keeps no session. */
	public static void a(Context context, String appId, String secretKey) {
	}

	/** Reconnects to the service; the stand-in has no session to renew. */
	public static void a() {
	}

	/** Asks for the points balance, answered to the listener at once. */
	public static void a(t listener) {
		listener.a(balance);
	}

	/** Spends points from the balance. */
	public static void a(int points, u listener) {
		balance -= points;
	}

	/** Shows the offer wall; the stand-in has no offers to show. */
	public static void b() {
	}

	/** Credits points, as an offer completed outside the game would. */
	public static void givePoints(int points) {
		balance += points;
	}
}
