/*
 * Checks, through Robolectric, what a person sees at launch and from the menu: the action bar
 * title and the seven tab titles, the tabs appearing only after the UI timer, a recreated activity
 * building them again, the premium item ending unpaid with the connection toast, the info screen
 * and its way back, and the back-key dialog. Each test starts through AppTestBase, whose @Before
 * resets the static premium, plan-id and countdown fields that would otherwise carry over from an
 * earlier activity in the same JVM.
 */
package uk.org.torvino.businessplanbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the menu and the back key. */
public class AppTest extends AppTestBase {

    @Test
    public void startShowsTitleAndSevenTabsInOrder() {
        // start() opens the app through its launcher intent and idles six seconds, one more than
        // the five-second UI timer, so the tabs are already built.
        tabsMainActivity activity = start();
        assertEquals("BPQB Lite", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tablayout_fragment_container);
        // Index 0 is HOME, so in the other tests tab(activity, n) reaches THE BUSINESS at 1, THE
        // FINANCE at 4 and THE PLAN at 5.
        String[] titles = {"HOME", "1. THE BUSINESS", "2. THE MARKET", "3. THE STRATEGY", "4. THE FINANCE",
                "THE PLAN", "THE PITCH"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTabAt(i).getText());
    }

    @Test
    public void tabsWaitForTheUiTimer() {
        // Zero idle seconds leaves the timer pending, so the pager is still absent; five seconds,
        // the timer's own length, is enough to build it.
        tabsMainActivity activity = start(0);
        assertEquals(null, activity.findViewById(R.id.viewpager_fragment_container));
        idle(5);
        assertTrue(activity.findViewById(R.id.viewpager_fragment_container) != null);
    }

    @Test
    public void aRecreatedActivityShowsTheTabsAgain() {
        // e.g. after a language change: a new activity in the same process
        ActivityController<tabsMainActivity> controller = Robolectric.buildActivity(tabsMainActivity.class).setup();
        // Built without the launcher intent; the timer has to run both before recreate() and again
        // afterwards, since the new activity starts it afresh.
        idle(6);
        controller.recreate();
        idle(6);
        assertTrue(controller.get().findViewById(R.id.viewpager_fragment_container) != null);
        // A parent on tab 1's fragment view shows the pager really created its fragments, not
        // merely its container.
        assertTrue(tab(controller.get(), 1).getParent() != null);
    }

    @Test
    public void premiumMenuEndsUnpaidWithTheConnectionToast() {
        tabsMainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.premiumItem);
        // Six seconds lets the purchase attempt finish; the test expects the connection toast and
        // mIsPremium still false.
        idle(6);
        assertEquals("Please check you have an internet connection and try again", ShadowToast.getTextOfLatestToast());
        assertFalse(tabsMainActivity.mIsPremium);
    }

    @Test
    public void infoMenuShowsAllTermsRowsAndBackRebuildsTheTabs() {
        tabsMainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.infoItem);
        // The info item swaps the tabs for the terms screen, so all 12 rows show and the pager is
        // gone.
        for (int row : TERMS_ROWS) assertEquals(View.VISIBLE, activity.findViewById(row).getVisibility());
        assertEquals(null, activity.findViewById(R.id.viewpager_fragment_container));

        // restart clicks the button whose android:onClick is goBack and launches the intent it
        // started, so the old activity must be finishing and the new one must have its pager.
        tabsMainActivity back = restart(activity, "goBack");
        assertTrue(activity.isFinishing());
        assertTrue(back.findViewById(R.id.viewpager_fragment_container) != null);
    }

    @Test
    public void backKeyAsksAndNoKeepsTheAppOpen() {
        tabsMainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", shadowOf(dialog).getMessage());
        // Choosing No must close the dialog; one idle second lets the dismissal run before the
        // checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
