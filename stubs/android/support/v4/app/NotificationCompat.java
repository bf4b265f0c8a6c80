// Stand-in for the support library's NotificationCompat under the shortened member names the project
// calls; the Builder fills a framework Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new Notification.Builder(context);
        }

        /** Title. */
        public Builder a(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public Builder b(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        /** Ticker. */
        public Builder c(CharSequence ticker) {
            mBuilder.setTicker(ticker);
            return this;
        }

        /** Content intent. */
        public Builder a(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        /** Small icon. */
        public Builder a(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            mBuilder.setLargeIcon(icon);
            return this;
        }

        /** Colour. */
        public Builder c(int argb) {
            mBuilder.setColor(argb);
            return this;
        }

        /** Auto-cancel. */
        public Builder b(boolean autoCancel) {
            mBuilder.setAutoCancel(autoCancel);
            return this;
        }

        /** Ongoing. */
        public Builder a(boolean ongoing) {
            mBuilder.setOngoing(ongoing);
            return this;
        }

        /** Only alert once. */
        public Builder c(boolean onlyAlertOnce) {
            mBuilder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        /** When. */
        public Builder a(long when) {
            mBuilder.setWhen(when);
            return this;
        }

        /** Defaults. */
        public Builder b(int defaults) {
            mBuilder.setDefaults(defaults);
            return this;
        }

        /** Build. */
        public Notification a() {
            return mBuilder.build();
        }
    }
}
