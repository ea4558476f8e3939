/*
 * Lists every JVM memory pool with its name, type and whether it supports a usage threshold, then
 * registers a MemoryUsageListener on the platform memory bean to receive its notifications.
 */
package de.dalrador.golm.common.memory;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.util.List;

import javax.management.NotificationEmitter;

/**
 *
 * Testclass to check memory warnings.
 * 
 */
public class TestMemoryMonitor {

    private static int capacity = 600000;

   public static void main(String[] args)  {
        MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
        List<MemoryPoolMXBean> beans = ManagementFactory.getMemoryPoolMXBeans();

        for (MemoryPoolMXBean pool : beans) {
            System.out.print("pool: " + pool.getName() + " supports threshold: " + pool.isUsageThresholdSupported() + " type:" + pool.getType());
            // Reading the threshold of a pool that lacks support throws, hence the check.
            if (pool.isUsageThresholdSupported()) {
                System.out.println(" threshold is:" + pool.getUsageThreshold());
            } else {
            System.out.println();
            }
        }

        NotificationEmitter emitter = (NotificationEmitter) mbean;
        MemoryUsageListener listener = new MemoryUsageListener();
        // Null filter and handback mean every notification reaches the listener unfiltered.
        emitter.addNotificationListener(listener, null, null);
       }



}
