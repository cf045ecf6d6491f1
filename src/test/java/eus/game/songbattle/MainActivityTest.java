/*
 * Exercises the main game screen under Robolectric: launching it from the manifest, drawing words,
 * the countdown on the floating button, the menu for times and word lists, the ad counter and
 * leaving with back. Most tests call start(), act through clicks, menu items and looper idling,
 * then read the views and the activity's fields hitzak, counter_active and countNextAd. An ad load
 * finishes in a task posted to the main looper and a shown ad opens and closes at once, so whether
 * an ad is ready depends on when the looper was last idled.
 */
package eus.game.songbattle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;
    Button button;
    FloatingActionButton fab;
    TextView hitza;
    TextView ordua;

    /** Starts the launcher activity of the manifest, as Android does. */
    static MainActivity launch() {
        // Resolving the launch intent through the package manager also checks that the manifest
        // names MainActivity as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("eus.game.songbattle");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the tasks posted during setup so they are done before the test acts; the ad tests
        // depend on this.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    void start() {
        activity = launch();
        button = activity.findViewById(R.id.botoia);
        fab = activity.findViewById(R.id.fab);
        hitza = activity.findViewById(R.id.hitz_nagusia);
        ordua = activity.findViewById(R.id.ordua);
    }

    String snackbar() {
        // The snackbar appears through posted work, so the looper is idled before its text view is
        // looked up.
        shadowOf(getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }

    int fabColor() {
        // The floating button's state is read from its background tint: the tests expect green
        // when idle and red while counting.
        return fab.getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void startsGameScreen() {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        AnimationDrawable background = (AnimationDrawable) activity.findViewById(R.id.background_layout).getBackground();
        assertTrue(background.isRunning());
        assertEquals(activity.getString(R.string.click_again), hitza.getText().toString());
        assertEquals("30.00", ordua.getText().toString());
        assertEquals(0.47f, ordua.getAlpha(), 0.001);
        assertEquals(activity.getString(R.string.botoia_start), button.getText().toString());
        assertEquals(activity.getColor(R.color.green), fabColor());
    }

    @Test
    public void buttonDrawsUpperCasedWord() {
        start();
        button.performClick();
        String word = hitza.getText().toString();
        assertTrue(activity.hitzak.contains(word));
        assertEquals(word.toUpperCase(), word);
        assertEquals("30.00", ordua.getText().toString());
        assertEquals(activity.getString(R.string.botoia_started), button.getText().toString());
    }

    @Test
    public void emptyListClearsWordAndKeepsFabBlocked() {
        start();
        // Swapping in an empty list makes the next tap find no word to draw.
        activity.hitzak = new ArrayList<>();
        button.performClick();
        assertEquals("", hitza.getText().toString());
        assertEquals(activity.getString(R.string.message_nohitza), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.botoia_start), button.getText().toString());
        // With no word drawn the game counts as not started, so the countdown stays off and a
        // snackbar explains why.
        fab.performClick();
        assertEquals(activity.getString(R.string.message_game_no_started), snackbar());
        assertFalse(activity.counter_active);
    }

    @Test
    public void fabRunsAndCancelsCountdown() {
        start();
        fab.performClick();
        assertEquals(activity.getString(R.string.message_game_no_started), snackbar());
        assertFalse(activity.counter_active);

        button.performClick();
        fab.performClick();
        assertEquals(activity.getString(R.string.play), snackbar());
        assertEquals(Color.RED, fabColor());
        // Animations move the host's clock on too, so only the tenths format is fixed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ordua.getText().toString().matches("29\\.\\d0"));

        // A second press while counting cancels the countdown and turns the button green again.
        fab.performClick();
        assertFalse(activity.counter_active);
        assertEquals(activity.getColor(R.color.green), fabColor());

        fab.performClick();
        assertTrue(activity.counter_active);
        // 31 seconds runs past the 30-second default, so the countdown ends by itself with the
        // finish message.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(activity.getString(R.string.message_finish), ordua.getText().toString());
        assertEquals(activity.getColor(R.color.green), fabColor());
        assertFalse(activity.counter_active);
    }

    @Test
    public void pressingTimerEnlargesIt() {
        start();
        float size = ordua.getTextSize();
        // A press enlarges the timer text and the release restores the original size.
        ordua.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(ordua.getTextSize() > size);
        ordua.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(size, ordua.getTextSize(), 0.01);
    }

    @Test
    public void timeDialogSetsCountdownLength() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_time);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, shadowOf(dialog).getItems().length);
        // The third of the four items sets 45 seconds, shown at once and kept when a word is
        // drawn.
        shadowOf(dialog).clickOnItem(2);
        assertEquals("45.00", ordua.getText().toString());
        button.performClick();
        assertEquals("45.00", ordua.getText().toString());
        fab.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ordua.getText().toString().matches("44\\.\\d0"));
    }

    @Test
    public void menuChoosesWordLists() {
        start();
        shadowOf(activity).clickMenuItem(R.id.subitem_personalized_easy);
        // Choosing a personalized list creates its file when missing; the new file is empty, so
        // the following tap reports no word.
        assertTrue(new File(activity.getFilesDir(), "personalized_erraza.txt").exists());
        assertTrue(activity.myMenu.findItem(R.id.action_addNewWords).isVisible());
        button.performClick();
        assertEquals(activity.getString(R.string.message_nohitza), ShadowToast.getTextOfLatestToast());

        Locale locale = Locale.getDefault();
        try {
            // The built-in list that loads follows the default locale: Spanish for the difficult
            // pick, English for the easy one. The finally block restores the locale so other tests
            // are unaffected.
            Locale.setDefault(new Locale("es"));
            shadowOf(activity).clickMenuItem(R.id.subitem_difficult);
            assertTrue(activity.hitzak.contains("PARAGUAS"));
            Locale.setDefault(Locale.ENGLISH);
            shadowOf(activity).clickMenuItem(R.id.subitem_easy);
            assertTrue(activity.hitzak.contains("LOVE"));
        } finally {
            Locale.setDefault(locale);
        }
        // Going back to a built-in list hides the edit entry and resets the word view.
        assertFalse(activity.myMenu.findItem(R.id.action_addNewWords).isVisible());
        assertEquals(activity.getString(R.string.click_again), hitza.getText().toString());
    }

    @Test
    public void aboutAndPrivacyPolicyOpenDialogs() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(activity.getString(R.string.titulo_about),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_privacypolicy);
        assertEquals(activity.getString(R.string.titulo_privacypolicy),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void menuRefusedWhileCountdownRuns() {
        start();
        button.performClick();
        fab.performClick();
        ArrayList<String> hitzak = activity.hitzak;
        shadowOf(activity).clickMenuItem(R.id.subitem_difficult);
        assertEquals(activity.getString(R.string.message_settings), ShadowToast.getTextOfLatestToast());
        // Identity comparison: the refused menu pick must not even replace the list object.
        assertTrue(hitzak == activity.hitzak);
        shadowOf(activity).clickMenuItem(R.id.action_addNewWords);
        assertEquals(activity.getString(R.string.message_settings2), ShadowToast.getTextOfLatestToast());
        // Opening the editor is refused too, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dueAdReplacesTapWhenLoaded() {
        start();
        // A counter at 0 means an ad is due; the loaded ad is shown instead of a word being drawn,
        // and the counter is reset to between 5 and 11.
        activity.countNextAd = 0;
        button.performClick();
        assertEquals(activity.getString(R.string.click_again), hitza.getText().toString());
        assertTrue(activity.countNextAd >= 5 && activity.countNextAd <= 11);

        // If a new ad was requested after the one shown, idling lets it finish loading, so the
        // floating button also finds an ad ready and shows it instead of starting the countdown.
        shadowOf(getMainLooper()).idle();
        activity.countNextAd = 0;
        fab.performClick();
        assertFalse(activity.counter_active);
        assertTrue(activity.countNextAd >= 5);
    }

    @Test
    public void dueAdNotLoadedLetsTapThrough() {
        start();
        // The first due tap shows the ad that loaded during launch, and showing it clears its
        // loaded state.
        activity.countNextAd = 0;
        button.performClick();
        // The next ad is still loading.
        activity.countNextAd = 0;
        // Without idling, no new ad has finished loading, so this due tap draws a word; the
        // counter drops from 0 to -0.2, and starting the countdown drops it by 1 more to -1.2.
        button.performClick();
        assertTrue(activity.hitzak.contains(hitza.getText().toString()));
        assertEquals(-0.2, activity.countNextAd, 0.001);
        fab.performClick();
        assertTrue(activity.counter_active);
        assertEquals(-1.2, activity.countNextAd, 0.001);
    }

    @Test
    public void doubleBackLeaves() {
        start();
        // The first back only warns with a toast; a second one finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.message_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
