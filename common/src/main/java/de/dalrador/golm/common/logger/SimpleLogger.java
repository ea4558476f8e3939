package de.dalrador.golm.common.logger;

import de.dalrador.golm.common.gui.CollapsibleInfoDialog;
import de.dalrador.golm.common.utilities.Utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 *
 * A singleton logger class which handles and potentailly logs error messages.
 */
public class SimpleLogger {
    
    private static SimpleLogger logger;
    private BufferedWriter logWriter;
    private boolean teeToStdout = false;
    private static JFrame ownerFrame = null;

    public enum GUILogLevel {
        NONE, ALL, EXCEPTIONS_ONLY
    };
    private GUILogLevel logLevel;

    /**
     * private constructor.
     * @param tee - log to stdout also?
     */
    private SimpleLogger(boolean tee) {
        teeToStdout = tee;
        // By default exception dialogs are shown and plain message dialogs are not.
        logLevel = GUILogLevel.EXCEPTIONS_ONLY;
    }

    /**
     * singleton instance getter.
     * @param tee - log to stdout also?
     * @return Unique singleton instance.
     */
    public synchronized static SimpleLogger getLogger(boolean tee) {
        // The tee flag only counts on the first call; later calls return the existing instance
        // unchanged.
        if (logger == null) {
            logger = new SimpleLogger(tee);
        }
        return logger;

    }

    /**
     * Own the errors by a parent frame. Depending on log level user is notified about eror condition.
     * @param owner AWT owner frame that needs to be set from outside the class, usually from main.
     */
    public static void setOwner(JFrame owner) {
        // Static, so the owner applies to the shared instance whenever it was created.
        ownerFrame = owner;
    }

    /**
     * enables log output to a file.
     * @param file - log output file.
     */
    public void setLogfile(File file) throws IOException {
        // Opened in append mode, so earlier log content is kept.
        this.logWriter = new BufferedWriter(new FileWriter(file, true));
    }

    
    public GUILogLevel getLogLevel() {
        return logLevel;
    }

    
    public void setLogLevel(GUILogLevel logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * logs a simple message. Transformed messages are written to the log file, if set.
     * The message is shown in the gui as well if logger has been owned and log level is ALL.
     * 
     * @param msg - message to log.
     */
    public synchronized void logMessage(String msg) {
        StringBuilder b = new StringBuilder();
        b.append(getTimetag()).append(msg).append("\n");
        writeToLog(b.toString());
        if (teeToStdout) {
            System.out.println(b.toString());
        }

        if (ownerFrame != null && logLevel == GUILogLevel.ALL) {
            CollapsibleInfoDialog infoDialog = new CollapsibleInfoDialog(ownerFrame,
                                                  JOptionPane.INFORMATION_MESSAGE,msg,
                                                  msg + "\nSystem Information\n==================\n\n" +  Utilities.getSystemInfo());
            infoDialog.setVisible(true);

        }
    }
    /**
     * Logs an exception.
     * The exception message including stack trace is shown in the gui as
     * well if logger has been owned and log level is at least EXCEPTIONS_ONLY.
     * 
     * @param e - exception to be logged.
     */
    public synchronized void logException(Exception e) { // logs an exception
        String ex = getTimetag() + " " + ExceptionUtils.getStackTrace(e);
        // add some system information as well.
        ex +=  "\nSystem Information\n==================\n\n" + Utilities.getSystemInfo();
        writeToLog(ex);
        if (teeToStdout) {
            System.out.println(ex);
        }

        // Both ALL and EXCEPTIONS_ONLY show the dialog, so only NONE suppresses it.
        if (ownerFrame != null && logLevel != GUILogLevel.NONE) {
            // An exception without a message gets a fixed dialog text, while the full trace still
            // goes into the details.
            String message = (e.getMessage() == null) ? "Internal error (see details)" : e.getMessage();
            CollapsibleInfoDialog infoDialog = new CollapsibleInfoDialog(ownerFrame,
                                                   JOptionPane.ERROR_MESSAGE,message,
                                                   ex);
            infoDialog.setVisible(true);
        }
    }


    @Override
    protected void finalize() throws Throwable {
        logMessage("Error logger closed");
        super.finalize();
    }

        /**
     * write message to the log file - if available.
     */
    private void writeToLog(String msg) {
        // With no log file set, output still goes to stdout unless tee already printed it, so each
        // entry appears there once.
        if (logWriter != null) {
            try {
                logWriter.write(msg);
                // Flushed after every entry so the file holds each entry even if the process ends
                // abruptly.
                logWriter.flush();
            } catch (IOException ex) {
                Logger.getLogger(SimpleLogger.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (!teeToStdout) {
            // No support set for log file and sysout was not already used as log.
            System.out.println(msg);
        }
    }

    /**
     * builds a timestamp using MM/dd/yyyy@hh:mm:ss:ms (24 hour clock format)
     * warning hour is 24 hour format.
     */
    private String getTimetag() {
        // Each field is zero-padded to at least two digits, so hour 9 and minute 5 print as 09:05.
        // Milliseconds take two or three digits.
        Calendar cal = new GregorianCalendar();
        int hour24 = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        int ms = cal.get(Calendar.MILLISECOND);
        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        //month is zero based.

        return String.format("-- %02d/%02d/%02d@%02d:%02d:%02d:%02d -- ", 1 + month, day, year,
                              hour24, min, sec, ms);
    }
}
