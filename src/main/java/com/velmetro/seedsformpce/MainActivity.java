/*
 * Parses the seed array once in onCreate and hands that same array to ListViewAdapter, so a row's
 * position is also its index in mSeeds. On a tap, that object is written to preferences before
 * SubActivity starts, because SubActivity reads it from there and not from the intent.
 */
package com.velmetro.seedsformpce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the seeds of assets/seeds.json; a tap stores that seed under "json" in "MyShare", where
 * SubActivity reads it, and opens SubActivity.
 */
public class MainActivity extends Activity {
    
    /**
     * Starts empty, so an unreadable or invalid asset gives a list with no rows.
     */
    JSONArray mSeeds = new JSONArray();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        try {
            InputStream is = getAssets().open("seeds.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8 before JSON parsing.
            mSeeds = new JSONArray(new String(buffer, "UTF-8"));
        } catch (Exception e) {
            Log.e("MainActivity", "Could not read seeds.json", e);
        }
        
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ListViewAdapter(this, mSeeds));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // apply() finishes its disk write in the background, but the in-memory
                    // preferences already hold the value when SubActivity is created.
                    getSharedPreferences("MyShare", MODE_PRIVATE).edit()
                            .putString("json", mSeeds.getJSONObject(position).toString()).apply();
                    startActivity(new Intent(MainActivity.this, SubActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
