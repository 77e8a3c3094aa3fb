/*
 * Robolectric tests that drive the app the way a person would: each one builds MainActivity,
 * clicks a view, then builds the next screen from the intent that the click started (nextStarted,
 * follow). The main looper is idled after each action so posted work finishes, and the @Before
 * hook makes background tasks run inline. Outcomes are read from views, from the SettingPref and
 * checkRun preferences, and from the database, which the count and value helpers open through
 * Helper. Expected counts such as 9 suras, or 4 rows for sura 2, come from the data that the app
 * ships.
 */
package com.garrolix.tafsirnour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDebug;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrolix.tafsirnour.Database.Helper;
import com.garrolix.tafsirnour.Favorities.FavoritiesActivity;
import com.garrolix.tafsirnour.Quran.QuranActivity;
import com.garrolix.tafsirnour.Search.SearchActivity;
import com.garrolix.tafsirnour.Tafsir.TabsActivity;
import com.garrolix.tafsirnour.sureList.SureList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Each job as a person reaches it from MainActivity, on the data that the app ships; then the
 * rules and error paths that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void runTasksInPlace() {
        // Runs every AsyncTask on the calling thread, so the work started by setup or a click is
        // done before the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // The jobs

    @Test
    public void firstStartBuildsDatabaseThenShowsHelpUntilPressed() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The first dialog shown on first start is the progress dialog; by now the build has
        // finished and it is closed.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertTrue(new File(app().getApplicationInfo().dataDir, "databases/" + Helper.DATABASE_NAME).exists());
        // The shipped data fills sureinfo with 9 rows, one for each sura in the list.
        assertEquals(9, count("select * from sureinfo"));

        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertTrue(((TextView) help.findViewById(R.id.help_text)).getText().toString().contains("لمس"));
        help.findViewById(R.id.help_submit).performClick();
        assertFalse(help.isShowing());
        assertTrue(app().getSharedPreferences("checkRun", Context.MODE_PRIVATE).getBoolean("isFirst", false));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity home = home();
        // The two arrays are paired by index: clicking buttons[i] must start screens[i], and each
        // nextStarted call takes one started intent off the queue.
        int[] buttons = {R.id.mainbut, R.id.main_quranic, R.id.main_searchic, R.id.mainfavic};
        Class<?>[] screens = {SureList.class, AboutUs.class, SearchActivity.class, FavoritiesActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void suraListFiltersAndOpensTheTappedSura() {
        SureList list = open(R.id.mainbut, SureList.class);
        ListView names = list.findViewById(R.id.sure_fehrest);
        assertEquals(9, names.getAdapter().getCount());
        assertEquals("حمد", row(names, 0).getText().toString().trim());

        ((EditText) list.findViewById(R.id.serach_sure_txtbox)).setText("بقره");
        // Typing a name cuts the list to one row. That row sits at position 0, yet the intent
        // carries 2, so the extra is the sura number and not the list position.
        assertEquals(1, names.getAdapter().getCount());
        row(names, 0).performClick();
        assertEquals(2, nextStarted().getIntExtra("IdSure", 0));
    }

    @Test
    public void suraShowsVersesTogglesTranslationZoomsAndSwitchesSura() {
        QuranActivity quran = sura(2);
        RecyclerView verses = quran.findViewById(R.id.quranreclist);
        // Sura 2 has 3 verses, going by the spinner, but 4 rows: row 0 is an extra opening row, so
        // verse n sits at adapter position n.
        assertEquals(4, verses.getAdapter().getItemCount());
        assertEquals(3, ((Spinner) quran.findViewById(R.id.ayat_spin)).getAdapter().getCount());
        assertEquals("بقره", ((TextView) quran.findViewById(R.id.surename)).getText().toString().trim());

        quran.findViewById(R.id.translate_chkbx).performClick();
        idle();
        assertEquals(View.GONE, holder(verses, 1).findViewById(R.id.tarjome_main).getVisibility());
        // Position 3 has not been laid out yet. Choosing spinner entry 2 (verse 3) must scroll to
        // adapter position 3, which is one past the index because of row 0.
        assertNull(verses.findViewHolderForAdapterPosition(3));
        ((Spinner) quran.findViewById(R.id.ayat_spin)).setSelection(2);
        idle();
        assertTrue(verses.findViewHolderForAdapterPosition(3).itemView.isShown());

        quran.findViewById(R.id.zoomin).performClick();
        // Zoom in saves 20 under "size", and zoom out then saves 18.
        assertEquals(20, savedSize());
        quran.findViewById(R.id.zoomout).performClick();
        assertEquals(18, savedSize());

        ((Spinner) quran.findViewById(R.id.sure_spin)).setSelection(8);
        idle();
        assertEquals("توبه", ((TextView) quran.findViewById(R.id.surename)).getText().toString().trim());
        // Sura 9, spinner index 8, shows 3 rows for 3 verses, so it has no extra row. The earlier
        // tap on the translation toggle still hides translations after the switch.
        assertEquals(3, ((RecyclerView) quran.findViewById(R.id.quranreclist)).getAdapter().getItemCount());
        assertEquals(3, ((Spinner) quran.findViewById(R.id.ayat_spin)).getAdapter().getCount());
        assertEquals(View.GONE, holder(verses, 0).findViewById(R.id.tarjome_main).getVisibility());
    }

    @Test
    public void heartMarksAndClearsTheVerseOfItsRow() {
        QuranActivity quran = sura(2);
        RecyclerView verses = quran.findViewById(R.id.quranreclist);
        holder(verses, 1).findViewById(R.id.favicon).performClick();
        assertNotEquals(0, favorite(2, 1));
        assertEquals(0, favorite(2, 2));
        quran.findViewById(R.id.translate_chkbx).performClick();
        idle();
        // The translation toggle between the two clicks rebinds the rows, so the second click,
        // which clears the mark, shows that the heart still follows verse 1.
        holder(verses, 1).findViewById(R.id.favicon).performClick();
        assertEquals(0, favorite(2, 1));
    }

    @Test
    public void verseTapOpensItsTafsir() {
        RecyclerView verses = sura(2).findViewById(R.id.quranreclist);
        holder(verses, 1).findViewById(R.id.aye_quran).performClick();
        // IDs come from the database and are not hard-coded. Row 0 of sura 2 opens verse 1 of sura
        // 1, while row 0 of sura 9 opens that sura's own verse 1.
        assertEquals(id(2, 1), nextStarted().getIntExtra("IdContent", 0));
        holder(verses, 0).findViewById(R.id.aye_quran).performClick();
        assertEquals(id(1, 1), nextStarted().getIntExtra("IdContent", 0));
        holder(sura(9).findViewById(R.id.quranreclist), 0).findViewById(R.id.aye_quran).performClick();
        assertEquals(id(9, 1), nextStarted().getIntExtra("IdContent", 0));
    }

    @Test
    public void tafsirShowsHeaderAndPageMovesAndZooms() {
        holder(sura(2).findViewById(R.id.quranreclist), 2).findViewById(R.id.aye_quran).performClick();
        TabsActivity tabs = follow(TabsActivity.class);
        assertEquals("سوره بقره آیه 2", ((TextView) tabs.findViewById(R.id.tabs_header)).getText().toString());
        // Row 2 (verse 2) gives the header, and no "tab" extra is sent, so the pager starts on
        // page 2, the tarjome page.
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.tabs_pager)).getCurrentItem());
        View page = page(tabs, "tarjome");
        assertTrue(html(page).contains("آيه نمونه 2 سوره بقره"));

        // Both clicks are on the page for verse 2: nextic starts verse 1, then previc starts verse
        // 2.
        page.findViewById(R.id.nextic).performClick();
        assertEquals(id(2, 1), nextStarted().getIntExtra("IdContent", 0));
        page.findViewById(R.id.previc).performClick();
        assertEquals(id(2, 2), nextStarted().getIntExtra("IdContent", 0));

        page.findViewById(R.id.zoomin2).performClick();
        assertEquals(20, savedSize());
    }

    @Test
    public void searchListsMatchesAndOpensTheMatchingTabWithTheKeyword() {
        ListView results = search(R.id.payamsearch, "صبر");
        assertTrue(results.getAdapter().getCount() > 1);
        // Handles that earlier tests left to the garbage collector are closed first, so that only
        // the row's binding can change the count.
        System.gc();
        // Binding one result row must leave the number of open database connections unchanged.
        System.runFinalization();
        int open = openDatabases();
        results.getAdapter().getView(0, null, results);
        assertEquals(open, openDatabases());

        results.performItemClick(null, 0, 0);
        Intent intent = nextStarted();
        // A payam search starts the tafsir with "tab" 0, and the keyword comes back in the page's
        // HTML wrapped in an anchor named "searched".
        assertEquals(0, intent.getIntExtra("tab", -1));
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, intent).setup().get();
        idle();
        assertTrue(html(page(tabs, "payam")).contains("<a name=\"searched\">صبر</a>"));
    }

    @Test
    public void favouritesListNewestFirstDeletesAndOpens() throws InterruptedException {
        RecyclerView verses = sura(2).findViewById(R.id.quranreclist);
        holder(verses, 2).findViewById(R.id.favicon).performClick();
        // Waiting more than a second keeps the two marks apart even at whole-second precision, so
        // verse 1, marked last, has to come first in the list.
        Thread.sleep(1100);
        holder(verses, 1).findViewById(R.id.favicon).performClick();

        FavoritiesActivity favs = open(R.id.mainfavic, FavoritiesActivity.class);
        ListView list = favs.findViewById(R.id.favorlist);
        assertEquals(2, list.getAdapter().getCount());
        String newest = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.fehrestfavtxt)).getText().toString();
        String address = "سوره بقره آیه 1 : ";
        assertTrue(newest.startsWith(address));
        assertTrue(newest.endsWith("..."));
        // Each row is the verse address, then 55 characters of text, then "...", which makes the
        // address length plus 58.
        assertEquals(address.length() + 55 + 3, newest.length());

        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteic).performClick();
        // Deleting row 0 clears verse 1's mark, so the one row left is verse 2, and tapping it
        // opens that verse.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, favorite(2, 1));
        list.performItemClick(null, 0, 0);
        assertEquals(id(2, 2), nextStarted().getIntExtra("IdContent", 0));
    }

    @Test
    public void aboutPageShowsItsText() {
        AboutUs about = open(R.id.main_quranic, AboutUs.class);
        assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().contains("نمونه"));
    }

    // The rules and error paths

    @Test
    public void searchNeedsThreeCharactersAndReportsNoMatch() {
        ListView results = search(R.id.quranserach, "صب");
        // Two characters are rejected with an exact toast text before any search runs, so the list
        // keeps a null adapter.
        assertEquals("\u0639\u0628\u0627\u0631\u062a \u062c\u0633\u062a\u062c\u0648\u060c \u0628\u0627\u06cc\u062f \u062d\u062f\u0627\u0642\u0644 \u0633\u0647 \u062d\u0631\u0641 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u062f", ShadowToast.getTextOfLatestToast());
        assertNull(results.getAdapter());

        results = search(R.id.quranserach, "زمستان");
        // A search with no match shows its own toast and sets an empty adapter instead of leaving
        // it null.
        assertEquals("\u0647\u06cc\u0686 \u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f", ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void searchMapsPersianYehAndNotesOpenTheNotesTab() {
        // The word is typed with the Persian yeh while the shipped text uses the Arabic one, so
        // matches appear only if the search maps one to the other. A notes search opens tab 1.
        ListView results = search(R.id.noksearch, "ایمان");
        assertTrue(results.getAdapter().getCount() > 1);
        results.performItemClick(null, 0, 0);
        assertEquals(1, nextStarted().getIntExtra("tab", -1));
    }

    @Test
    public void heartsFollowTheBismillahRow() {
        QuranActivity quran = sura(2);
        RecyclerView verses = quran.findViewById(R.id.quranreclist);
        holder(verses, 0).findViewById(R.id.favicon).performClick();
        // The heart on the extra row 0 of sura 2 marks nothing at all. In sura 1, which has no
        // extra row, row 0 marks verse 1.
        assertEquals(0, count("select * from content where favorite != 0"));
        ((Spinner) quran.findViewById(R.id.ayat_spin)).setSelection(2);
        idle();
        holder(verses, 3).findViewById(R.id.favicon).performClick();
        assertNotEquals(0, favorite(2, 3));

        RecyclerView first = sura(1).findViewById(R.id.quranreclist);
        holder(first, 0).findViewById(R.id.favicon).performClick();
        assertNotEquals(0, favorite(1, 1));
    }

    @Test
    public void secondStartShowsNoHelp() {
        home();
        ShadowDialog.reset();
        home();
        // Once checkRun holds isFirst, a start shows no dialog, not even the progress one.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Helpers

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity home() {
        // Each call builds and sets up a new MainActivity, which runs the first-start work again
        // if it has not happened yet.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest intent that has not been read yet, or null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the activity that the app last started, from its own intent. */
    private static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent keeps its extras, such as IdSure, IdContent, tab and
        // Keyword.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Activity> T open(int homeButton, Class<T> screen) {
        home().findViewById(homeButton).performClick();
        return follow(screen);
    }

    private static QuranActivity sura(int number) {
        SureList list = open(R.id.mainbut, SureList.class);
        ListView names = list.findViewById(R.id.sure_fehrest);
        // Row number - 1, because the unfiltered list holds the suras in order, with sura 1 at row
        // 0.
        row(names, number - 1).performClick();
        return follow(QuranActivity.class);
    }

    /** Opens search from home, picks its kind, types the text and presses the button. */
    private static ListView search(int kind, String text) {
        SearchActivity search = open(R.id.main_searchic, SearchActivity.class);
        ((RadioButton) search.findViewById(kind)).setChecked(true);
        ((EditText) search.findViewById(R.id.searchfield)).setText(text);
        search.findViewById(R.id.searchbutton).performClick();
        idle();
        return search.findViewById(R.id.searchlist);
    }

    private static TextView row(ListView list, int position) {
        // Builds a new row view from the adapter rather than using the one on screen, so a click
        // reaches only listeners that getView sets.
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    private static View holder(RecyclerView list, int position) {
        // Returns null for a position that is not laid out, and the call then throws, so scroll
        // there first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View page(TabsActivity tabs, String key) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            // Pages are found by their "frag_key" argument, not by their position in the pager.
            if (key.equals(fragment.getArguments().getString("frag_key"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + key);
    }

    private static String html(View page) {
        WebView web = page.findViewById(R.id.content_webview);
        // The HTML is the data that the page last passed to loadDataWithBaseURL.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static int savedSize() {
        // Returns 0 when no size has been saved.
        return app().getSharedPreferences("SettingPref", Context.MODE_PRIVATE).getInt("size", 0);
    }

    private static int openDatabases() {
        // Counts the SQLite connections open in the process, as SQLiteDebug reports them.
        return SQLiteDebug.getDatabaseInfo().dbStats.size();
    }

    private static int count(String sql) {
        // Opens its own Helper and closes it and the cursor on return, so these checks leave no
        // connection open.
        try (Helper helper = new Helper(app());
             Cursor c = helper.getReadableDatabase().rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    private static int value(String sql, int sura, int verse) {
        try (Helper helper = new Helper(app());
             Cursor c = helper.getReadableDatabase().rawQuery(sql,
                     new String[]{String.valueOf(sura), String.valueOf(verse)})) {
            // When no row matches, the cursor has no first row and getInt throws, so a verse that
            // is not there fails the test.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static int favorite(int sura, int verse) {
        // A value of 0 means the verse is not marked.
        return value("select favorite from content where NSure = ? and NAye = ?", sura, verse);
    }

    private static int id(int sura, int verse) {
        return value("select ID from content where NSure = ? and NAye = ?", sura, verse);
    }
}
