/*
 * Calls registered listeners when the first heap pool that supports a usage threshold passes the
 * threshold set by setPercentageUsageThreshold. The pool is found once, at class load, and is
 * shared by the static setter and all instances. Each instance adds its own JMX listener to the
 * platform memory bean and keeps its own listener list. Nothing is reported until a threshold has
 * been set, because the constructor sets none.
 */
package de.dalrador.golm.common.memory;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryNotificationInfo;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.lang.management.MemoryUsage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;

/**
 * Warns its listeners when the heap pool that holds long-lived objects passes a set fraction of
 * its maximum, through the usage threshold notifications of java.lang.management.
 */
public class MemoryWarningSystem {

    public interface Listener {
        void memoryUsageLow(long usedMemory, long maxMemory);
    }

    /**
     * Looked up while the class initialises. If no pool qualifies, the IllegalStateException below
     * makes the class fail to load.
     */
    private static final MemoryPoolMXBean tenuredGenPool = findTenuredGenPool();
    /**
     * Copy-on-write, because notifications arrive on a JMX thread while addListener may run on
     * another. Iteration sees a fixed snapshot.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    /**
     * Starts listening for the threshold notifications of the platform memory bean.
     */
    public MemoryWarningSystem() {
        // The platform MemoryMXBean is a NotificationEmitter, which the cast relies on. The null
        // filter and handback mean every notification reaches the handler.
        NotificationEmitter emitter = (NotificationEmitter) ManagementFactory.getMemoryMXBean();
        emitter.addNotificationListener(new NotificationListener() {
            @Override
            public void handleNotification(Notification n, Object handback) {
                // Only the usage threshold is acted on, not the collection-usage threshold.
                if (n.getType().equals(MemoryNotificationInfo.MEMORY_THRESHOLD_EXCEEDED)) {
                    // Reads the pool's usage at delivery time rather than the usage carried in the
                    // notification, so the values passed on may differ slightly from those that
                    // triggered it.
                    MemoryUsage usage = tenuredGenPool.getUsage();
                    for (Listener listener : listeners) {
                        listener.memoryUsageLow(usage.getUsed(), usage.getMax());
                    }
                }
            }
        }, null, null);
    }

    public boolean addListener(Listener listener) {
        return listeners.add(listener);
    }

    /**
     * @param percentage fraction of the pool's maximum, e.g. 0.8 for 80 percent.
     */
    public static void setPercentageUsageThreshold(double percentage) {
        long maxMemory = tenuredGenPool.getUsage().getMax();
        // For example, a maximum of 1,000,000,000 bytes and 0.8 give a threshold of 800,000,000
        // bytes. The cast to long truncates any fraction.
        tenuredGenPool.setUsageThreshold((long) (maxMemory * percentage));
    }

    /**
     * The heap pool that supports a usage threshold is the one for long-lived objects.
     */
    private static MemoryPoolMXBean findTenuredGenPool() {
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
            // Takes the first match in the order the platform lists its pools.
            if (pool.getType() == MemoryType.HEAP && pool.isUsageThresholdSupported()) {
                return pool;
            }
        }
        throw new IllegalStateException("Could not find tenured space");
    }
}
