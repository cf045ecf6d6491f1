/*
 * Runs a word game screen where a button draws a random word from the current list, a floating
 * button starts or cancels a countdown shown as seconds with tenths, and the options menu switches
 * word lists, countdown length and dialogs. The list in hitzak comes from one of three places: a
 * bundled raw text file chosen by the device language and a difficulty, a personalized file in app
 * storage, or the word editor screen returned through onActivityResult. counter_active is shared
 * by the countdown, the fab and the menu, and while it is true most menu settings are refused.
 * countNextAd goes down with fab starts and idle word draws, and once it reaches zero a tap tries
 * to show an interstitial ad instead of acting.
 */
package eus.game.songbattle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Current word pool; words are drawn from it at random and never removed. It is replaced as a
     * whole, never appended to, by changeHitzakBasedOnLanguageDifficulty and onActivityResult.
     */
    ArrayList<String> hitzak = new ArrayList<>();
    /**
     * File names, inside getFilesDir(), of the two personalized lists; they carry no language
     * prefix, so both device languages share the same two files.
     */
    String filePersonalizedErraza = "personalized_erraza.txt";
    String filePersonalizedZaila = "personalized_zaila.txt";
    /**
     * Set to one of the two names above when a personalized list is chosen from the menu. It stays
     * null until then, and the add-words item that reads it is made visible here only by those two
     * choices.
     */
    String current_filePersonalized = null;


    //Back button
    private static long back_pressed;
    Context context = this;

    //Main button
    /**
     * Stays true until a tap finds a non-empty list, and the fab refuses to start while it is
     * true.
     */
    boolean first_time = true;
    Button button;

    //Menu options
    Menu myMenu;

    //Time dialog
    int counter_time = 30;
    AlertDialog.Builder builder_time;
    AlertDialog.Builder builder_about;
    AlertDialog.Builder builder_privacypolicy;

    //Countdown
    FloatingActionButton fab;
    TextView ordua_text;
    TextView hitza_text;
    CountDownTimer counter;
    /**
     * True from a fab start until a fab cancel or the timer's onFinish; the word button and the
     * options menu check it.
     */
    boolean counter_active;

    // Add ads
    private InterstitialAd mInterstitialAd;
    /**
     * Ad budget, starting at 5 or 6. Each countdown start takes 1 and each word draw while no
     * countdown runs takes 0.2, so from 5 an ad is due after five starts or about twenty-five
     * draws. Once it is at or below zero, the next fab or word-button tap tries to show the
     * interstitial, and onAdClosed then sets a new value from 5 to 11.
     */
    double countNextAd = new Random().nextInt(2) + 5;


    //Db difficult options
    public static String MESSAGE_FILE_WORDS_PATH = "eus.game.songbattle.ABSOLUTEPATH";
    /**
     * Request code matched in onActivityResult to pick up the edited list.
     */
    public static int REQUESTCODE_DB = 333;
    /**
     * Result extra key under which the returned word list is read in onActivityResult.
     */
    public static String MESSAGE_DB = "eus.game.songbattle.DB";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ConstraintLayout mConstraintLayout = findViewById(R.id.background_layout);
        // The layout's background must be an AnimationDrawable or this cast throws; its frames
        // then cross-fade over ten seconds each way.
        AnimationDrawable animationDrawable = (AnimationDrawable) mConstraintLayout.getBackground();

        animationDrawable.setEnterFadeDuration(10000);
        animationDrawable.setExitFadeDuration(10000);
        animationDrawable.start();

        // Farileroak hasieratu
        counter_active = false;


        hitza_text = findViewById(R.id.hitz_nagusia);
        ordua_text = findViewById(R.id.ordua);
        ordua_text.setAlpha(0.47f); //The alpha channel (0.47f) => 47%
        // Enlarges the countdown text while it is held down. Returning true for ACTION_DOWN is
        // what keeps the ACTION_UP of the same gesture coming to this listener, which shrinks the
        // text back to 52.
        ordua_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    TextView text = (TextView) v;
                    text.setTextSize(91);
                    return true;
                }
                else if (event.getAction() == MotionEvent.ACTION_UP){
                    TextView text = (TextView) v;
                    text.setTextSize(52);
                    return true;
                }
                else {return false;}
            }
        });

        button = findViewById(R.id.botoia);

        fab = findViewById(R.id.fab);
        fab.setImageResource(R.mipmap.countdown);
        fab.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.green)));
        // The timer object must exist before the first fab tap, because the fab only calls start
        // and cancel on it; it is rebuilt whenever counter_time changes.
        prestatuCounter();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (counter_active){ //if the counter is active...
                    counter.cancel(); //the counter is interrupted and finished.
                    ordua_text.setAlpha(0.47f);
                    fab.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.green)));
                    Snackbar.make(view, R.string.cancel, Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    counter_active = !counter_active; //the counter is not active (false).

                } else { //else...
                    // With the ad budget spent, a tap that finds a loaded interstitial shows it
                    // and does nothing else, so the countdown needs another tap after the ad
                    // closes; onAdClosed resets the budget, which lets that tap through.
                    if (countNextAd <=0 && mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();

                    } else if (countNextAd <=0 && !mInterstitialAd.isLoaded()) {
                        Log.e("AD_TAG", "The interstitial wasn't loaded yet from fab.");
                        // When no ad is loaded, a new load is requested. If isLoaded still reports
                        // false right after, the countdown starts as usual and the budget drops
                        // further below zero, so the ad stays due for the next tap.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        else{
                            counter.start(); //the counter is started.
                            ordua_text.setAlpha(1);
                            fab.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
                            Snackbar.make(view, R.string.play, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                            countNextAd-=1;
                            counter_active = !counter_active; //the counter is active (true).
                        }

                    }else if (first_time || hitza_text.getText().toString().equals("")) { //if is the first time or remains no words...
                        // No countdown until a word has been drawn: first_time is cleared only by
                        // the word button, and an empty word view means the last draw found no
                        // words.
                        Snackbar.make(view, R.string.message_game_no_started, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                    }else{
                        // Normal start: the timer runs from its full length, the time turns fully
                        // opaque, the fab turns red, and one whole unit comes off the ad budget.
                        counter.start(); //the counter is started.
                        ordua_text.setAlpha(1);
                        fab.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
                        Snackbar.make(view, R.string.play, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                        countNextAd-=1;
                        counter_active = !counter_active; //the counter is active (true).
                    }

                }

            }
        });


        // Loads the bundled easy list for the device language; hitza_text must already be bound,
        // because the method writes the prompt into it.
        changeHitzakBasedOnLanguageDifficulty(0); // predeterminated difficulty in start.

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label changes only once a tap finds words; with an empty list first_time
                // stays true and the fab keeps refusing to start.
                if (first_time) {
                    if (hitzak.size()!= 0) {
                        button.setText(getString(R.string.botoia_started));
                        first_time = false;
                    }
                }
                // As in the fab handler, once the budget is spent a tap either shows a loaded ad
                // without drawing a word, or requests one and, if it is still not loaded, draws a
                // word as usual.
                if (countNextAd <=0 && mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();

                } else if (countNextAd <=0 && !mInterstitialAd.isLoaded()) {
                    Log.e("AD_TAG", "The interstitial wasn't loaded yet from button.");
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    else{
                        if (hitzak.size()!= 0) {
                            String word = hitzak.get(new Random().nextInt(hitzak.size()));
                            hitza_text.setText(word);
                            // Drawing a word also resets the shown time to the full length, even
                            // while the countdown runs; the next tick then overwrites it.
                            ordua_text.setText(counter_time + ".00"); // The match score initiates…
                            if (!counter_active) { //if the counter is not active...
                                // Only draws made while no countdown runs use up the budget, 0.2
                                // each.
                                countNextAd-=0.2;
                                Log.i("INFO", "Ads restando: next ad number: " + countNextAd);
                            }else{
                                Log.i("INFO", "Ads stopped: next ad number: " + countNextAd);
                            }
                        } else {
                            // An empty list blanks the word view, which also keeps the fab from
                            // starting.
                            hitza_text.setText("");
                            Toast.makeText(context, R.string.message_nohitza, Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if (hitzak.size()!= 0) {
                    // A random word is shown; it stays in the list.
                    String word = hitzak.get(new Random().nextInt(hitzak.size()));
                    hitza_text.setText(word);
                    ordua_text.setText(counter_time + ".00"); // The match score initiates…
                    if (!counter_active) { //if the counter is not active...
                        countNextAd-=0.2;
                        Log.i("INFO", "Ads restando: next ad number: " + countNextAd);
                    }else{
                        Log.i("INFO", "Ads stopped: next ad number: " + countNextAd);
                    }
                } else {
                    hitza_text.setText("");
                    Toast.makeText(context, R.string.message_nohitza, Toast.LENGTH_SHORT).show();
                }

            }
        });


        builder_time = new AlertDialog.Builder(this); //Instancia

        builder_time.setTitle(getString(R.string.titulo_time));

        // Labels for 15, 30, 45 and 60 seconds, in that order, so the click handler can turn the
        // item index straight into seconds.
        final CharSequence[] items_segundu = {15+" "+getString(R.string.segundu), 30+" "+getString(R.string.segundu), 45+" "+getString(R.string.segundu),
                60+" "+getString(R.string.segundu)};

        builder_time.setItems(items_segundu, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index to seconds: 0 gives 15, 1 gives 30, 2 gives 45, 3 gives 60.
                counter_time = (1+which)*15;
                // The timer's length is fixed when it is built, so it is rebuilt here. The menu
                // opens this dialog only while no countdown runs, so the timer being replaced is
                // never a running one.
                prestatuCounter();
                ordua_text.setText(counter_time + ".00"); //The match score from the beginning change automatically of score.

            }
        });


        builder_about = new AlertDialog.Builder(this); //Instancia
        builder_about.setTitle(getString(R.string.titulo_about));
        builder_about.setPositiveButton(getString(R.string.button_about), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder_privacypolicy = new AlertDialog.Builder(this);
        builder_privacypolicy.setTitle(getString(R.string.titulo_privacypolicy));
        builder_privacypolicy.setPositiveButton(getString(R.string.button_privacypolicy), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        String aboutMessage = getString(R.string.message_about);
        String privacypolicyMessage = getString(R.string.message_privacypolicy);
        SpannableStringBuilder spancadenabouttexto = new SpannableStringBuilder(aboutMessage);
        // Shrinks the whole message to 97% of the dialog's normal text size.
        spancadenabouttexto.setSpan(new RelativeSizeSpan(0.97f), 0,aboutMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder_about.setMessage(spancadenabouttexto);
        SpannableStringBuilder spancadenaprivacytexto = new SpannableStringBuilder(privacypolicyMessage);
        spancadenaprivacytexto.setSpan(new RelativeSizeSpan(0.97f), 0, privacypolicyMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder_privacypolicy.setMessage(spancadenaprivacytexto);

        // The ads SDK is started with the app id before the interstitial is created and loaded
        // below.
        MobileAds.initialize(this, getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No ad to show.
                Log.e("INFO_MOBILEADS_CONNECT", "Código de error "+ errorCode);
            }

            @Override
            public void onAdClosed() {
                // New budget of 5 to 11 after each closed ad, set before the next ad is preloaded.
                countNextAd = new Random().nextInt(7) + 5;
                Log.e("RANDOM_NEW_NUMBER", "Number is: "+countNextAd);
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override public void onAdLoaded() {}
            @Override public void onAdOpened() {}
            @Override public void onAdLeftApplication() {}
        });

        // First load, so an ad can already be ready by the time the budget runs out.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Reads the stream line by line into a new list, upper-casing each line with the default
     * locale, and closes the stream at the end. A blank line becomes an empty string in the list;
     * if reading fails, the error is logged and the lines read so far are returned.
     */
    public static ArrayList<String> listGaztelaniaErrazak(InputStream inputstream){
        BufferedReader BR = new BufferedReader(new InputStreamReader(inputstream));
        ArrayList<String> listFile = new ArrayList<>();
        try {
            String line = BR.readLine();
            while( line != null){ //Mientras que no se llegue al final del fichero
                listFile.add(line.toUpperCase());
                line=BR.readLine();
            }
            inputstream.close();
        }catch (Exception e){
            Log.e("Ficheros", "Error al leer fichero desde recurso raw");
        }
        return listFile;
    }

    /**
     * Same reading as listGaztelaniaErrazak: one upper-cased entry per line, stream closed at the
     * end, partial list on error.
     */
    public static ArrayList<String> listGaztelaniaZailak(InputStream inputstream){
        BufferedReader BR = new BufferedReader(new InputStreamReader(inputstream));
        ArrayList<String> listFile = new ArrayList<>();
        try {
            String line = BR.readLine();
            while( line != null){ //Mientras que no se llegue al final del fichero
                listFile.add(line.toUpperCase());
                line=BR.readLine();
            }
            inputstream.close();
        }catch (Exception e){
            Log.e("Ficheros", "Error al leer fichero desde recurso raw");
        }
        return listFile;
    }

    /**
     * Same reading as listGaztelaniaErrazak: one upper-cased entry per line, stream closed at the
     * end, partial list on error.
     */
    public static ArrayList<String> listIngelesaErrazak(InputStream inputstream){
        BufferedReader BR = new BufferedReader(new InputStreamReader(inputstream));
        ArrayList<String> listFile = new ArrayList<>();
        try {
            String line = BR.readLine();
            while( line != null){ //Mientras que no se llegue al final del fichero
                listFile.add(line.toUpperCase());
                line=BR.readLine();
            }
            inputstream.close();
        }catch (Exception e){
            Log.e("Ficheros", "Error al leer fichero desde recurso raw");
        }
        return listFile;
    }

    /**
     * Same reading as listGaztelaniaErrazak: one upper-cased entry per line, stream closed at the
     * end, partial list on error.
     */
    public static ArrayList<String> listIngelesaZailak(InputStream inputstream){
        BufferedReader BR = new BufferedReader(new InputStreamReader(inputstream));
        ArrayList<String> listFile = new ArrayList<>();
        try {
            String line = BR.readLine();
            while( line != null){ //Mientras que no se llegue al final del fichero
                listFile.add(line.toUpperCase());
                line=BR.readLine();
            }
            inputstream.close();
        }catch (Exception e){
            Log.e("Ficheros", "Error al leer fichero desde recurso raw");
        }
        return listFile;
    }

    /**
     * Replaces hitzak according to difficult. For 0 and 1 it reads the bundled easy or hard list,
     * Spanish when the default locale's language is "es" and English for any other language. For 2
     * and 3 it calls FileHelper.accessOrCreateFile and then FileHelper.readFile on the
     * personalized easy or hard file's path. Any other value keeps the old list but still resets
     * the word view to its prompt.
     */
    public void changeHitzakBasedOnLanguageDifficulty(int difficult){

        // The prompt replaces the old word at once, before the list is swapped.
        hitza_text.setText(getString(R.string.click_again));

        String localization_language = Locale.getDefault().getLanguage();
        if ("es".equals(localization_language)){

            if (difficult==0){
                InputStream file = getResources().openRawResource(R.raw.es_zerrenda_erraza);
                hitzak = listGaztelaniaErrazak(file);
            }else if (difficult==1){
                InputStream file = getResources().openRawResource(R.raw.es_zerrenda_zaila);
                hitzak = listGaztelaniaZailak(file);
            }else if (difficult==2){ //difficult==2 -> personalized easy
                // The app's private files directory plus the file name; the add-words menu item
                // builds the same path for ListWords.
                String filePath = new File(getFilesDir(),filePersonalizedErraza).getAbsolutePath();
                FileHelper.accessOrCreateFile(filePath);
                hitzak = FileHelper.readFile(filePath);
            }else if (difficult==3){ //difficult==3 -> personalized difficult
                String filePath = new File(getFilesDir(),filePersonalizedZaila).getAbsolutePath();
                FileHelper.accessOrCreateFile(filePath);
                hitzak = FileHelper.readFile(filePath);
            }


        }else{

            if (difficult==0){
                InputStream file = getResources().openRawResource(R.raw.en_zerrenda_erraza);
                hitzak = listIngelesaErrazak(file);
            }else if (difficult==1){
                InputStream file = getResources().openRawResource(R.raw.en_zerrenda_zaila);
                hitzak = listIngelesaZailak(file);
            }else if (difficult==2){ //difficult==2 -> personalized easy
                String filePath = new File(getFilesDir(),filePersonalizedErraza).getAbsolutePath();
                FileHelper.accessOrCreateFile(filePath);
                hitzak = FileHelper.readFile(filePath);
            }else if (difficult==3){
                String filePath = new File(getFilesDir(),filePersonalizedZaila).getAbsolutePath();
                FileHelper.accessOrCreateFile(filePath);
                hitzak = FileHelper.readFile(filePath);
            }

        }
    }

    /**
     * Builds, but does not start, a timer that lasts counter_time seconds plus 100 ms and ticks
     * every 100 ms; with counter_time 30 it runs for 30100 ms.
     */
    public void prestatuCounter(){
        counter = new CountDownTimer(100+counter_time*1000,100) { //...begins and continue until the time finish.
            @Override
            public void onTick(long millisUntilFinish) { //The counter start or continue...
                // Converts to whole hundreds of milliseconds first, then to tenths of a second:
                // 12345 ms gives 123, then 12.3, shown as "12.30" with the appended 0.
                double time = millisUntilFinish / 100L / 10.0; //change the given time to second base, truncated to tenths
                ordua_text.setText(""+time+"0"); //...and change the match score.
            }
            // Puts the screen back in its idle state, as a fab cancel does, but with the finish
            // message and 50% alpha.
            public void onFinish() { //When the time finishes...
                ordua_text.setText(getString(R.string.message_finish));
                ordua_text.setAlpha(0.50f); //...dim the match score...
                fab.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.green)));
                counter_active = false; //...and set the "is_active" on false.
            }
        };
    }

    @Override
    protected void onDestroy() {
        // A running countdown would keep ticking on the views of this closed screen.
        counter.cancel();
        super.onDestroy();
    }



    //----------------------------------------INICIO DE MENU ----------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Lets the menu show dividers between its item groups.
        MenuCompat.setGroupDividerEnabled(menu, true);

        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so the options handler can show or hide the add-words item.
        myMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every setting is refused with a toast while the countdown runs, so the list, the length
        // and the dialogs change only between rounds.
        switch (item.getItemId()){
            case R.id.subitem_easy: {
                if (!counter_active) { //if the counter is not active...
                    // Built-in lists are not edited, so the add-words item is hidden.
                    myMenu.findItem(R.id.action_addNewWords).setVisible(false);
                    changeHitzakBasedOnLanguageDifficulty(0);
                    // A new list restarts the round: the fab stays blocked until the word button
                    // has found a word in it.
                    first_time = true;
                    button.setText(getString(R.string.botoia_start));
                    ordua_text.setText(counter_time + ".00"); //and set the match score on the countdown length.
                    hitza_text.setText(R.string.click_again);
                }else{Toast.makeText(getApplicationContext(),getString(R.string.message_settings), Toast.LENGTH_SHORT).show();}
                return true;
            }

            case R.id.subitem_difficult: {
                if (!counter_active) { //if the counter is not active...
                    myMenu.findItem(R.id.action_addNewWords).setVisible(false);
                    changeHitzakBasedOnLanguageDifficulty(1);
                    first_time = true;
                    button.setText(getString(R.string.botoia_start));
                    ordua_text.setText(counter_time + ".00"); //and set the match score on the countdown length.
                    hitza_text.setText(R.string.click_again);
                }else{Toast.makeText(getApplicationContext(),getString(R.string.message_settings), Toast.LENGTH_SHORT).show();}
                return true;
            }
            case R.id.subitem_personalized_easy: {
                if (!counter_active) { //if the counter is not active...
                    // Only the personalized lists show the add-words item, and each one records
                    // the file that item will edit.
                    myMenu.findItem(R.id.action_addNewWords).setVisible(true);
                    changeHitzakBasedOnLanguageDifficulty(2);
                    current_filePersonalized = filePersonalizedErraza;
                    first_time = true;
                    button.setText(getString(R.string.botoia_start));
                    ordua_text.setText(counter_time + ".00"); //and set the match score on the countdown length.
                    hitza_text.setText(R.string.click_again);
                }else{Toast.makeText(getApplicationContext(),getString(R.string.message_settings), Toast.LENGTH_SHORT).show();}
                return true;
            }
            case R.id.subitem_personalized_difficult: {
                if (!counter_active) { //if the counter is not active...
                    myMenu.findItem(R.id.action_addNewWords).setVisible(true);
                    changeHitzakBasedOnLanguageDifficulty(3);
                    current_filePersonalized = filePersonalizedZaila;
                    first_time = true;
                    button.setText(getString(R.string.botoia_start));
                    ordua_text.setText(counter_time + ".00"); //and set the match score on the countdown length.
                    hitza_text.setText(R.string.click_again);
                }else{Toast.makeText(getApplicationContext(),getString(R.string.message_settings), Toast.LENGTH_SHORT).show();}
                return true;
            }

            case R.id.action_time:{
                if(!counter_active) { //if the counter is not active...
                    builder_time.show(); // The time dialog is shown.
                }else{Toast.makeText(getApplicationContext(),getString(R.string.message_settings), Toast.LENGTH_SHORT).show();}
                return true;
            }

            case R.id.action_about:{
                if(!counter_active) { //if the counter is not active...
                    builder_about.show();
                }else{Toast.makeText(getApplicationContext(),getString(R.string.message_settings), Toast.LENGTH_SHORT).show();}
                return true;
            }

            case R.id.action_privacypolicy:{
                if(!counter_active) { //if the counter is not active...
                    builder_privacypolicy.show();
                }else{Toast.makeText(getApplicationContext(),getString(R.string.message_settings), Toast.LENGTH_SHORT).show();}
                return true;
            }


            case R.id.action_addNewWords: {
                if (!counter_active) { //if the counter is not active...

                    // Opens the word editor for the chosen personalized file; its result comes
                    // back to onActivityResult under REQUESTCODE_DB.
                    Intent i = new Intent(MainActivity.this, ListWords.class);
                    i.putExtra(MESSAGE_FILE_WORDS_PATH,
                            new File(getFilesDir(),current_filePersonalized).getAbsolutePath());
                    /*
                    We get the absolute path from the File directory and the
                    file name set when the personalized list was chosen.
                     */
                    startActivityForResult(i, REQUESTCODE_DB);
                }else{Toast.makeText(getApplicationContext(),getString(R.string.message_settings2), Toast.LENGTH_SHORT).show();}
                // Unlike the other cases, this one breaks out and lets the superclass give the
                // return value.
                break;
            }

        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_DB) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned list replaces hitzak directly, without rereading the file; any
                // other result code keeps the current list.
                hitzak = data.getStringArrayListExtra(MESSAGE_DB);
            }
        }
    }
    //----------------------------------------FIN DE MENU ----------------------------------------

    //---------------------------------------- INICIO BACK PRESSED ----------------------------------------

    @Override
    public void onBackPressed() {
        // Exit only when back is pressed twice within two seconds.
        if(back_pressed + 2000>System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.message_exit), Toast.LENGTH_SHORT).show();
            // back_pressed is static, so it starts at 0 and the first press only shows the toast;
            // the time is kept across instances of this screen while the process lives.
            back_pressed = System.currentTimeMillis();
        }

    }

    //----------------------------------------FIN BACK PRESSED ----------------------------------------

}
