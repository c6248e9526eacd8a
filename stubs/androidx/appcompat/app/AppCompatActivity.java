// Stand-in for androidx AppCompatActivity: the platform Activity is enough for its callers.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
