package com.zeemote.zc.a;

/**
 * Stand-in for the Zeemote controller's button event; a() is the button's code.
 */
public class b {
	private final int button;

	public b(int button) {
		this.button = button;
	}

	public int a() {
		return button;
	}
}
