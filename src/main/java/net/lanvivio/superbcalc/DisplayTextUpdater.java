package net.lanvivio.superbcalc;

/**
 * This runnable object updates the actual text that is inside the label.
 */
final class DisplayTextUpdater implements Runnable {
	/**
	 * The text to setup in the label.
	 */
	private String text;
	
	/**
	 * Prepare the runnable to update the label with the specified text.
	 * @param text the text to setup as the current label text
	 */
	DisplayTextUpdater(String text) {
		// The text is fixed at construction and applied later when run() executes.
		this.text = text;
	}
	
	/**
	 * Set the label text on the static label reference.
	 */
	public final void run() {
		// updateLabel must already exist when this task runs.
		SuperbCalc.updateLabel.setText(text);
	}
}
