/*
 * Drives tabs 1 to 3 field by field: each typed field must show only its own preview row, with
 * text starting with Preview, every value must reach the open plan's row through SqlLiteCRUD and
 * come back when the app starts again, and loading must leave the saved values as they were. It
 * also checks the legal-form help snackbar and that each tab's references button shows only its
 * own acknowledgement row, with goBack rebuilding the tabs from the saved plan. Field names serve
 * at once as view ids, preview ids and CalcsTable getter names, resolved at run time through
 * getIdentifier and reflection.
 */
package uk.org.torvino.businessplanbuilder;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The three text-entry tabs (THE BUSINESS, THE MARKET, THE STRATEGY) driven as a person uses them. */
public class EntryTabsTest extends AppTestBase {

    /**
     * Seventeen view-id names; the KeyResource ones are read back through getResource getters, as
     * assertSaved maps them.
     */
    private static final String[] BUSINESS = {"businessName", "legalForm", "KeyResource1", "KeyResource2", "KeyResource3",
            "KeyPersonName1", "KeyPersonRole1", "KeyPersonAbilities1", "KeyPersonName2", "KeyPersonRole2", "KeyPersonAbilities2",
            "KeyPersonName3", "KeyPersonRole3", "KeyPersonAbilities3", "KeyPersonName4", "KeyPersonRole4", "KeyPersonAbilities4"};
    /**
     * Ten view-id names for tab 2.
     */
    private static final String[] MARKET = {"productServiceOffer", "targetCustomers", "geographicMarket", "competitiveAdvantage",
            "competitorName1", "competitorWeakness1", "competitorName2", "competitorWeakness2", "competitorName3", "competitorWeakness3"};
    /**
     * Nine view-id names for tab 3.
     */
    private static final String[] STRATEGY = {"fiveYearObjective", "opportunity1", "opportunity2", "opportunity3",
            "strategicStep1", "strategicStep2", "strategicStep3", "strategicStep4", "strategicStep5"};

    @Test
    public void typingOnTheBusinessTabPreviewsTheFocusedFieldSavesAll17AndReopensWithThem() {
        typePreviewSaveAndReopen(1, BUSINESS);
    }

    @Test
    public void typingOnTheMarketTabPreviewsTheFocusedFieldSavesAll10AndReopensWithThem() {
        typePreviewSaveAndReopen(2, MARKET);
    }

    @Test
    public void typingOnTheStrategyTabPreviewsTheFocusedFieldSavesAll9AndReopensWithThem() {
        typePreviewSaveAndReopen(3, STRATEGY);
    }

    @Test
    public void legalFormHelpShowsItsAdviceInASnackbarForItsFullDuration() {
        tabsMainActivity activity = start();
        // Clicks the button whose android:onClick is legalFormHelp; the idle second lets the
        // snackbar show before its text is read.
        click(tab(activity, 1), "legalFormHelp");
        idle(1);
        String text = snackbarText(activity);
        assertTrue(text, text.startsWith("The main legal forms of business are shared in many parts of the world:\nSole Trader:"));
        assertTrue(text, text.contains("Limited Liability Company:") && text.endsWith("SWIPE RIGHT ----> TO CLOSE"));
        idle(40); // asked for 45000 ms: still up well after a standard long snackbar would have gone
        assertEquals(text, snackbarText(activity));
    }

    @Test
    public void businessReferencesShowOnlyItsAcknowledgementAndBackRebuildsTheTabsWithTheSavedPlan() {
        tabsMainActivity activity = start();
        View root = tab(activity, 1);
        // This overload takes the field's name, looks up its id and asserts that it took focus.
        type(root, "businessName", "Acme Bakery");
        click(root, "TheBusinessReferences");
        assertOnlyTermsRowShown(activity, R.id.acknowledgementsTheBusinessRow);

        tabsMainActivity back = restart(activity, "goBack");
        assertTrue(activity.isFinishing());
        TabLayout tabs = back.findViewById(R.id.tablayout_fragment_container);
        assertNotNull("tabs rebuilt", tabs);
        assertEquals(7, tabs.getTabCount());
        // The name typed before leaving for the references screen comes back on tab 1 of the
        // rebuilt activity, so it was saved as it was typed.
        assertEquals("Acme Bakery", text(tab(back, 1), R.id.businessName));
    }

