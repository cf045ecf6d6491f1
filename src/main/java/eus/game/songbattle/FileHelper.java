package eus.game.songbattle;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Words files of the personalized lists: one word a line, in the order the words were added, so
 * an index of the list read from a file is the same line of the file.
 */
public class FileHelper {

    /**
     * Creates the file, empty, when it is missing. An existing file is left as it is.
     */
    public static void accessOrCreateFile(String filePath){
        try {
            new File(filePath).createNewFile();
        }catch (IOException e){
            Log.e("Ficheros", "Error al crear fichero " + filePath);
        }
    }

    /**
     * Returns the words of the file in file order. On a read error it logs and returns the words
     * read so far.
     */
    public static ArrayList<String> readFile(String filePath){
        ArrayList<String> listFile = new ArrayList<>();
        try (BufferedReader BR = new BufferedReader(new FileReader(filePath))) {
            String line = BR.readLine();
            while( line != null){
                listFile.add(line);
                line=BR.readLine();
            }
        }catch (IOException e){
            Log.e("Ficheros", "Error al leer fichero " + filePath);
        }
        return listFile;
    }

    /**
     * Adds the word at the end of the file.
     */
    public static void writeFile(String filePath, String word){
        try (FileWriter writer = new FileWriter(filePath, true)) {
            writer.write(word + "\n");
        }catch (IOException e){
            Log.e("Ficheros", "Error al escribir fichero " + filePath);
        }
    }

    /**
     * Removes the word at the given index and writes the others back in the same order.
     */
    public static void deleteFile(String filePath, int index){
        ArrayList<String> listFile = readFile(filePath);
        listFile.remove(index);
        try (FileWriter writer = new FileWriter(filePath)) {
            for (String word : listFile) {
                writer.write(word + "\n");
            }
        }catch (IOException e){
            Log.e("Ficheros", "Error al escribir fichero " + filePath);
        }
    }
}
