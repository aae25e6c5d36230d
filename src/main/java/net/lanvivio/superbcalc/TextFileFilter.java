package net.lanvivio.superbcalc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and text files (*.txt) in the tape file choosers.
 */
final class TextFileFilter extends FileFilter
{
    @Override
    public final boolean accept( File file )
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith( ".txt" );
    }

    @Override
    public final String getDescription()
    {
        return "Text files (*.txt)";
    }
}
