package net.lanvivio.superbcalc;

/**
 * The update check found no newer version: the check is recorded.
 */
final class UpToDateTask implements Runnable
{
    public final void run()
    {
        new InitRunnable().run();
    }
}
