/*
 * Holds the title and body text chosen for one notification, passed from content building to the
 * notifier.
 */
package app.notification;

public class NotificationContent {
    public final String title;
    public final String description;

    public NotificationContent(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
