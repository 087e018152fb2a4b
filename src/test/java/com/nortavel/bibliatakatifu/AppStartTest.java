/*
 * Starts NavigationActivity through Robolectric's full lifecycle and waits for the book list to
 * fill. It then forces a layout so rows exist as child views, and prints and checks the toolbar
 * title, the tab labels, the book count and the first rows.
 */
package com.nortavel.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the launcher activity as the app starts and prints what its first screen shows (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    @After
    public void freshDatabase() throws Exception {
        TestSupport.resetDb();
    }

    @Test
    public void firstScreenShowsTheOldTestamentBooks() throws Exception {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView books = activity.findViewById(R.id.fvRecyclerView);
        // The adapter may still be empty when setup returns, so this polls until it has items.
        TestSupport.idleUntil(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
        // Spec 0 measures as UNSPECIFIED; the layout into a 1080×1920 box then binds and attaches
        // rows, without which getChildCount stays 0.
        books.measure(0, 0);
        books.layout(0, 0, 1080, 1920);

        String title = ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder screen = new StringBuilder("Toolbar: ").append(title).append("\nTabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        screen.append("\nBooks (").append(books.getAdapter().getItemCount()).append("):");
        // At most five rows are printed, fewer if fewer were laid out.
        for (int i = 0; i < Math.min(5, books.getChildCount()); i++) {
            screen.append("\n  ").append(texts(books.getChildAt(i)));
        }
        System.out.println(screen);

        assertEquals("Agano la Kale", title);
        assertEquals(2, tabs.getTabCount());
        assertEquals(39, books.getAdapter().getItemCount());
        assertTrue(screen.toString(), screen.toString().contains("Mwanzo"));
    }

    /**
     * A TextView gives its own text; a ViewGroup joins the non-empty texts of its descendants,
     * depth first, with " / ", e.g. "Mwanzo / Genesis"; any other view gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    all.append(all.length() > 0 ? " / " : "").append(text);
                }
            }
        }
        return all.toString();
    }
}
