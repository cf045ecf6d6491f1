/*
 * Drives the personalized-list editor end to end under Robolectric. The main screen opens it on a
 * seeded words file, words are added and deleted through the UI, and the list returned on back
 * must feed the main screen's next draw. Each step checks that the file on disk, the editor's
 * hitzak list and the views agree.
 */
package eus.game.songbattle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListWordsTest {

    @Test
    public void editsPersonalizedListFromMainScreen() throws Exception {
        MainActivity main = MainActivityTest.launch();
        // The difficult personalized list is expected at this name in the app's files directory,
        // so seeding it before the menu pick gives the editor two words.
        File file = new File(main.getFilesDir(), "personalized_zaila.txt");
        Files.write(file.toPath(), Arrays.asList("RAIN", "FIRE"));
        shadowOf(main).clickMenuItem(R.id.subitem_personalized_difficult);
        shadowOf(main).clickMenuItem(R.id.action_addNewWords);
        // The editor is started for a result, so the same intent later routes its result back
        // through receiveResult.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(file.getAbsolutePath(), intent.getStringExtra(MainActivity.MESSAGE_FILE_WORDS_PATH));

        ListWords listWords = Robolectric.buildActivity(ListWords.class, intent).setup().get();
        RecyclerView recyclerView = listWords.findViewById(R.id.words);
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        EditText newWord = listWords.findViewById(R.id.new_word);
        // The blank entry must add nothing: the file check below would fail with an extra empty
        // line.
        newWord.setText("");
        listWords.findViewById(R.id.add_word).performClick();
        newWord.setText("moon");
        listWords.findViewById(R.id.add_word).performClick();
        assertEquals(Arrays.asList("RAIN", "FIRE", "MOON"), Files.readAllLines(file.toPath()));

        // Runs the pending layout so the rows exist as RecyclerView children; child 1 is then
        // FIRE, the second line of the file.
        shadowOf(getMainLooper()).idle();
        assertEquals("FIRE", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.titulua)).getText().toString());
        recyclerView.getChildAt(1).findViewById(R.id.item_delete).performClick();
        // A second quick tap, before the relayout, finds no position and deletes nothing more.
        recyclerView.getChildAt(1).findViewById(R.id.item_delete).performClick();
        List<String> left = Arrays.asList("RAIN", "MOON");
        assertEquals(left, Files.readAllLines(file.toPath()));
        assertEquals(left, listWords.hitzak);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("FIRE"));

        listWords.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(listWords).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(listWords).getResultIntent());
        main.findViewById(R.id.botoia).performClick();
        assertTrue(left.contains(((TextView) main.findViewById(R.id.hitz_nagusia)).getText().toString()));
    }
}
