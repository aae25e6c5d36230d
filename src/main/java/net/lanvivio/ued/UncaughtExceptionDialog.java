package net.lanvivio.ued;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/** A Swing dialog that is suitable for use as an
 * UncaughtException dialog. Includes a Thread.UncaughtExceptionHandler
 * that gathers information about the current thread, the other threads
 * and the system properties.
 */
public final class UncaughtExceptionDialog extends JDialog implements Thread.UncaughtExceptionHandler {

  /** Creates a modal dialog with default owner.
   */
  public UncaughtExceptionDialog() {
    super();
    setTitle("Unexpected error");
    buildLayout();
  }

  /** Creates a modal dialog with a given owner.
   * @param owner Owner for the dialog.
   */
  public UncaughtExceptionDialog(Frame owner) {
    super(owner);
    setTitle("Unexpected error");
    buildLayout();
  }

  /** Adds an additional tab to the dialog. The tab is appended after
   * any existing tabs. If a tab exists with the same title, it is replaced.
   * @param title Title to be shown in the tab.
   * @param content Data text to be shown for the tab.
   * @param tip Additional tip text for the tab.
   */
  public final void addTab(String title, String content, String tip) {
    JTextArea ta = new JTextArea(7,32);
    ta.setText(content);
    ta.setEditable(false);
    // The replaced tab is removed rather than updated, so it moves to the end. A null title throws
    // NullPointerException.
    for (int i = 0; i < tabs.getTabCount(); i++) {
      if (title.equals(tabs.getTitleAt(i))) {
        tabs.remove(i);
        break;
      }
    }
    tabs.insertTab(title, null, new JScrollPane(ta), tip, tabs.getTabCount());
  }

  /** Retrieves information from a tab. The tab is identified by title.
   * @param title Title shown in the tab.
   * @return Data text in the tab, null if not available.
   */
  public final String getTabText(String title) {
    for (int i = 0; i < tabs.getTabCount(); i++) {
      if (title.equals(tabs.getTitleAt(i))) {
        // This cast holds because every tab, both built-in and added, is a JScrollPane around a
        // JTextArea.
        JTextArea ta = (JTextArea)
          ((JScrollPane) tabs.getComponentAt(i)).getViewport().getView();
        return ta.getText();
      }
    }
    return null;
  }


