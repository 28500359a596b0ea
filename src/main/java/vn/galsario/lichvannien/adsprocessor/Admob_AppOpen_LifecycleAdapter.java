/*
 * Dispatches lifecycle events to Admob_AppOpen. Only ON_START reaches its onMoveToForeground
 * method.
 */
package vn.galsario.lichvannien.adsprocessor;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Admob_AppOpen_LifecycleAdapter implements GeneratedAdapter {
  final Admob_AppOpen owner;

  Admob_AppOpen_LifecycleAdapter(Admob_AppOpen owner) {
    this.owner = owner;
  }

  @Override
  public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    // The owner has no handler for every event, so any-event dispatch is ignored.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // The logger, when given, can refuse a method already called for this event, so the handler
      // runs once.
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        owner.onMoveToForeground();
      }
    }
  }
}
