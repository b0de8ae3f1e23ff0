/*
 * Reads the asset root once in onCreate, keeps the names ending in ".pdf" as titles, and builds a
 * one-column ListView that is the whole screen. A tap sends PDFActivity the rebuilt file name
 * under "pdf" and the title under "title", so "Sea Stories.pdf" is listed as "Sea Stories" and
 * sent back as both.
 */
package com.velbevo.rrbntpc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the PDF books bundled in the assets by title (file name without ".pdf") and opens the one
 * tapped in PDFActivity.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> titles = new ArrayList<>();
        try {
            // The match is case-sensitive, so a name ending in ".PDF" is not listed.
            for (String name : getAssets().list("")) {
                if (name.endsWith(".pdf")) {
                    titles.add(name.substring(0, name.length() - ".pdf".length()));
                }
            }
        } catch (IOException e) {
            // A listing failure is only logged, and the screen shows the titles gathered so far,
            // possibly none.
            Log.d(TAG, "onCreate: " + e.getMessage());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, PDFActivity.class);
                intent.putExtra("pdf", titles.get(position) + ".pdf");
                intent.putExtra("title", titles.get(position));
                startActivity(intent);
            }
        });
        setContentView(list);
    }
}
