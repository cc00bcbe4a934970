/*
 * Checks two rules the detail screens depend on. On an Italian device, text and audio come from
 * the Italian fields and files. The fitted title view keeps a readable text size through repeated
 * measuring.
 */
package it.evvitro.bright2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import it.evvitro.miratourcomune.common.TextFitTextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;

/** Rules the detail screens rest on. */
public class DetailRulesTest extends AppTest {

    @Test
    @Config(qualifiers = "it")
    public void anItalianDeviceShowsItalianTextAndPlaysTheItalianAudio() throws Exception {
        MainActivity home = startWithSample().get();
        // The English file is removed, so the guide playing afterwards shows that the Italian file
        // was the one picked for the it qualifier.
        new File(app.getFilesDir(), "2_en.mp3").delete();
        DetailGalleryActivity cathedral = DetailTest.openCell(home, 1);
        assertEquals("Duomo di Siena", title(cathedral));
        // Item 2's row has the default descriptions, so "Descrizione 2" can only come from the
        // Italian field.
        assertEquals("Descrizione 2", DetailTest.text(cathedral.getWindow().getDecorView(), R.id.descrizione));
        ImageView play = cathedral.findViewById(R.id.button_play);
        play.performClick();
        idle();
        assertTrue(DetailGalleryActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void theFittedTitleKeepsAReadableSizeThroughItsMeasurePasses() {
        TextFitTextView title = new TextFitTextView(app);
        title.setText("Tour del centro storico di Siena");
        // Five passes at the same exact 300 px width catch a size that keeps shrinking or growing
        // on each new measure.
        for (int pass = 0; pass < 5; pass++) {
            title.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Dividing by scaledDensity turns pixels into sp, so the 2.5 to 19 bounds hold on any
            // screen density.
            float size = title.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity;
            assertTrue(pass + ": " + size, size >= 2.5f && size <= 19);
        }
    }
}
