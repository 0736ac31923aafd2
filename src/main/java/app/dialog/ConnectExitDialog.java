/*
 * Exit confirmation dialog: pressing the confirm button finishes the hosting activity.
 */
package app.dialog;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cloud.quanerel.remote.R;

import app.ui.base.BaseDialog;

public final class ConnectExitDialog extends BaseDialog {
  @Override
  public final void dismiss() {
    super.dismiss();
    Log.d("dlc", "dismiss: ");
  }

  public ConnectExitDialog() {
        // Selects the layout resource the base dialog uses for its content.
        layoutRes = R.layout.dialog_connect_exit;
    }

  /**
   * The layout needs no wiring beyond what the base class does.
   */
  @Override
  public final void setupContent() {

    }

  @Override
  public final void onClick(View view) {
    // The base handler runs for every click before the confirm check, so its handling happens
    // before the activity is finished.
    super.onClick(view);

    if (view.getId() == R.id.dialog_confirm) {
        getActivity().finish();
    }
  }

  // Consumes the back key so it does not close the dialog
  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
    return (keyCode == KeyEvent.KEYCODE_BACK);
  }
}
