/*
 * Array holding only the colorPrimarySass attribute, in the form obtainStyledAttributes takes.
 */
package app.ui.anim;

import org.evriria.secret.photo.album.R;

public class ResourceIds {
    public static final int[] attrs = new int[]{R.attr.colorPrimarySass};
}
