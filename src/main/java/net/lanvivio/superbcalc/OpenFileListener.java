package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Loads a tab-separated tape file. The tape is replaced only after every line parses; any failure
 * shows a dialog and leaves the tape as it was.
 */
final class OpenFileListener implements ActionListener
{
    private JFrame frame;

    public OpenFileListener(JFrame frame)
    {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e)
    {
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(new TextFileFilter());

        // where to start looking
        String savedDir;
        // Start in the directory remembered under files.dir; without it the chooser uses its
        // default.
        if ((savedDir = SuperbCalc.config.getProperty("files.dir", null)) != null)
            fc.setCurrentDirectory(new File(savedDir));

        // display the dialog
        if (fc.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
            return;

        // save the directory that was selected; this is where we will start
        // next time
        String dir = fc.getCurrentDirectory().getAbsolutePath();
        // Stored as soon as a file is approved, even if reading it then fails.
        SuperbCalc.config.setProperty("files.dir", dir);

        File file = fc.getSelectedFile();

        // open the file; it is closed however the reading ends
        try (BufferedReader reader =
                        new BufferedReader(new FileReader(file)))
        {
            // create a list model for the history
            DefaultListModel model = new DefaultListModel();

            // get the first line
            String line = reader.readLine();

            // loop over all lines in file
            while (line != null)
            {
                // parse one line; if this is a label...
                String[] fields = line.split("\t");
                // One field means a label line and six fields mean an entry. Any other count is
                // skipped without error.
                if (fields.length == 1)
                {
                    // create a history label and give it the text
                    HistoryEntry label = new HistoryEntry();
                    label.label = fields[0];

                    // add it to the list
                    model.addElement(label);
                }
                else if (fields.length == 6) // if this is a regular entry
                {
                    // see if this is a multiplier
                    boolean isMultiplier = fields[1].length() > 0;
        
                    // get the value
                    String valueData = isMultiplier? fields[1]: fields[3];
                    // Multipliers keep value and label in fields 1 and 2, other entries in fields
                    // 3 and 4. Grouping separators are stripped before parsing, and a bad number
                    // aborts the load.
                    BigDecimal value = SuperbCalc.parseValue(SuperbCalc.stripGrouping(valueData));
        
                    // get the label
                    String labelText = isMultiplier? fields[2]: fields[4];

                    // find the label, and throw an exception if it was not
                    // found
                    int labelIndex = -1;
                    // The label text must equal a tapeLabels entry exactly, or the whole load
                    // fails.
                    for (int i = 0; i < SuperbCalc.tapeLabels.length; i++)
                    {
                        if (SuperbCalc.tapeLabels[i].equals(labelText))
                        {
                            labelIndex = i;
                            break;
                        }
                    }
                    if (labelIndex == -1)
                        throw new IOException("Invalid file format");
        
                    // get the check mark, searching for the correspondent one
                    // in the table of available check marks
                    int markIndex = 0;
                    // split drops trailing empty strings, so with six fields fields[5] is never
                    // empty. An unmatched mark falls back to index 0 instead of failing.
                    for (int j = 0; j < SuperbCalc.checkMarks.length; j++)
                    {
                        if (fields[5].charAt(0) == SuperbCalc.tapeMarks[j])
                        {
                            markIndex = j;
                            break;
                        }
                    }

                    // get the description
                    String desc = fields[0];

                    // add it to the list
                    model.addElement(new HistoryEntry(value,
                                                      labelIndex,
                                                      isMultiplier,
                                                      markIndex,
                                                      desc,
                                                      false));
                }

                // get the next line
                line = reader.readLine();
            }
            // store the tape history by copying each item in the list
            SuperbCalc.loadTape(model);
        }
        catch (Exception ex)
        {
            // Catches every exception, including a bad label or number, and reports it with the
            // file name; nothing is loaded then.
            JOptionPane.showMessageDialog(frame,
                                          "Error reading file: "
                                          + file.getName() + "\n" + ex,
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
