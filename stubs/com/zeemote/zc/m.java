package com.zeemote.zc;

import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the Zeemote controller, a device. Every controller made is connected to the one
 * device, and fireButton and fireStick hand its events to the listeners registered with them.
 */
public class m {
	private static final List<m> controllers = new LinkedList<m>();
	private final List<com.zeemote.zc.a.e> buttonListeners = new LinkedList<com.zeemote.zc.a.e>();
	private final List<com.zeemote.zc.a.g> stickListeners = new LinkedList<com.zeemote.zc.a.g>();

	public m() {
		controllers.add(this);
	}

	public void a(com.zeemote.zc.a.e listener) {
		buttonListeners.add(listener);
	}

	public void a(com.zeemote.zc.a.f listener) {
	}

	public void a(com.zeemote.zc.a.g listener) {
		stickListeners.add(listener);
	}

	/** The device's button with this code is pressed. */
	public static void fireButton(int button) {
		for (m controller : controllers)
			for (com.zeemote.zc.a.e listener : controller.buttonListeners)
				listener.a(new com.zeemote.zc.a.b(button));
	}

	/** The device's stick moves to x. */
	public static void fireStick(int x) {
		for (m controller : controllers)
			for (com.zeemote.zc.a.g listener : controller.stickListeners)
				listener.a(new com.zeemote.zc.a.h(x));
	}
}
