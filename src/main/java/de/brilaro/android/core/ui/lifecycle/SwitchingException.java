package de.brilaro.android.core.ui.lifecycle;

/**
 * Thrown when a state switch is refused: either another switch is still running or the requested
 * state is of the same class as the current one. The current state then stays alive.
 */
public class SwitchingException extends Exception {

	private SwitchingException(String message) {
		super(message);
	}

	/**
	 * The current state (or its predecessor) is still animating, so the next state cannot register.
	 */
	public static SwitchingException AlreadySwitching(AbsUserInterfaceState<?> current, AbsUserInterfaceState<?> next) {
		return new SwitchingException("still switching to " + current.getClass().getName()
				+ ", cannot switch to " + next.getClass().getName());
	}

	/**
	 * The requested state is of the same class as the current state.
	 */
	public static SwitchingException SameState(AbsUserInterfaceState<?> state) {
		return new SwitchingException("already in state " + state.getClass().getName());
	}
}
