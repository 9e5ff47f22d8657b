/*
 * Static helpers that join strings and objects with the + operator or append them to a caller's
 * StringBuilder, plus one linear scaling function; the methods share no state and can be called in
 * any order.
 */
package app.math;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;

import org.xmlpull.v1.XmlPullParser;

/**
 * Helper methods for building strings and scaling values.
 */
public class TextBuilders {

    /**
     * The Uri is turned into text by string concatenation, so a null key appears as "null".
     */
    public static String concatUri(String base, Uri key) {
        return base + key;
    }

    public static String concatFragment(String left, Fragment right, String base) {
        return left + right + base;
    }

    public static String concat(String left, String right) {
        return left + right;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatInt(String base, int key) {
        return base + key;
    }

    public static String concatLong(String base, long key) {
        return base + key;
    }

    public static String concatType(String head, Type tail) {
        return head + tail;
    }

    /**
     * Shifts by origin, multiplies by scale, then adds offset. For example, value 5, origin 1,
     * scale 2 and offset 3 give (5-1)*2+3 = 11.
     */
    public static float scaleValue(float value, float origin, float scale, float offset) {
        return ((value - origin) * scale) + offset;
    }

    /**
     * Returns the builder's whole contents, including any text it held before this call, not just
     * the two new pieces.
     */
    public static String appendTwo(StringBuilder out, String left, String right) {
        out.append(left);
        out.append(right);
        return out.toString();
    }

    public static StringBuilder newBuilder(String name) {
        return new StringBuilder().append(name);
    }

    /**
     * Writes the class's simple name twice, once before mid and once before tail; for String.class
     * with "-" and "!" the appended text is String-String!.
     */
    public static String appendSimpleNames(Class cls, StringBuilder out, String mid, String tail) {
        out.append(cls.getSimpleName());
        out.append(mid);
        out.append(cls.getSimpleName());
        out.append(tail);
        return out.toString();
    }

    /**
     * Appends a leading space, then the view, its adapter, its layout manager and its context,
     * each after a label.
     */
    public static String appendExceptionLabel(RecyclerView viewHolder, StringBuilder out) {
        out.append(" " + viewHolder + ", adapter:" + viewHolder.getAdapter() + ", layout:" + viewHolder.getLayoutManager() + ", context:" + viewHolder.getContext());
        return out.toString();
    }

    /**
     * Appends the parser's current position description followed by tail and returns the full
     * builder text.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder out, String tail) {
        out.append(parser.getPositionDescription());
        out.append(tail);
        return out.toString();
    }
}
