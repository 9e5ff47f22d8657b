/*
 * Shows the message as a short Toast with the given context each time it runs, and holds both
 * until then.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
  public final Context context;
  public final String message;

  public ToastRunnable(Context context, String message) {
    this.context = context;
    this.message = message;
  }

  @Override
  public void run() {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }
}
