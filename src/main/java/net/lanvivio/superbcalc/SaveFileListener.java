/*
 * Writes the given list model to a text file chosen by the user. The chooser starts in the
 * directory kept under files.dir in SuperbCalc.config, and the chosen directory is stored back
 * there after approval. The name gets a .txt extension when needed, an existing file is
 * overwritten only after a yes answer, and each element is written with toString on its own line.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

final class SaveFileListener implements ActionListener
{
    /**
     * Read only when saving, so the file holds the model's contents at that moment.
     */
    private ListModel model;

    private JFrame frame;

    public SaveFileListener(ListModel listModel, JFrame owner)
    {
        model = listModel;
        frame = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(new TextFileFilter());

        // where to start looking
        String savedDir;
        if ((savedDir = SuperbCalc.config.getProperty("files.dir", null)) != null)
            fc.setCurrentDirectory(new File(savedDir));

        // display the dialog
        if (fc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
            return;
        
        // save the directory that was selected; this is where we will start
        // next time
        String dir = fc.getCurrentDirectory().getAbsolutePath();
        SuperbCalc.config.setProperty("files.dir", dir);

        // get the filename and make sure its extension is .txt
        File file = fc.getSelectedFile();
        String filename;
        // The check ignores case: tape.TXT keeps its name, while tape becomes tape.txt.
        if (file.getName().toLowerCase().endsWith(".txt"))
            filename = file.getPath();
        else
            filename = file.getPath() + ".txt";

        // Existence is checked on the final name, so the prompt covers the file that the added
        // extension points to.
        if (new File(filename).exists())
        {
            if (JOptionPane
                            .showConfirmDialog(frame,
                                               "The file '"
                                               + filename
                                               + "' already exists.\n"
                                               + "Save anyway?",
                                               "Confirm overwrite",
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
            {
                return;
            }
        }

        try
        {
            PrintWriter writer =
                               new PrintWriter(new BufferedWriter(new FileWriter(filename)));
            // Elements are written in model order, index 0 first; an empty model gives an empty
            // file.
            for (int i = 0; i < model.getSize(); i++)
            {
                // get the value
                Object value = model.getElementAt(i);
                
                // write this line to the file
                writer.println(value.toString());
            }
            writer.close();
        }
        catch (Exception ex)
        {
            // Any exception while opening or writing is shown in an error dialog that names the
            // file, instead of being passed on.
            JOptionPane.showMessageDialog(frame,
                                          "Error writing file: "
                                          + filename + "\n" + ex,
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
