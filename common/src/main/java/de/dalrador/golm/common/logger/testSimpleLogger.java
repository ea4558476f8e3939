/*
 * Exercises the logger: enables stdout tee, appends to a log file, logs a message, then logs an
 * exception wrapping another.
 */
package de.dalrador.golm.common.logger;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class testSimpleLogger {
	public static void main (String args[] ) {
		SimpleLogger.getLogger(true);
	    try {
				SimpleLogger.getLogger(true).setLogfile(new File("/Users/jdoe/Desktop/test.log"));
			} catch (IOException ex) {
				Logger.getLogger(testSimpleLogger.class.getName()).log(Level.SEVERE, null, ex);
			}

		SimpleLogger.getLogger(true).logMessage("logger testing started");
	    try {
	    	Exception e = new Exception("inner exception");
			Exception ex = new Exception(e);
			throw ex;
		} catch (Exception e) {
			// No owner frame is set, so no dialog opens; output goes to the file and stdout.
			SimpleLogger.getLogger(true).logException(e);
		}
	}
}
