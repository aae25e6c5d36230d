package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener method called when the keypad toggle button is clicked.
 */
final class KeypadToggleListener implements ActionListener
{

    /**
     * Toggles the <code>KeyPad</code>.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // show or hide the panel
        SuperbCalc.buttonPanel.setVisible(!SuperbCalc.buttonPanel.isVisible());
        
        // set the smallest possible value and pack
        SuperbCalc.displayLabel.setText("-90,000,000,000,000.09");
        // The widest value is shown while packing so the frame is sized to fit it. The real input
        // is restored just after.
        SuperbCalc.mainFrame.pack();
        
        // update the display and store the keypad visibility
        SuperbCalc.updateDisplay(SuperbCalc.currentInput);
        // Stored as "true" or "false" by String.valueOf.
        SuperbCalc.config.setProperty("window.keyvisible", String
                                                .valueOf(SuperbCalc.buttonPanel
                                                                .isVisible()));
    }
}
