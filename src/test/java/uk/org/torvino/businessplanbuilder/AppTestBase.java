package uk.org.torvino.businessplanbuilder;

import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Starts the app as the launcher does and drives it as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The 12 rows of the terms screen. */
    static final int[] TERMS_ROWS = {R.id.termsHeaderRow, R.id.termsRow, R.id.datauseRow,
            R.id.acknowledgementsRow, R.id.acknowledgementsTheBusinessRow, R.id.acknowledgementsTheMarketRow,
            R.id.acknowledgementsTheStrategyRow, R.id.acknowledgementsTheFinanceRow,
            R.id.acknowledgementsConfidentialRow, R.id.acknowledgementsPitchRow,
            R.id.acknowledgementsTheSOARRow, R.id.acknowledgementsFooterRow};

    @Before
    public void resetProcessState() {
        // static state outlives an activity within one JVM
        tabsMainActivity.mIsPremium = false;
        tabsMainActivity.globalID = 1;
        tabsMainActivity.makePaymentCountDownActive = false;
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Starts tabsMainActivity through its launcher intent and lets the 5 s UI timer run. */
    static tabsMainActivity start() {
        return start(6);
    }

    static tabsMainActivity start(int seconds) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("uk.org.torvino.businessplanbuilder");
        return launch(launch, seconds);
    }

    private static tabsMainActivity launch(Intent intent, int seconds) {
        tabsMainActivity activity = Robolectric.buildActivity(tabsMainActivity.class, intent).setup().get();
        idle(seconds);
        return activity;
    }

    /** Focuses the field and types into it, as a person does. */
    static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Clicks a button that restarts the activity (goBack and HOME's buttons) and starts the new one. */
    static tabsMainActivity restart(tabsMainActivity activity, String handlerOrText) {
        click(activity.getWindow().getDecorView(), handlerOrText);
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        return launch(next, 6);
    }

    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Selects tab n and returns the root view of its fragment. */
    static View tab(tabsMainActivity activity, int n) {
        ViewPager pager = activity.findViewById(R.id.viewpager_fragment_container);
        pager.setCurrentItem(n);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + n).getView();
    }

    /** Clicks the button with this android:onClick handler (or text) within root. */
    static void click(View root, String handlerOrText) {
        View button = find(root, handlerOrText);
        if (button == null) throw new AssertionError("no button " + handlerOrText);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String handlerOrText) {
        if (view instanceof TextView && view.isClickable()
                && handlerOrText.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.widget.Button && handlerOrText.equals(onClickName(view))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), handlerOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String onClickName(View view) {
        Object info = ReflectionHelpers.getField(view, "mListenerInfo");
        if (info == null) return null;
        Object listener = ReflectionHelpers.getField(info, "mOnClickListener");
        if (listener == null || !listener.getClass().getName().contains("DeclaredOnClickListener")) return null;
        return ReflectionHelpers.getField(listener, "mMethodName");
    }

    /** The text of the TextView or EditText with that id below root. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every shown text below view, in order. */
    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }
}
