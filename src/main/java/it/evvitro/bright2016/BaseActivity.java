/*
 * Exposes the shared BaseActivity unchanged under this app's package name.
 */
package it.evvitro.bright2016;

public class BaseActivity extends it.evvitro.miratourcomune.BaseActivity {

}
