package com.allever.lib.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import lib.common.base.recommend.RecommendStore;

/**
 * Stand-in for the maker's recommend screen (ad service): lists the names of the recommend
 * store's items under the channel it was opened with (extra "EXTRA_CHANNEL").
 */
public class RecommendActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(String.valueOf(getIntent().getStringExtra("EXTRA_CHANNEL")));
        for (Recommend item : RecommendStore.items) {
            text.append('\n').append(item.name);
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
