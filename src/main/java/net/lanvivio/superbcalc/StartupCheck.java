package net.lanvivio.superbcalc;

import java.awt.EventQueue;

/**
 * Execute a check for updated versions of the application in background.
 * <br><br>
 * The outcome is reported to the UI through tasks queued on the event queue.
 */
final class StartupCheck implements Runnable {
    /**
     * Start the background version check.
     * A negative result and any error are reported through queued tasks.
     */
    @Override
    public final void run() {
        try {
        	// A false result is reported as up to date; a true result queues nothing here.
        	if (!SuperbCalc.downloadUpdate()) {
        		EventQueue.invokeLater(new UpToDateTask());
        	}
        } catch (Exception e) {
        	// Errors are shown through the event queue, since this runs off the Swing event
        	// thread.
        	EventQueue.invokeLater(new ErrorDialogTask(e));
        }
    }
}
