/*
 * Stores the search history in an app-private SharedPreferences file. The count is kept under
 * search_history_size, with one string per entry under search_item_0, search_item_1 and so on.
 * Each method reopens the preferences into the static field before using them. Adding appends at
 * the current count, reading returns at most the newest 16 entries, and clearing removes the
 * counted keys.
 */
package com.renvatra.flybuyer.mall.search;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class MySharedPreferences {

    public static SharedPreferences mySharedPreferences;

    public static void saveSearchHistory(Context context, ArrayList<String> history) {
        mySharedPreferences = context.getSharedPreferences("have_dishes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Overwrites keys 0 to size-1 and resets the count. Any higher keys left from a longer
        // history stay stored but are never read, since reads stop at the count.
        editor.putInt("search_history_size", history.size());
        /*存储当前搜索历史*/
        for (int i = 0; i < history.size(); i++) {
            editor.remove("search_item_" + i);
            editor.putString("search_item_" + i, history.get(i));
        }
        editor.commit();
    }

    public static void addSearchHistory(Context context, String content) {
        mySharedPreferences = context.getSharedPreferences("have_dishes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        int size = mySharedPreferences.getInt("search_history_size", 0);
        // There is no duplicate check, so searching the same text twice stores it twice. commit
        // writes synchronously.
        editor.putString("search_item_" + size, content);
        editor.putInt("search_history_size", (size + 1));
        editor.commit();
    }

    public static ArrayList<String> getSearchHistory(Context context) {
        mySharedPreferences = context.getSharedPreferences("have_dishes", Context.MODE_PRIVATE);
        int size = mySharedPreferences.getInt("search_history_size", 0);
        int start = 0;
        if (size == 0) {
            // An empty history yields null rather than an empty list. With 20 stored entries,
            // start becomes 4 and size becomes 16, so keys 4 through 19 are read.
            return null;
        } else if (size > 16) {
            start = size - 16;
            size = 16;
        }

        ArrayList<String> history = new ArrayList<String>();
        /*只显示16条历史*/
        for (int i = 0; i < size; i++) {
            // Inserting at the front reverses the order: saved a, b, c reads back c, b, a. Only
            // the newest 16 keys are read.
            history.add(0, mySharedPreferences.getString("search_item_" + (start + i), null));
        }
        return history;
    }

    /*清空搜索历史*/
    public static void clearSearchHistory(Context context) {
        mySharedPreferences = context.getSharedPreferences("have_dishes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        int size = mySharedPreferences.getInt("search_history_size", 0);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                editor.remove("search_item_" + i);
            }
            editor.putInt("search_history_size", 0);
            editor.commit();
        }
    }
}
