/*
 * Abstract base for activities, giving subclasses two helpers. One puts the navigation_bar layout
 * in the action bar and sets its title from a string resource. The other reports whether an active
 * network connection exists.
 */
package it.evvitro.miratourcomune;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.TextView;

public abstract class BaseActivity extends Activity {

    protected void renameTitleAction(int idResTitleAction,Boolean enableBackNavigation) {
        // Window features can only be requested before setContentView, so subclasses must call
        // this early in onCreate.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.navigation_bar);
        TextView titleTxtView =(TextView) getActionBar().getCustomView().findViewById(R.id.text_app);
        titleTxtView.setText(idResTitleAction);
        getActionBar().setDisplayHomeAsUpEnabled(enableBackNavigation);
    }

    public boolean isConnected(){
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) //connesso
            return true;
        else
            return false;
    }

    }
