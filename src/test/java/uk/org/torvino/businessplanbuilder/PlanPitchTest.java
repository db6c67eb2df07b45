/*
 * Drives THE PLAN and THE PITCH tabs of a started app over one fixed plan and checks what each
 * button yields: the shown text, the intents started for e-mail, review, feedback and PDF viewing,
 * the clipboard text, and the PDF written to the app's external files folder. enterPlanData fills
 * plan 1 in the database before each test, so each test's start() finds it already filled in.
 * showPlan and showPitch press the show buttons, and exportPdf with pages turns an export into a
 * page count. has checks the wanted text and also the RAW pattern, so every text passed to it must
 * be free of tokens, markers and tags.
 */
package uk.org.torvino.businessplanbuilder;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** THE PLAN (tab 5) and THE PITCH (tab 6): show, e-mail, copy, PDF, feedback and premium. */
public class PlanPitchTest extends AppTestBase {

    /** No placeholder token, section marker or stray tag may reach what a person reads. */
    private static final Pattern RAW = Pattern.compile("_STR|STR\\b|_Str|_CAPS|_lower|_cap|Marker|<");
    /**
     * The yes radios of the premium sections: a free user must find each one disabled and
     * unchecked, and a premium user each one enabled and checked.
     */
    private static final int[] PREMIUM_YES = {R.id.missionYesRadio, R.id.keyResourcesYesRadio, R.id.opportunitiesYesRadio,
            R.id.breakevenYesRadio, R.id.keyperformanceYesRadio, R.id.ratioAnalysisYesRadio, R.id.appendixSOARYesRadio};

    /**
     * Runs before each test and before that test calls start(), writing plan 1 straight to the
     * database through the application context; the empty strings leave the optional fields blank.
     */
    @Before
    public void enterPlanData() {
        SqlLiteCRUD db = db();
        db.readCalcsTableRow(1); // creates plan 1
        db.updateTheBusinessCalcsTableRow(1, "Acme Bakery", "limited company", "ovens", "recipes", "",
                "Jane Smith", "CEO", "baking", "", "", "", "", "", "", "", "", "");
        db.updateTheMarketCalcsTableRow(1, "fresh bread", "local families", "Leeds", "quality", "BigBread", "price", "", "", "", "");
        db.updateTheStrategyCalcsTableRow(1, "opening three shops", "catering", "", "", "open a shop", "", "", "", "");
        finance(db, "100000", "30000");
    }

    /**
     * The shown text goes through has, so it must hold no marker, while the saved copy keeps
     * markers such as confidentialMarker. Show plan hides the option rows and shows the export and
     * text rows, and the back button reverses both.
     */
    @Test
    public void showPlanBuildsSavesAndShowsThePlanAndBackBringsTheOptionsBack() {
        View plan = showPlan(start());
        String shown = text(plan, R.id.plantext);
        assertTrue(shown.startsWith("Acme Bakery\n\nFive Year Business Plan"));
        has(shown, "CONFIDENTIAL", "Executive Summary", "The Business", "The Market", "The Strategy", "The Finances",
                "INCOME STATEMENT", "Conclusion", "A. Assumptions", "8. The cash flow forecast assumes",
                "Acme Bakery offers fresh bread to local families in the Leeds market.");
        String saved = db().readCalcsTableRow(1).getPlanText();
        assertTrue("saved with its section markers", saved.contains(" confidentialMarker <b>CONFIDENTIAL</b>"));
        visibility(plan, View.VISIBLE, R.id.exportRow, R.id.planTextRow);
        visibility(plan, View.GONE, R.id.planOptionRow, R.id.confidential, R.id.marketSection);

        click(plan, "optionsBackButton");
        visibility(plan, View.VISIBLE, R.id.planOptionRow, R.id.confidential, R.id.marketSection);
        visibility(plan, View.GONE, R.id.exportRow, R.id.planTextRow);
    }

    /**
     * The expected phrases trace to the data: $100000 joins the "$" currency and the year-one
     * sales from finance, and BigBread is the competitor from the market row, which must vanish
     * along with the market section.
     */
    @Test
    public void voiceToneAndSectionOptionsShapeThePlan() {
        // first person, promotional tone, no market section
        View plan = showPlan(start(), R.id.businessEnglishNoRadio, R.id.ProfessionalNoRadio, R.id.marketSectionNoRadio);
        String shown = text(plan, R.id.plantext);
        has(shown, "Our business plan is confidential.", "Next year we will achieve sales of $100000.",
                "We are ideally placed to offer fresh bread", "The Strategy");
        lacks(shown, "The management team", "The Market", "BigBread");
    }

