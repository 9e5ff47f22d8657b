package lib.shared.core.channel;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the maker's channel view: shows the entries it is given, one a line, after a
 * word that tells which state it shows (all, partial or empty).
 */
public class ChannelView extends TextView {
    public String state = "";

    public ChannelView(Context context) {
        super(context);
    }

    public void showAll(List<?> entries) {
        show("all", entries);
    }

    public void showPartial(List<?> entries) {
        show("partial", entries);
    }

    public void showEmpty(List<?> entries) {
        show("empty", entries);
    }

    private void show(String state, List<?> entries) {
        this.state = state;
        StringBuilder text = new StringBuilder(state);
        for (Object entry : entries) {
            text.append('\n').append(entry);
        }
        setText(text);
    }
}
