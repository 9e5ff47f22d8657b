/*
 * A plain View with only the Context constructor, so LayoutInflater cannot create it from XML.
 */
package app.ui.anim;

import android.content.Context;
import android.view.View;

public final class EmptyView extends View {
    public EmptyView(Context context) {
        super(context);
    }
}
