/*
 * An Activity subclass with no members of its own.
 */
package it.evvitro.bright2016;

import android.app.Activity;

public class FragmentBaseActivity extends Activity {

}
