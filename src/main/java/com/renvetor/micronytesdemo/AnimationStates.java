/*
 * Steps through four frame lists taken from FruitFrames, returning one bitmap per call and
 * advancing that list's index. Idle wraps forever, walk and death stop on their last frame and set
 * state, and attack rewinds and sets state 3. No method here reads state or chooses which list to
 * play.
 */
package com.renvetor.micronytesdemo;

import android.graphics.Bitmap;

import java.util.List;

public final class AnimationStates {
	private List idleFrames;
	private List walkFrames;
	private List attackFrames;
	private List deathFrames;
	Bitmap currentFrame;
	Coordinate position;

	final int id;

	int state;
	
	int idleIndex;
	/**
	 * Indexes both the attack list and the death list; after a full attack pass it is back at 0,
	 * so a death sequence started then begins at its first frame.
	 */
	int attackIndex;
	int walkIndex;
	
	public boolean looping;
	    
	public AnimationStates(Coordinate position, FruitFrames frames, int id, boolean attack) {
		this.position = position;
		this.id = id;
		
		this.idleFrames = frames.bubbleFrames;
		this.walkFrames = frames.splashFrames;
		this.attackFrames = frames.dissolveFrames;
		this.deathFrames = frames.dissolveLoopFrames;
		
		this.looping = attack;

		this.state = 1;
		this.idleIndex = 0;
		this.attackIndex = 0;
		this.walkIndex = 0;
	}

	public final Bitmap playDeathFrames() {
		currentFrame = (Bitmap) deathFrames.get(attackIndex);
		if (attackIndex < deathFrames.size() - 1) {
			attackIndex += 1;
		} else {
			state = 4;
		}
		return currentFrame;
	}

	public final Bitmap playAttackFrames() {
		currentFrame = (Bitmap) attackFrames.get(attackIndex);
		if (attackIndex < attackFrames.size() - 1) {
			attackIndex += 1;
		} else {
			attackIndex = 0;
			state = 3;
		}
		return currentFrame;
	}

	public final Bitmap playWalkFrames() {
		currentFrame = (Bitmap) walkFrames.get(walkIndex);
		if (walkIndex < walkFrames.size() - 1) {
			walkIndex += 1;
		} else {
			// At the last walk frame, state becomes 4 when looping is true and 2 otherwise;
			// walkIndex is not rewound.
			if (looping) {
				state = 4;
			} else {
				state = 2;
			}
		}
		return currentFrame;
	}

	public final Bitmap playIdleFrames() {
		currentFrame = (Bitmap) idleFrames.get(idleIndex);
		if (idleIndex < idleFrames.size() - 1) {
			idleIndex += 1;
		} else {
			idleIndex = 0;
		}
		return currentFrame;
	}
}
