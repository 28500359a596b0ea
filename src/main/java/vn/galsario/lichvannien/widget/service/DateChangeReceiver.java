/*
 * Reacts to every broadcast it receives, whatever its action or extras, by asking CalendarState to
 * refresh the widgets.
 */
package vn.galsario.lichvannien.widget.service;

import app.state.CalendarState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DateChangeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    CalendarState.updateWidgets(context);
  }
}