    @Test
    public void marketAndStrategyReferencesEachShowOnlyTheirOwnAcknowledgement() {
        // Each case holds the tab index, the onClick handler of its references button and the one
        // terms row that must show.
        Object[][] cases = {{2, "TheMarketReferences", R.id.acknowledgementsTheMarketRow},
                {3, "TheStrategyReferences", R.id.acknowledgementsTheStrategyRow}};
        for (Object[] c : cases) {
            // A fresh activity for each case, since the references button leaves the first one on
            // the terms screen.
            tabsMainActivity activity = start();
            click(tab(activity, (Integer) c[0]), (String) c[1]);
            assertOnlyTermsRowShown(activity, (Integer) c[2]);
        }
    }

    // ---- the person's steps ----

    private static void typePreviewSaveAndReopen(int n, String[] fields) {
        tabsMainActivity activity = start();
        View root = tab(activity, n);
        for (int i = 0; i < fields.length; i++) {
            type(root, fields[i], "typed " + fields[i]);
            // After each field is typed, every preview row of the tab is checked: only the focused
            // field's row is visible and all the others are gone.
            for (int j = 0; j < fields.length; j++) {
                assertEquals("focus on " + fields[i] + ", preview row of " + fields[j],
                        i == j ? View.VISIBLE : View.GONE, previewRow(root, fields[j]).getVisibility());
            }
            String shown = preview(root, fields[i]).getText().toString();
            assertTrue(fields[i] + " preview: " + shown, shown.startsWith("Preview") && shown.contains("typed " + fields[i]));
        }
        assertSaved(activity, fields, "saved ");
        // A second launch still reads row globalID, since that static field is reset only by
        // @Before, so it opens the same plan.
        tabsMainActivity reopened = start();
        View again = tab(reopened, n);
        for (String field : fields) {
            assertEquals("reopened " + field, "typed " + field, text(again, id(field)));
        }
        assertSaved(reopened, fields, "still saved after reopening "); // loading must not write half-loaded rows back
    }

    private static void assertSaved(tabsMainActivity activity, String[] fields, String what) {
        CalcsTable saved = new SqlLiteCRUD(activity).readCalcsTableRow(tabsMainActivity.globalID);
        for (String field : fields) {
            // Turns a field name into its getter: businessName gives getBusinessName, and
            // KeyResource1 gives getKeyResource1, then getResource1.
            String getter = "get" + cap(field).replace("KeyResource", "Resource");
            assertEquals(what + field, "typed " + field, ReflectionHelpers.callInstanceMethod(saved, getter));
        }
    }

    private static EditText type(View root, String field, String text) {
        EditText box = root.findViewById(id(field));
        // Focus must actually move, because the previews follow the focused field.
        assertTrue("focus " + field, box.requestFocus());
        box.setText(text);
        return box;
    }

    private static void assertOnlyTermsRowShown(tabsMainActivity activity, int shownRow) {
        for (int row : TERMS_ROWS) {
            // The row's resource entry name is the failure message, so a wrong row is named in the
            // output.
            assertEquals(activity.getResources().getResourceEntryName(row),
                    row == shownRow ? View.VISIBLE : View.GONE, activity.findViewById(row).getVisibility());
        }
    }

    /** Text of the newest snackbar on the activity's coordinator layout. */
    private static String snackbarText(tabsMainActivity activity) {
        // Collects every snackbar_text view under the coordinator layout and takes the last one
        // found in tree order.
        List<TextView> found = new ArrayList<>();
        collect(activity.findViewById(R.id.coordinatorLayout), found);
        assertFalse("no snackbar shown", found.isEmpty());
        return found.get(found.size() - 1).getText().toString();
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getId() == android.support.design.R.id.snackbar_text) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** previewBusinessName, previewlegalForm, previewOpportunity1, ... */
    private static String previewName(String field) {
        // Tries the capitalised id first and falls back to the name as written when getIdentifier
        // returns 0: businessName gives previewBusinessName, legalForm gives previewlegalForm.
        return id("preview" + cap(field)) != 0 ? "preview" + cap(field) : "preview" + field;
    }

    private static TextView preview(View root, String field) {
        return root.findViewById(id(previewName(field)));
    }

    private static View previewRow(View root, String field) {
        // Each preview's row id is the preview id with Row appended.
        return root.findViewById(id(previewName(field) + "Row"));
    }

    private static int id(String name) {
        // Returns 0 when no id has that name, which previewName relies on to pick its spelling.
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", "uk.org.torvino.businessplanbuilder");
    }

    private static String cap(String s) {
        // charAt(0) needs a non-empty name; every name passed here has at least one character.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
