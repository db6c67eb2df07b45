package uk.org.torvino.businessplanbuilder;

import android.support.design.widget.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as the device does (under Robolectric) and prints what a person sees.
 * mvn -B test -Dtest=StartApp [-Dtab=N]
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() {
        tabsMainActivity activity = start();
        int n = Integer.parseInt(System.getProperty("tab", "0"));
        List<String> shown = new ArrayList<>();
        texts(tab(activity, n), shown);
        TabLayout tabs = activity.findViewById(R.id.tablayout_fragment_container);
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println((i == tabs.getSelectedTabPosition() ? "[*] " : "[ ] ") + tabs.getTabAt(i).getText());
        }
        System.out.println("--");
        for (String text : shown) System.out.println(text);
    }
}
