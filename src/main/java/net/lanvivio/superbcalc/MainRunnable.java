package net.lanvivio.superbcalc;

/**
 * Starts the due update check on its own thread.
 */
final class MainRunnable implements Runnable
{
    public final void run()
    {
        new Thread( new StartupCheck(), "Update check" ).start();
    }
}
