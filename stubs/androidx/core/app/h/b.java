// Stand-in for androidx's notification builder (under the name its caller uses): hands on to
// android.app.Notification.Builder.
package androidx.core.app.h;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class b {
	private final Notification.Builder builder;

	public b(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Auto-cancel. */
	public b a(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/** Content intent. */
	public b a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Content title. */
	public b a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Content text. */
	public b b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Defaults (sound, vibrate, lights flags; -1 is all). */
	public b b(int defaults) {
		builder.setDefaults(defaults);
		return this;
	}

	/** Small icon resource. */
	public b a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** Ticker text. */
	public b c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** Time shown. */
	public b a(long when) {
		builder.setWhen(when);
		return this;
	}

	/** Builds the notification. */
	public Notification b() {
		return builder.build();
	}
}