    /**
     * Only the business name differs from enterPlanData. It must appear with its $ unchanged in
     * both the opening sentence and the conclusion; a $ is special in java.util.regex replacement
     * strings, so it is a character worth checking.
     */
    @Test
    public void aDollarSignInTheBusinessNameReachesThePlanAsTyped() {
        db().updateTheBusinessCalcsTableRow(1, "Dollar$ Bakery", "limited company", "ovens", "recipes", "",
                "Jane Smith", "CEO", "baking", "", "", "", "", "", "", "", "", "");
        has(text(showPlan(start()), R.id.plantext), "Dollar$ Bakery offers fresh bread", "In summary, Dollar$ Bakery has");
    }

    /**
     * The plain text goes through has, so it must hold no tag or marker, while the HTML extra
     * keeps its bold tags and must hold no marker.
     */
    @Test
    public void emailPlanStartsAChooserWithThePlan() {
        tabsMainActivity activity = start();
        click(showPlan(activity), "emailText");
        Intent send = chosen(activity);
        assertEquals("Business Plan", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text.startsWith("Acme Bakery"));
        has(text, "Executive Summary");
        String html = send.getStringExtra(Intent.EXTRA_HTML_TEXT);
        assertTrue(html.contains("<b>Executive Summary</b>"));
        assertFalse(html.contains("Marker"));
    }

    /**
     * has also applies RAW, and that is what checks that the clipboard holds no tag or marker.
     */
    @Test
    public void copyPlanPutsItOnTheClipboardWithoutTagsOrMarkers() {
        tabsMainActivity activity = start();
        click(showPlan(activity), "copyText");
        String copied = clipboard(activity);
        assertTrue(copied.startsWith("Acme Bakery\n\nFive Year Business Plan"));
        has(copied, "Executive Summary");
    }

