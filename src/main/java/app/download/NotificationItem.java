/*
 * Holds the progress of one download notification: its group, its notification id, its file number
 * and a mutable completed count. Equality and hashing rest on groupId and notificationId only, so
 * the count can change while the item sits in a hash set.
 */
package app.download;

public final class NotificationItem {

    private final int groupId;
    private final String groupName;
    private final int notificationId;
    private final int fileNumber;
    /**
     * This is the only field that changes after construction, through setCompleted.
     */
    private int completed;

    public NotificationItem(int groupId, String groupName, int notificationId, int fileNumber, int completed, int defaultsMask) {
        // Bit 0x10 set means no completed count was given; it then starts at 0.
        if ((defaultsMask & 16) != 0) {
            completed = 0;
        }
        this.groupId = groupId;
        this.groupName = groupName;
        this.notificationId = notificationId;
        this.fileNumber = fileNumber;
        this.completed = completed;
    }

    public final int getCompleted() {
        return this.completed;
    }

    public final int getFileNumber() {
        return this.fileNumber;
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final int getNotificationId() {
        return this.notificationId;
    }

    public final void setCompleted(int i) {
        this.completed = i;
    }


    @Override
    public boolean equals(Object obj) {
        boolean b = false;
        if (obj instanceof NotificationItem) {
            NotificationItem notificationItem = (NotificationItem) obj;
            // Items are equal when both group and notification ids match; groupName, fileNumber
            // and completed are ignored.
            if ((notificationItem.groupId == this.groupId) && (notificationItem.notificationId == this.notificationId)) {
                b = true;
            }
            return b;
        }
        return false;
    }


    @Override
    public int hashCode() {
        // Hashing on groupId alone stays consistent with equals, since equal items always share a
        // groupId; every item of one group falls into the same bucket.
        return this.groupId;
    }


    @Override
    public String toString() {
        return new StringBuilder("NotificationItem(groupId=").append(this.groupId)
                .append(", groupName=").append(this.groupName)
                .append(", notificationId=").append(this.notificationId)
                .append(", fileNumber=").append(this.fileNumber)
                .append(", completed=").append(this.completed)
                .append(')').toString();
    }

}
