/*
 * Holds one user's set of notification settings, identified by userId. The instance owns the set:
 * entries are copied in, callers see a read-only view, and all changes go through the add, remove
 * and update methods. Lookups by notification id scan the set. updateAlertNotification removes the
 * entry with the same id and then adds the given one, so an edited notification replaces the
 * stored one. isUniqueKeyEqual and areSimpleFieldsEqual both reduce to comparing userId, while
 * equals also compares the whole notification set.
 */
package com.syratec.svc.alerts.data;

import com.syratec.svc.common.data.IdentificationAndVersionData;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AlertUserData
    extends IdentificationAndVersionData<AlertUserData>
{

    private long userId;
    /**
     * Membership uses AlertNotificationData.equals and hashCode, which include the method, flags,
     * info and parameters. Two entries with the same id but different fields can therefore sit in
     * the set together. LinkedHashSet keeps insertion order.
     */
    private final Set<AlertNotificationData> alertNotifications = new LinkedHashSet<>();

    public AlertUserData()
    {
    }

    public AlertUserData(long userId, Set<AlertNotificationData> alertNotifications)
    {
        this.userId = userId;
        // A null set leaves the notifications empty.
        if (alertNotifications != null)
            this.alertNotifications.addAll(alertNotifications);
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public Set<AlertNotificationData> getAlertNotifications()
    {
        // The view cannot be modified but reflects later changes made through this class.
        return Collections.unmodifiableSet(alertNotifications);
    }

    public void setAlertNotifications(Set<AlertNotificationData> alertNotifications)
    {
        this.alertNotifications.clear();
        if (alertNotifications != null)
            this.alertNotifications.addAll(alertNotifications);
    }

    public AlertNotificationData getAlertNotification(long notificationId)
    {
        // Returns a notification whose id equals notificationId, or null when none has that id.
        return alertNotifications.stream()
                .filter(n -> notificationId == n.getId())
                .findAny()
                .orElse(null);
    }

    public boolean addAlertNotification(AlertNotificationData alertNotification)
    {
        // Returns false and leaves the set unchanged if an equal notification is already present.
        return this.alertNotifications.add(alertNotification);
    }

    public boolean removeAlertNotification(AlertNotificationData alertNotification)
    {
        return this.alertNotifications.remove(alertNotification);
    }

    public boolean removeAlertNotification(long notificationId)
    {
        AlertNotificationData notification = getAlertNotification(notificationId);
        // A null lookup result means nothing had that id, so the method reports false without
        // touching the set.
        return notification == null ? false : removeAlertNotification(notification);
    }

    public void updateAlertNotification(AlertNotificationData alertNotification)
    {
        // Removing by id first drops any stored version with this id even if its other fields
        // differ. If no entry has the id, the call simply adds the notification. The argument must
        // not be null, because getId is called on it.
        removeAlertNotification(alertNotification.getId());
        addAlertNotification(alertNotification);
    }

    @Override
    public boolean isUniqueKeyEqual(AlertUserData other)
    {
        if (other == null)
            return false;
        // Two records for the same userId have the same key whatever their notifications are.
        return userId == other.userId;
    }

    @Override
    public boolean areSimpleFieldsEqual(AlertUserData other)
    {
        return isUniqueKeyEqual(other);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((alertNotifications == null) ? 0 : alertNotifications.hashCode());
        // Folds the 64-bit userId into an int the same way Long.hashCode does.
        result = prime * result + (int) (userId ^ (userId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        AlertUserData other = (AlertUserData) obj;
        // The notification sets are compared after the userId, using Set.equals, which ignores
        // order.
        if (!areSimpleFieldsEqual(other))
            return false;
        if (alertNotifications == null)
        {
            if (other.alertNotifications != null)
                return false;
        }
        else if (!alertNotifications.equals(other.alertNotifications))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return "AlertUserData [id=" + getId() +
               ", userId=" + userId + ", alertNotifications=" + alertNotifications +
               ", version=" + getVersion() + ", createdByUserId=" + getCreatedByUserId() +
               ", modifiedByUserId=" + getModifiedByUserId() + ", creationTimestamp=" + getCreationTimestamp() +
               ", modificationTimestamp=" + getModificationTimestamp() + "]";
    }

}
