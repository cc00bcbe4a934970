/*
 * Exercises the spreadsheet layer's static calls in two packages against a worksheet written as a
 * CSV file. Each test writes two rows, gets a service from that package's authentication task,
 * then adds, edits and deletes rows and reads the list back. Row indexes are zero-based and count
 * the rows as they stand after the previous call, so each expected list follows from the order of
 * the calls.
 */
package it.evvitro.bright2016;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.ListEntry;

import it.evvitro.bright2016.util.Constants;
import it.evvitro.miratourcomune.services.GoogleAutenticationTask;
import it.evvitro.miratourcomune.services.SpreadsheetLayer;

import org.junit.Test;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The spreadsheet service layer of both packages, on the stand-in store. */
public class SpreadsheetLayerTest extends AppTest {

    private static final String SHEET = Constants.spreadsheetNameResources;

    @Test
    public void theLayerFindsReadsAndWritesWorksheets() throws Exception {
        writeStore(DATE, row("idItem=1", "titolo=Uno"), row("idItem=2", "titolo=Due"));
        // get() waits for the task's result; the service accepts any user and password.
        SpreadsheetService service = new GoogleAutenticationTask().execute("user", "password").get();

        assertEquals(SHEET, SpreadsheetLayer.getSpreadsheet(service, SHEET).getTitle().getPlainText());
        try {
            // Only Foglio1 is written, so this lookup must throw FileNotFoundException; fail()
            // catches a lookup that returns instead.
            SpreadsheetLayer.getWorksheet(service, SHEET, "Foglio2");
            fail();
        } catch (FileNotFoundException expected) {
        }
        // The reported date is the worksheet file's own modification time in milliseconds.
        assertEquals(new File(tmp.getRoot(), SHEET + "/Foglio1.csv").lastModified(),
                SpreadsheetLayer.getLastModificationDate(service, SHEET, "Foglio1").getValue());

        SpreadsheetLayer.addRow(service, SHEET, "Foglio1", Map.of("idItem", "3", "titolo", "Tre"));
        SpreadsheetLayer.editRow(service, SHEET, "Foglio1", 0, Map.of("titolo", "Primo"));
        SpreadsheetLayer.deleteRow(service, SHEET, "Foglio1", 1);
        // Trace: the add gives 1 Uno, 2 Due, 3 Tre; editing index 0 makes it 1 Primo; deleting
        // index 1 removes 2 Due.
        assertEquals(asList("1:Primo", "3:Tre"), cells(SpreadsheetLayer.getCells(service, SHEET, "Foglio1").getEntries()));
    }

    @Test
    public void theAppCopyOfTheLayerDoesTheSame() throws Exception {
        writeStore(DATE, row("idItem=1", "titolo=Uno"), row("idItem=2", "titolo=Due"));
        SpreadsheetService service = new it.evvitro.bright2016.services.GoogleAutenticationTask().execute("u", "p").get();
        it.evvitro.bright2016.services.SpreadsheetLayer.addRow(service, SHEET, "Foglio1", Map.of("idItem", "3", "titolo", "Tre"));
        // Here the edit hits index 1 and the delete index 0, so 1 Uno goes and 2 Secondo comes
        // first.
        it.evvitro.bright2016.services.SpreadsheetLayer.editRow(service, SHEET, "Foglio1", 1, Map.of("titolo", "Secondo"));
        it.evvitro.bright2016.services.SpreadsheetLayer.deleteRow(service, SHEET, "Foglio1", 0);
        assertEquals(asList("2:Secondo", "3:Tre"),
                cells(it.evvitro.bright2016.services.SpreadsheetLayer.getCells(service, SHEET, "Foglio1").getEntries()));
    }

    /**
     * Joins each row's idItem and titolo as "id:title", in feed order, so one assertEquals checks
     * both content and order.
     */
    private static List<String> cells(List<ListEntry> rows) {
        List<String> cells = new ArrayList<String>();
        for (ListEntry row : rows) {
            cells.add(row.getCustomElements().getValue("idItem") + ":" + row.getCustomElements().getValue("titolo"));
        }
        return cells;
    }
}
