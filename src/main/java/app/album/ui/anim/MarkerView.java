/*
 * Plain View with only a context constructor, so it can be created in code.
 */
package app.album.ui.anim;

import android.content.Context;
import android.view.View;

public final class MarkerView extends View {
  public MarkerView(Context context) {
    super(context);
  }
}
