/*
 * Handles JMX notifications from the memory system, and only the two threshold-exceeded kinds. For
 * those it decodes the attached MemoryNotificationInfo and prints one line to standard output. It
 * keeps no state, so one instance can serve any number of emitters.
 */
package de.dalrador.golm.common.memory;

import java.lang.management.MemoryNotificationInfo;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.openmbean.CompositeData;

/**
 * Prints each memory threshold notification it gets: the pool, its usage and how often the
 * threshold was passed.
 */
public class MemoryUsageListener implements NotificationListener {

    @Override
    public void handleNotification(Notification notification, Object handback) {
        String type = notification.getType();
        // Both the usage and the collection-usage threshold count. Any other notification type is
        // ignored without output.
        if (type.equals(MemoryNotificationInfo.MEMORY_THRESHOLD_EXCEEDED)
                || type.equals(MemoryNotificationInfo.MEMORY_COLLECTION_THRESHOLD_EXCEEDED)) {
            // Threshold notifications carry their details as CompositeData in the user data, and
            // MemoryNotificationInfo.from turns that back into pool name, usage and count.
            MemoryNotificationInfo info = MemoryNotificationInfo.from((CompositeData) notification.getUserData());
            System.out.println(type + ": pool " + info.getPoolName() + ", usage " + info.getUsage()
                    + ", threshold passed " + info.getCount() + " times");
        }
    }
}
