/*
 * Reads the app's text color resource through the given Application.
 */
package app.accessibility;

import android.app.Application;

import cloud.quanerel.remote.R;

public final class ResourceColors {
  public static int getTextColor(Application application) {
    return application.getColor(R.color.txt_c);
  }
}
