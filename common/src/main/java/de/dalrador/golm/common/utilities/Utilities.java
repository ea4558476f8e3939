/*
 * Holds static helpers. The one shown builds a plain-text description of the running platform.
 */
package de.dalrador.golm.common.utilities;

/**
 * Helpers shared by the common classes.
 */
public class Utilities {

    /**
     * @return operating system, Java version and vendor, processors and memory, a line each.
     */
    public static String getSystemInfo() {
        Runtime rt = Runtime.getRuntime();
        // Each line ends with a newline, and all values are read at the moment of the call. The
        // memory figures are in bytes, straight from Runtime.
        return "Operating system: " + System.getProperty("os.name") + " " + System.getProperty("os.version")
                + " (" + System.getProperty("os.arch") + ")\n"
                + "Java version: " + System.getProperty("java.version") + "\n"
                + "Java vendor: " + System.getProperty("java.vendor") + "\n"
                + "Processors: " + rt.availableProcessors() + "\n"
                + "Memory: " + rt.totalMemory() + " bytes total, " + rt.freeMemory() + " bytes free, "
                + rt.maxMemory() + " bytes max\n";
    }
}