    /**
     * Because exportPdf deletes the old file, the count of 13 comes from this export alone. The
     * viewer must get a URI from the app's provider authority, and the pager must be back on tab 0
     * afterwards.
     */
    @Test
    public void exportPdfWritesAPagePerChosenSectionAndOpensIt() throws IOException {
        tabsMainActivity activity = start();
        // free options: cover, confidential, executive summary, business (2, without the premium
        // key resources), market, strategy (2), finance (income, cash flow), conclusion, assumptions (2)
        assertEquals(13, exportPdf(activity));
        assertTrue(read(pdfFile(activity)).startsWith("%PDF"));
        assertEquals("uk.org.torvino.businessplanbuilder.provider", pdfViewer(activity).getData().getAuthority());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager_fragment_container)).getCurrentItem());
    }

    @Test
    public void fromApi24ThePdfViewerGetsAContentUri() throws IOException {
        tabsMainActivity activity = start();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            exportPdf(activity);
            assertEquals("content", pdfViewer(activity).getData().getScheme());
            View pitch = showPitch(activity);
            // Runs pending main-thread work so the pitch text has its size before its PDF is made.
            ShadowLooper.idleMainLooper();
            click(pitch, "pdfPitchText");
            assertEquals("content", pdfViewer(activity).getData().getScheme());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void pdfDropsThePagesOfEachSectionSwitchedOff() throws IOException {
        tabsMainActivity activity = start();
        // the tab keeps the options chosen, so each export has one more section off
        assertEquals(10, exportPdf(activity, R.id.businessSectionNoRadio, R.id.marketSectionNoRadio));
        assertEquals(9, exportPdf(activity, R.id.conclusionSectionNoRadio));
        assertEquals(7, exportPdf(activity, R.id.strategySectionNoRadio));
        assertEquals(5, exportPdf(activity, R.id.financeSectionNoRadio));
        assertEquals(3, exportPdf(activity, R.id.assumptionsSectionNoRadio)); // cover, confidential, summary
    }

    @Test
    public void helpfulFeedbackOpensTheStoreReview() {
        tabsMainActivity activity = start();
        View plan = showPlan(activity);
        click(plan, "yesHelpful");
        visibility(plan, View.VISIBLE, R.id.giveReviewRow);
        click(plan, "giveReview");
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=uk.org.torvino.businessplanbuilder", review.getDataString());
    }

    @Test
    public void notHelpfulFeedbackStartsAFeedbackEmail() {
        tabsMainActivity activity = start();
        View plan = showPlan(activity);
        click(plan, "notHelpful");
        visibility(plan, View.VISIBLE, R.id.giveFeedbackRow);
        click(plan, "giveFeedback");
        Intent send = chosen(activity);
        assertEquals("BPQB Feedback", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Version 4.7 P"));
    }

    @Test
    public void freeUserHasPremiumSectionsLockedAndLeftOutOfThePlan() {
        tabsMainActivity activity = start();
        View plan = tab(activity, 5);
        for (int id : PREMIUM_YES) assertFalse(radio(plan, id).isEnabled() || radio(plan, id).isChecked());
        visibility(plan, View.VISIBLE, R.id.premium);
        lacks(text(showPlan(activity), R.id.plantext), "The Mission", "Resource 1: ovens", "SOAR");
    }

    @Test
    public void premiumUserGetsPremiumSectionsInThePlanAndThePdf() throws IOException {
        tabsMainActivity.mIsPremium = true;
        tabsMainActivity activity = start();
        View plan = tab(activity, 5);
        for (int id : PREMIUM_YES) assertTrue(radio(plan, id).isEnabled() && radio(plan, id).isChecked());
        visibility(plan, View.GONE, R.id.premium);
        has(text(showPlan(activity), R.id.plantext), "The Mission", "Acme Bakery has the mission to offer the best fresh bread",
                "Resource 1: ovens", "Opportunity 1: catering", "BREAKEVEN ANALYSIS", "The key performance indicators",
                "B. SOAR Summary Analysis");
        // cover, confidential, mission, summary, business (2), market, strategy (2), finance (3, KPIs
        // on the breakeven page), ratio dashboard, conclusion, assumptions (2), SOAR (2)
        assertEquals(18, exportPdf(activity));
    }

    @Test
    public void showPitchShowsItAndBackBringsTheOptionsBack() {
        View pitch = showPitch(start());
        String shown = text(pitch, R.id.pitchtext);
        assertTrue(shown.startsWith("CONFIDENTIAL\n\nACME BAKERY"));
        has(shown, "Fresh bread", "Objective - Opening three shops", "Jane Smith (CEO)");
        visibility(pitch, View.VISIBLE, R.id.exportPitchRow, R.id.pitchTextRow);
        visibility(pitch, View.GONE, R.id.pitchOptionRow, R.id.offerPitch);

        click(pitch, "optionsPitchBackButton");
        visibility(pitch, View.VISIBLE, R.id.pitchOptionRow, R.id.offerPitch);
        visibility(pitch, View.GONE, R.id.exportPitchRow, R.id.pitchTextRow);
    }

    @Test
    public void emailPitchStartsAChooserWithThePitch() {
        tabsMainActivity activity = start();
        click(showPitch(activity), "emailPitchText");
        Intent send = chosen(activity);
        assertTrue(send.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("<b><big>ACME BAKERY</big></b>"));
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("ACME BAKERY"));
    }

    @Test
    public void copyPitchPutsItOnTheClipboardWithoutTags() {
        tabsMainActivity activity = start();
        click(showPitch(activity), "copyPitchText");
        String copied = clipboard(activity);
        assertTrue(copied.startsWith("CONFIDENTIAL\n\nACME BAKERY"));
        lacks(copied, "<", "&darr;");
    }

    @Test
    public void pdfPitchWritesOnePageTheSizeOfThePitchAndOpensIt() throws IOException {
        tabsMainActivity activity = start();
        View pitch = showPitch(activity);
        ShadowLooper.idleMainLooper(); // lay the pitch out: its size is the page size
        TextView text = pitch.findViewById(R.id.pitchtext);
        assertTrue(text.getWidth() > 0 && text.getHeight() > 0);
        click(pitch, "pdfPitchText");
        File pdf = pdfFile(activity);
        assertEquals(1, pages(pdf));
        assertTrue(read(pdf).contains("/MediaBox [0 0 " + text.getWidth() + " " + text.getHeight() + "]"));
        pdfViewer(activity);
    }

    private static SqlLiteCRUD db() {
        return new SqlLiteCRUD(RuntimeEnvironment.getApplication());
    }

    /** Finance inputs as the FINANCE tab stores them; Show plan works the figures out. */
    private static void finance(SqlLiteCRUD db, String salesYearOne, String expensesYearOne) {
        // Year-one sales and expenses come from the arguments and the currency is "$"; every other
        // value is fixed.
        db.updateCalcsTableRow(1, "2025", salesYearOne, "0", "10", "40", expensesYearOne, "0", "5", " ",
                "0", "0", "$", "30", "30", "5000", "0", "0", "0", "0", "0", "0", "0");
    }

    /** On THE PLAN: taps these radios, then Show plan; returns the tab's root. */
    private static View showPlan(tabsMainActivity activity, int... radios) {
        // Tapping each radio before Show plan lets its choice shape the text that is built.
        View plan = tab(activity, 5);
        for (int id : radios) plan.findViewById(id).performClick();
        click(plan, "showFormalPlan");
        return plan;
    }

    private static View showPitch(tabsMainActivity activity) {
        View pitch = tab(activity, 6);
        click(pitch, "showFormalPitch");
        return pitch;
    }

    /** Shows the plan with these radios tapped and exports it; returns the PDF's page count. */
    private static int exportPdf(tabsMainActivity activity, int... radios) throws IOException {
        // Deleting the previous export first means a missing file makes read throw, instead of old
        // pages being counted.
        File pdf = pdfFile(activity);
        pdf.delete();
        View plan = showPlan(activity, radios); // the tab is rebuilt after each export but keeps its options
        // The file is counted only after both taps, pdfText and then pdfExportText.
        click(plan, "pdfText");
        click(plan, "pdfExportText");
        return pages(pdf);
    }

    private static void visibility(View root, int visibility, int... ids) {
        for (int id : ids) {
            // The view's resource name is the failure message, so a wrong visibility names its
            // view.
            assertEquals(root.getResources().getResourceEntryName(id), visibility, root.findViewById(id).getVisibility());
        }
    }

    private static RadioButton radio(View root, int id) {
        return root.findViewById(id);
    }

    /** The text holds every part, and no raw token, marker or tag. */
    private static void has(String text, String... parts) {
        for (String part : parts) {
            // Finds the part by its first ten characters, or fewer for a short part, so that a
            // near miss still shows the nearby text. indexOf gives -1 when the prefix is absent,
            // and Math.max turns that into 0, the start of the text. For "Executive Summary" the
            // prefix searched is "Executive ".
            int near = Math.max(0, text.indexOf(part.substring(0, Math.min(10, part.length()))));
            assertTrue("missing '" + part + "' near: " + snippet(text, near), text.contains(part));
        }
        Matcher raw = RAW.matcher(text);
        // RAW is checked once over the whole text, after every part, and the error names the match
        // and shows its surroundings.
        if (raw.find()) throw new AssertionError("raw '" + raw.group() + "' near: " + snippet(text, raw.start()));
    }

    private static void lacks(String text, String... parts) {
        // The message is built even when the check passes; indexOf gives -1 for an absent part,
        // which snippet clamps to the start.
        for (String part : parts) assertFalse("'" + part + "' near: " + snippet(text, text.indexOf(part)), text.contains(part));
    }

    private static String snippet(String text, int at) {
        // Takes up to 60 characters before the position and 80 after, clamped to the text, and
        // shows newlines as " | " to keep the message on one line. At 100 it gives characters 40
        // to 179; at -1 it gives the first 80.
        return text.substring(Math.max(0, at - 60), Math.min(text.length(), Math.max(0, at) + 80)).replace("\n", " | ");
    }

    /** The ACTION_SEND inside the chooser the app just started. */
    private static Intent chosen(tabsMainActivity activity) {
        // Robolectric's getNextStartedActivity takes the intent off the queue of started
        // activities, so each call checks the next one the app started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static String clipboard(tabsMainActivity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip as text; with no clip set, this fails with an
        // exception.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The viewer the app just started for the exported PDF. */
    private static Intent pdfViewer(tabsMainActivity activity) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The type must match as well as the action, so a view intent for another file type fails
        // here.
        assertEquals("application/pdf", view.getType());
        return view;
    }

    private static File pdfFile(tabsMainActivity activity) {
        // Every plan and pitch PDF export is expected under this one name in the app's external
        // files folder.
        return new File(activity.getExternalFilesDir(null), "BusinessPlanBPQB.pdf");
    }

    private static String read(File file) throws IOException {
        // ISO-8859-1 maps each byte to one char, so binary PDF bytes never break the decoding and
        // ASCII text such as %PDF and /MediaBox reads as written.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    private static int pages(File pdf) throws IOException {
        // The trailing space keeps "/Type /Pages", the page tree node, out of the count, so each
        // match is one page object.
        Matcher page = Pattern.compile("/Type /Page ").matcher(read(pdf));
        int count = 0;
        while (page.find()) count++;
        return count;
    }
}
