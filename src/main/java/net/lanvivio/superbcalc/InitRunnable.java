package net.lanvivio.superbcalc;

import java.util.Date;

/**
 * Records the time and the version of the last update check; on a first run the first check
 * is then due 90 days later.
 */
final class InitRunnable implements Runnable
{
    public final void run()
    {
        SuperbCalc.config.setProperty( "last.time", String.valueOf( new Date().getTime() ) );
        SuperbCalc.config.setProperty( "last.version", "108408" );
    }
}
