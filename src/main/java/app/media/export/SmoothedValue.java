package app.media.export;

import app.account.CoroutineUtils;

/**
 * Moves a value smoothly towards a target value.
 */
public class SmoothedValue {

	/**
	 * Current position
	 */
	public float position;

	/**
	 * Target value
	 */
	public float target;

	/**
	 * Current speed at which it's moving towards target
	 */
	public float velocity = 0;

	/**
	 * How much the velocity changes with each second while moving towards the target.
	 */
	public float maxVelocity = 2000;

	/**
	 * Upper bound for the absolute velocity.
	 */
	public float acceleration = 1000;

	/**
	 * The time of the last motion update, in milliseconds.
	 */
	public long lastTimeMillis = System.currentTimeMillis();

	/**
	 * Update the motion to consider the elapsed time.
	 *
	 * @return the new position
	 */
	public float update() {
		// The clock is read and stored even when already at target, so the next step measures only
		// time since this call.
		long now = System.currentTimeMillis();
		float timeDelta = (now - lastTimeMillis) / 1000f;
		lastTimeMillis = now;

		float distance = target - position;
		if (distance == 0) {
			return position;
		}

		// maxVelocity is added per second as a velocity change; acceleration is the bound applied
		// afterwards.
		if (distance > 0) {
			velocity += maxVelocity * timeDelta;
		} else {
			velocity -= maxVelocity * timeDelta;
		}

		// the closer the target, the lower the allowed velocity
		float velocityLimit = Math.abs(8f * distance);
		// Near the target the speed cap shrinks, e.g. 10 units away allows at most 80 per second.
		velocity = CoroutineUtils.clamp(velocity, -velocityLimit, velocityLimit);
		velocity = CoroutineUtils.clamp(velocity, -acceleration, acceleration);
		position += velocity * timeDelta;

		// A sign change in the remaining distance means the step overshot; snap to target and
		// stop.
		if ((target - position) * distance < 0) {
			position = target;
			velocity = 0f;
		}

		return position;
	}
}
