package net.lanvivio.superbcalc;

import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Adapter that implements a {@link ChangeListener}
 * and calls an associated {@link ActionListener} in turn.
 */
final class ChangeActionAdapter implements ChangeListener {
	/**
	 * The {@link ActionListener} to call after an event on the {@link ChangeListener} arrives.
	 */
	private ActionListener listener;
	
	/**
	 * Create the adapter with the specified parameter.
	 * @param listener the listener to invoke when the change arrives
	 */
	ChangeActionAdapter(ActionListener listener) {
		this.listener = listener;
	}

	public final void stateChanged(ChangeEvent ce) {
        // The event is always null, so the wrapped listener must not use its ActionEvent.
        listener.actionPerformed(null);
	}
}
