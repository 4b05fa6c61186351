/*
 * Small stand-in for the afilechooser library, which no registry serves. It holds only the
 * members the app calls: a list of the files of one folder with the given extensions.
 */
package com.ipaulpro.afilechooser;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the files of a folder whose names end with one of the extensions. Picking one finishes
 * with RESULT_OK and the file's Uri as data.
 */
public class FileChooserActivity extends ListActivity {
    private static final String PATH = "path";
    private static final String EXTENSIONS = "extensions";

    private final ArrayList<File> Files = new ArrayList<File>();

    /**
     * Starts the chooser for a result delivered to caller.onActivityResult with requestCode.
     */
    public static void startActivity(Activity caller, int requestCode, String directory, ArrayList<String> extensions) {
        Intent intent = new Intent(caller, FileChooserActivity.class);
        intent.putExtra(PATH, directory);
        intent.putStringArrayListExtra(EXTENSIONS, extensions);
        caller.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        String directory = getIntent().getStringExtra(PATH);
        ArrayList<String> extensions = getIntent().getStringArrayListExtra(EXTENSIONS);
        File[] all = directory != null ? new File(directory).listFiles() : null;
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                if (file.isFile() && Has_Extension(file.getName(), extensions)) Files.add(file);
            }
        }
        ArrayList<String> names = new ArrayList<String>();
        for (File file : Files) names.add(file.getName());
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    private static boolean Has_Extension(String name, ArrayList<String> extensions) {
        for (String extension : extensions) {
            if (name.endsWith(extension)) return true;
        }
        return false;
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(Files.get(position))));
        finish();
    }
}
