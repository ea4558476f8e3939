/*
 * Drives the memory warning system: a listener registered with a threshold of 0.8 shows a warning
 * dialog and prints the used fraction, while the main loop keeps allocating lists of boxed longs
 * and retains every tenth one so heap usage climbs.
 */
package de.dalrador.golm.common.memory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

/**
 *
 * Testclass to check memory warnings.
 * 
 */
public class MemTest {

    private static int capacity = 600000;

    public static void main(String[] args) throws InterruptedException {

        MemoryWarningSystem.setPercentageUsageThreshold(0.8);
                MemoryWarningSystem mws = new MemoryWarningSystem();
                mws.addListener(new MemoryWarningSystem.Listener() {
                    @Override
                    public void memoryUsageLow(long usedMemory, long maxMemory) {
                        JOptionPane.showMessageDialog(null, "The Application has run out of memory.\n" + "The maximum memory assigned was " + maxMemory + "bytes.\n" + "Please re-run the application with an increased heap\n" + "size and/or on a machine that possesses more RAM", "Java process ran out memory", JOptionPane.WARNING_MESSAGE);
                        System.out.println("Memory usage low!!!");
                        // Fraction of the maximum heap in use, e.g. 800 MB used of 1000 MB gives
                        // 0.8.
                        double percentageUsed = (((double) usedMemory) / maxMemory);
                        System.out.println("percentageUsed = "  + percentageUsed);
                        MemoryWarningSystem.setPercentageUsageThreshold(0.8);
                    }
                });

            List<Long> hans = new ArrayList<Long>();
            HashMap<Integer, ArrayList<Long>> hole = new HashMap<Integer, ArrayList<Long>>();
            int counter = 0;
            while(counter <= 11110010100L) {
                    // Each round builds a fresh list of capacity longs, 0 to 599999; the previous
                    // list becomes collectable unless the map holds it.
                    hans = new ArrayList<Long>(capacity);
                for(long i = 0; i < capacity; i++) {
                    hans.add(i);
                }
                // Only counters 0, 10, 20 and so on are kept, so after 21 rounds three lists stay
                // reachable in hole.
                if (counter % 10 == 0) {
                        hole.put(counter,(ArrayList<Long>)hans);
                }
                counter++;
                System.out.println("hans' size is " + hans.size());
            }

      }

}
