/*
 * Turns one button on or off on each action event. Both radio buttons of one pair must be selected
 * for it to be on. While the stored panel is visible the first and second radios count; while it
 * is hidden, the third and fourth.
 */
package net.lanvivio.superbcalc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * An ActionListener that controls whether a button is enabled,
 * depending on the state of a pair of radio buttons.
 *
 */
final class ButtonEnableListener implements ActionListener
{
    private JPanel panel;
    private JButton button;
    private JRadioButton firstRadio;
    private JRadioButton secondRadio;
    private JRadioButton thirdRadio;
    private JRadioButton fourthRadio;

    ButtonEnableListener( JPanel panel,
                          JButton button,
                          JRadioButton firstRadio,
                          JRadioButton secondRadio,
                          JRadioButton thirdRadio,
                          JRadioButton fourthRadio )
    {
        this.panel = panel;
        this.button = button;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
        this.fourthRadio = fourthRadio;
    }

    public final void actionPerformed( ActionEvent event )
    {
        // Panel visibility chooses the pair to test. If only one radio of that pair is selected,
        // or neither is, the button is disabled.
        if ( panel.isVisible() )
            button.setEnabled( firstRadio.isSelected() && secondRadio.isSelected() );
        else
            button.setEnabled( thirdRadio.isSelected() && fourthRadio.isSelected() );
    }
}
