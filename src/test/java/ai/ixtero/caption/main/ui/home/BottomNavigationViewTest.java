/*
 * Inflates the main screen's layout outside any activity and takes its bottom bar. It records
 * every tab index the bar's listener reports, then checks the label colours and icons after a
 * sequence of taps.
 */
package ai.ixtero.caption.main.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import binding.ActivityMainBinding;
import cn.norvofen.caption.R;

/** B3: the main screen's three-tab bar reports a tab change once and marks the chosen tab. */
@RunWith(RobolectricTestRunner.class)
public class BottomNavigationViewTest {

    @Test
    public void choosingATabReportsItOnceAndMarksIt() {
        // Wraps the application in AppTheme before inflating, so the layout's themed attributes
        // have a theme to resolve against.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        BottomNavigationView nav = ActivityMainBinding.inflate(LayoutInflater.from(context)).bottomNavigation;
        List<Integer> chosen = new ArrayList<>();
        nav.setOnNavClickListener(chosen::add);

        // The taps go to tab 1's label, then tab 1's icon, then tab 2's icon. The second tap on
        // tab 1 reports nothing, so the recorded list is [1, 2].
        nav.binding.tab1Label.performClick();
        nav.binding.tab1Icon.performClick();
        nav.binding.tab2Icon.performClick();

        assertEquals(Arrays.asList(1, 2), chosen);
        // Only the last chosen tab, 2, has the selected colour, while tabs 0 and 1 show the normal
        // one.
        assertEquals(context.getColor(R.color.selectedTabText), nav.binding.tab2Label.getCurrentTextColor());
        assertEquals(context.getColor(R.color.normalTabText), nav.binding.tab1Label.getCurrentTextColor());
        assertEquals(context.getColor(R.color.normalTabText), nav.binding.tab0Label.getCurrentTextColor());
        // the icon numbers of the code's id table name real drawables
        assertNotNull(nav.binding.tab2Icon.getDrawable());
        assertNotNull(nav.binding.tab0Icon.getDrawable());
    }
}
