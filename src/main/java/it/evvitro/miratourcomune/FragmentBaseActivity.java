/*
 * Empty Activity subclass with no behaviour of its own.
 */
package it.evvitro.miratourcomune;

import android.app.Activity;

public class FragmentBaseActivity extends Activity
{
}
