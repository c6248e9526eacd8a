// Stand-in for androidx ActivityCompat: hands the permission calls on to the platform.
package androidx.core.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