  private void buildLayout() {
    setModal(true);
    // The close box does nothing, so the dialog can only be left through its buttons.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    JPanel header = new JPanel(new BorderLayout());
    {
      JPanel content = new JPanel();
      {
        content.add(new JLabel(
          UIManager.getIcon("OptionPane.errorIcon")
        ));
        messageLabel = new JLabel(
          "<html><body><b>An unexpected error occurred.</b>"+
          "<br><br>"+
          "Information about the exact cause of the error and the current system configuration<br>" +
          "has been collected.<br>" +
          "Knowing this information can aid the software developer(s) to correct the problem.<br>"+
          "<br>" +
          "Press <b>Details</b> to see the information collected. This is the only information that will be sent.<br>" +
          "Press <b>Report</b> to report that information to the software developer now.<br>" +
          "Press <b>Skip</b> to skip this step. No information will be sent."+
          "</body></html>"
        );
        content.add(messageLabel);
      }
      header.add(content, BorderLayout.NORTH);

      JPanel buttons = new JPanel();
      {
        reportButton = new JButton("Report...");
        buttons.add(reportButton);
        skipButton = new JButton("Skip");
        buttons.add(skipButton);
        detailsButton = new JButton("Details >>");
        buttons.add(detailsButton);
      }
      header.add(buttons, BorderLayout.SOUTH);
    }
    add(header, BorderLayout.NORTH);

    tabs = new JTabbedPane();
    {
      errorArea = new JTextArea(7, 32);
      errorArea.setEditable(false);
      tabs.insertTab("Error",
          null,
          new JScrollPane(errorArea), "Information about the error", 0);
      systemArea = new JTextArea(7, 32);
      systemArea.setEditable(false);
      tabs.insertTab("System",
        null,
        new JScrollPane(systemArea), "Information about the system", 1);
    }
    // Details start hidden, so the pack() at the end sizes the dialog for the header alone.
    tabs.setVisible(false);
    add(tabs, BorderLayout.CENTER);

    reportButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // reportMode is true on the first screen (Report, Skip, Details) and false on the second
        // (Terminate, Continue), where this button ends the process with status 1.
        if (reportMode) {
          // A handler that returns true moves the dialog on to the Terminate/Continue screen, as
          // if Skip had been pressed.
          if (reportErrorHandler.shouldReport(UncaughtExceptionDialog.this)) {
            skipButton.doClick();
          }
        } else {
          System.exit(1);
        }
      }
    });
    skipButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // On the first screen Skip only switches to the Terminate/Continue screen; on the second
        // screen it hides the modal dialog and lets the application go on.
        if (reportMode) {
          reportText = messageLabel.getText();
          messageLabel.setText(
            "<html><body><b>It is highly recommended to terminate now the application.</b><br>" +
            "<br>" +
            "However, if you choose to not terminate the application you can try to save data that has<br>"+
            "not yet been saved. It is not assured that any data is still recoverable after the error.<br>" +
            "You should terminate the application as soon as possible anyways, since the state of the<br>" +
            "application is not known and can be unstable.<br>" +
            "<br>" +
            "Press <b>Terminate</b> to close the application now.<br>" +
            "Press <b>Continue</b> continue running and try to save some data."+
            "</body></html>"
          );
          reportButton.setText("Terminate");
          reportButton.setVisible(true);
          skipButton.setText("Continue");
          detailsButton.setVisible(false);
          reportMode = false;
        } else {
          setVisible(false);
        }
      }
    });
    detailsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Dimension before = getPreferredSize();
        if (tabs.isVisible()) {
          tabs.setVisible(false);
          detailsButton.setText("Details >>");
        } else {
          tabs.setVisible(true);
          detailsButton.setText("<< Details");
        }
        Dimension after = getPreferredSize();
        // keep the current size where it is larger than both preferred sizes
        Dimension current = getSize();
        if (current.width > before.width && current.width > after.width) {
          after.width = current.width;
        }
        if (current.height > before.height && current.height > after.height) {
          after.height = current.height;
        }
        setSize(after);
        validate();
      }
    });

    pack();
  }
  /**
   * 65536 is only the initial capacity, and the buffer grows past it as needed.
   */
  StringWriter systemBuffer = new StringWriter(65536);
  private PrintWriter systemWriter = new PrintWriter(systemBuffer);
  StringWriter errorBuffer = new StringWriter(65536);
  private PrintWriter errorWriter = new PrintWriter(errorBuffer);
  boolean reportMode;
  JButton reportButton;
  JButton skipButton;
  JButton detailsButton;
  public JLabel messageLabel;
  /** The first screen's message, kept while the second screen shows its own. */
  String reportText;
  JTabbedPane tabs;
  public JTextArea errorArea;
  public JTextArea systemArea;
  public ReportErrorHandler reportErrorHandler;
  /** Setting this property to true makes the dialog use a
   * "Save..." button instead of the default "Report..." one.
   */
  public boolean saveAvailable;


  /** The contract for a handler that either sends the
   * error report to a developer or saves it for later use.
   */
  public static interface ReportErrorHandler {
    /** Reports the error.
     * @param dlg The dialog that is currently being shown.
     * It contains the data to be reported.
     * @return true to continue as if Skip had been pressed.
     */
    public boolean shouldReport(UncaughtExceptionDialog dlg);
  }


  /** Implements the contract for an uncaught exception handler.
   * Collects the error and system information and shows the dialog inside the EDT.
   * Calling this method requests a garbage collection.
   * @param source The thread that has caused the error.
   * @param e The exception that was thrown.
   */
  public final synchronized void uncaughtException(Thread source, Throwable e) {
    System.gc();

    // The snapshot is taken once. The failing thread is then skipped below because its trace comes
    // from the exception instead.
    final Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();

    errorBuffer.getBuffer().setLength(0);
    errorWriter.print("Exception: " + e);
    errorWriter.print(" In ");
    printThreadStack(errorWriter, source, e.getStackTrace());
    for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
      errorWriter.println("---");
      errorWriter.print("Inherited exception: " + cause);
      // Each cause is printed under the failing thread's name, since causes carry no thread of
      // their own.
      printThreadStack(errorWriter, source, cause.getStackTrace());
    }
    errorWriter.println("---");
    errorWriter.println("Other threads:");
    for (Thread t: map.keySet()) {
      if (t != source) {
        errorWriter.println("---");
        printThreadStack(errorWriter, t, map.get(t));
      }
    }
    // The writers stay open for the next error, whose text replaces this one, and the buffers are
    // read back later on the event thread.
    errorWriter.flush();

    Properties p = System.getProperties();
    ArrayList names = Collections.list(p.propertyNames());
    // This sort works because system property names are Strings.
    Collections.sort(names);
    systemBuffer.getBuffer().setLength(0);
    for (Object o: names) {
      systemWriter.println(o + "=" + p.getProperty((String) o));
    }
    systemWriter.flush();

    // Swing components are touched only on the event dispatch thread. setVisible(true) on the
    // modal dialog blocks that event until the dialog is hidden.
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        reportMode = true;
        if (saveAvailable) {
          reportButton.setText("Save...");
        } else {
          reportButton.setText("Report...");
        }
        // reportMode was just set to true, so this restores a Report button that may still be set
        // to Terminate.
        reportButton.setVisible(reportMode);
        skipButton.setText("Skip");
        errorArea.setText(errorBuffer.toString());
        // Each area scrolls back to the top so the first line is shown.
        errorArea.setCaretPosition(0);
        systemArea.setText(systemBuffer.toString());
        systemArea.setCaretPosition(0);
        if (reportErrorHandler == null) {
          // Without a handler there is nothing to report, so the dialog goes straight to the
          // Terminate/Continue screen and the message is replaced.
          skipButton.doClick();
          detailsButton.setVisible(false);
          messageLabel.setText(
              "<html><body><b>An unexpected error occurred.</b><br>" +
              "<b>It is highly recommended to terminate now the application.</b><br>" +
              "<br>" +
              "However, if you choose to not terminate the application you can try to save data that has<br>"+
              "not yet been saved. It is not assured that any data is still recoverable after the error.<br>" +
              "You should terminate the application as soon as possible anyways, since the state of the<br>" +
              "application is not known and can be unstable.<br>" +
              "<br>" +
              "Press <b>Terminate</b> to close the application now.<br>" +
              "Press <b>Continue</b> continue running and try to save some data."+
              "</body></html>"
          );
          // The new message has a different size, so the dialog is packed again.
          pack();
        } else {
          // The second screen hides Details and replaces the message, so both are shown again here.
          detailsButton.setVisible(true);
          if (reportText != null) {
            messageLabel.setText(reportText);
          }
        }
        setLocationRelativeTo(getOwner());
        setVisible(true);
      }
    });
  }
  private static void printThreadStack(PrintWriter out, Thread source, StackTraceElement[] stackTrace) {
    out.println(source);
    for (StackTraceElement frame : stackTrace) {
      out.println("\tat " + frame);
    }
  }
}
