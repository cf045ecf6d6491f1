package eus.game.songbattle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Edits one personalized words file, whose absolute path comes under
 * MainActivity.MESSAGE_FILE_WORDS_PATH. On leaving, the edited list goes back to MainActivity
 * under MainActivity.MESSAGE_DB.
 */
public class ListWords extends AppCompatActivity {

    /**
     * Shared with MyAdapter, which removes deleted words from it.
     */
    ArrayList<String> hitzak;
    String filePath;
    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_words);

        filePath = getIntent().getStringExtra(MainActivity.MESSAGE_FILE_WORDS_PATH);
        hitzak = FileHelper.readFile(filePath);
        adapter = new MyAdapter(this, hitzak, filePath);

        RecyclerView recyclerView = findViewById(R.id.words);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        final EditText newWord = findViewById(R.id.new_word);
        findViewById(R.id.add_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upper-cased like the built-in lists. An empty field adds nothing.
                String word = newWord.getText().toString().trim().toUpperCase();
                if (!word.isEmpty()) {
                    FileHelper.writeFile(filePath, word);
                    hitzak.add(word);
                    adapter.notifyItemInserted(hitzak.size() - 1);
                    newWord.setText("");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving hands the edited list back to the main screen.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(MainActivity.MESSAGE_DB, hitzak));
        super.onBackPressed();
    }
}
