/*
 * Lets the user pick a city by filtering a fixed resource list. The cities array is loaded once,
 * and filter rebuilds the adapter's contents on every text change. A tap hands the choice back
 * through PreferenceUtil rather than through the activity result. starThis starts the screen for a
 * result, while the chosen city itself travels through the stored preferences.
 */
package com.raldator.weather.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.raldator.weather.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * City search: the cities of R.array.weather_cities that contain what is typed. Choosing one stores
 * it as "select_city", sets "isSelectBack" so the weather screen reloads it on resume, and closes.
 */
public class SearchListActivity extends BFYBaseActivity {

    public EditText searchEdit;
    public ListView cityList;
    public ArrayAdapter<String> adapter;
    public String[] cities;

    public static void starThis(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SearchListActivity.class), requestCode);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_search_list;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        searchEdit = findViewById(R.id.et_search);
        cityList = findViewById(R.id.lv_city);
        cities = getResources().getStringArray(R.array.weather_cities);
        // The adapter starts with its own empty ArrayList because clear and addAll change the list
        // the adapter holds. An array passed in would be wrapped as a fixed-size list and could
        // not be cleared.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        cityList.setAdapter(adapter);
        // Fills the list before any typing, since an empty string is contained in every name.
        filter("");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so typing only spaces still shows every city.
                filter(s.toString().trim());
            }
        });
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the city from the adapter, not from cities, because position counts within the
            // filtered list.
            PreferenceUtil.put("select_city", adapter.getItem(position));
            PreferenceUtil.put("isSelectBack", true);
            finish();
        });
    }

    /** Shows the cities whose name contains text; all of them for an empty text. */
    public void filter(String text) {
        List<String> found = new ArrayList<>();
        for (String city : cities) {
            // The match is case-sensitive and can fall anywhere in the name, not only at its
            // start.
            if (city.contains(text)) {
                found.add(city);
            }
        }
        // clear and addAll each notify the list view, since ArrayAdapter's notifyOnChange is on by
        // default.
        adapter.clear();
        adapter.addAll(found);
    }
}
