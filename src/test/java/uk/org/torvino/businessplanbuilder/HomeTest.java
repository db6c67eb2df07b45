/*
 * Drives the HOME tab of a started app through creating, switching, deleting, exporting and
 * importing plans, and sending feedback. Each test checks both the screen and the SqlLiteCRUD
 * table that holds the plans. tabsMainActivity.globalID is the id of the open plan, so tests read
 * it after each restart(activity, label) step. Stored fields are read through SqlLiteCRUD rather
 * than from a tab. Export and import share BPQB.txt in the public Downloads folder.
 */
package uk.org.torvino.businessplanbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** HOME: the user's plans. */
public class HomeTest extends AppTestBase {

    /**
     * Types into the business name field on tab 1, so the open plan gets a name that the HOME list
     * can show.
     */
    private static void typeBusinessName(tabsMainActivity activity, String name) {
        type(tab(activity, 1), R.id.businessName, name);
    }

    /**
     * Reads the open plan's business name straight from the table, without going through any tab.
     */
    private static String businessName(tabsMainActivity activity) {
        return new SqlLiteCRUD(activity).readCalcsTableRow(tabsMainActivity.globalID).getBusinessName();
    }

    /**
     * The file that Export plan writes and Import plan reads, as the toasts checked below name it.
     */
    private static File exported() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BPQB.txt");
    }

    @Test
    public void newPlanIsListedAndEachPlanOpensOnTheTabs() {
        tabsMainActivity activity = start();
        typeBusinessName(activity, "Acme Bakery");
        activity = restart(activity, "New plan");
        // Plan 1 came from start(); New plan gives id 2 and opens it, still untitled.
        assertEquals(2, tabsMainActivity.globalID);

        View home = tab(activity, 0);
        assertEquals("Open plan: Untitled Business Plan", text(home, R.id.openPlanName));
        LinearLayout list = home.findViewById(R.id.planList);
        // The list holds the newest plan first: index 0 is plan 2, still untitled, and index 1 is
        // plan 1, Acme Bakery.
        assertEquals(2, list.getChildCount());
        assertEquals("Untitled Business Plan", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Acme Bakery", ((TextView) list.getChildAt(1)).getText().toString());

        // Picking a name from the list opens that plan, id 1, on the tabs.
        activity = restart(activity, "Acme Bakery");
        assertEquals(1, tabsMainActivity.globalID);
        assertEquals("Acme Bakery", text(tab(activity, 1), R.id.businessName));
    }

    @Test
    public void deletingOpensTheNewestAndTheLastDeleteLeavesAFreshPlan() {
        tabsMainActivity activity = start();
        typeBusinessName(activity, "Acme Bakery");
        activity = restart(activity, "New plan");
        typeBusinessName(activity, "Second Shop");

        activity = restart(activity, "Acme Bakery");
        // Deleting the open plan 1 leaves plan 2, the newest remaining, open with its name Second
        // Shop.
        activity = restart(activity, "Delete plan");
        assertEquals(2, tabsMainActivity.globalID);
        assertEquals("Second Shop", businessName(activity));

        // Deleting the last plan empties the table, so a fresh untitled plan appears as id 3, not
        // a reused 1, and it is the only row.
        activity = restart(activity, "Delete plan");
        assertEquals(3, tabsMainActivity.globalID);
        assertEquals(1, new SqlLiteCRUD(activity).getIds().length);
        assertEquals("Untitled Business Plan", text(tab(activity, 1), R.id.businessName));
    }

    @Test
    public void aDeletedPlanIsNotReopenedWhenTheAppStartsAgain() {
        tabsMainActivity activity = start();
        activity = restart(activity, "New plan");
        activity = restart(activity, "Delete plan");
        // a new process starts with globalID 1 again
        tabsMainActivity.globalID = 2;
        activity = start();
        assertEquals(1, tabsMainActivity.globalID);
        assertEquals(1, new SqlLiteCRUD(activity).getIds().length);
    }

    @Test
    public void readingAPlanIdWithNoRowCreatesThePlanUnderThatId() {
        SqlLiteCRUD db = new SqlLiteCRUD(start());
        // Id 7 has no row, yet reading it returns a plan with that id, and the table grows from
        // one row to two.
        assertEquals(7, db.readCalcsTableRow(7).getId());
        assertEquals(2, db.getIds().length);
    }

    @Test
    public void exportedPlanImportsAsANewPlanWithTheSameFields() throws Exception {
        tabsMainActivity activity = start();
        typeBusinessName(activity, "Acme Bakery");
        type(tab(activity, 1), R.id.legalForm, "Partnership, two partners");
        type(tab(activity, 2), R.id.productServiceOffer, "fresh bread");

        click(tab(activity, 0), "Export plan");
        assertEquals("BPQB.txt file exported to downloads folder", ShadowToast.getTextOfLatestToast());
        String line = new String(Files.readAllBytes(exported().toPath()));
        // The comma in the legal form is written as %2C, so commas in the line only separate
        // fields.
        assertTrue(line.startsWith("Acme Bakery,Partnership%2C two partners,"));

        // Import adds the file's plan as plan 2 and opens it, reading %2C back as a comma.
        activity = restart(activity, "Import plan");
        assertEquals(2, tabsMainActivity.globalID);
        assertEquals("Acme Bakery", businessName(activity));
        assertEquals("Partnership, two partners", new SqlLiteCRUD(activity).readCalcsTableRow(2).getLegalForm());
        assertEquals("fresh bread", new SqlLiteCRUD(activity).readCalcsTableRow(2).getProductServiceOffer());
        click(tab(activity, 0), "Export plan");
        // Exporting the imported plan must give the same line again, so import keeps every field
        // that export wrote.
        assertEquals(line, new String(Files.readAllBytes(exported().toPath())));
    }

    @Test
    public void importWithoutAFileShowsAToastAndAddsNoPlan() {
        tabsMainActivity activity = start();
        // No export has run, so the file is absent; the import must then only show a toast, adding
        // no row and starting no activity.
        assertFalse(exported().exists());
        click(tab(activity, 0), "Import plan");
        assertEquals("No BPQB.txt file found in downloads folder", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new SqlLiteCRUD(activity).getIds().length);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void feedbackFromHomeIsSignedH() {
        tabsMainActivity activity = start();
        click(tab(activity, 0), "giveFeedback");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("BPQB Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The H at the end marks feedback sent from HOME; THE PLAN's feedback carries P instead.
        assertTrue(email.getStringExtra(Intent.EXTRA_HTML_TEXT).endsWith("Version 4.7 H"));
    }
}
