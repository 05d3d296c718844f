/*
 * Stand-in for appcompat's AppCompatActivity (androidx.appcompat, served only as an AAR): a plain Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
