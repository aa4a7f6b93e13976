/*
 * Decides, on the worker thread, whether an action can run now or first needs a member created on
 * the server. A member counts as present when SharedPreferences holds a name under
 * SimpleMemberBase.NAME. When it is missing, the runner starts a Create MemberActionTask and
 * blocks until that thread ends; RunnerCallback then runs the owner's perform on success or
 * forwards the failure to the owner's callback.
 */
package com.evtetro.simplegae.async;

import android.content.SharedPreferences;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.model.action.ActionType;
import com.evtetro.simplegae.util.SetupConfig;

public final class AsyncTaskRunner implements Runnable {
   private String name;
   final AsyncActionBase owner;
   ActionCallback callback;

   public AsyncTaskRunner(AsyncActionBase owner, String name, ActionCallback callback) {
      this.owner = owner;
      this.name = name;
      this.callback = callback;
   }

   // Creates the member on the server first, then runs the owner's action
   private void createAndWait() {
      MemberActionTask createTask = new MemberActionTask(owner.context, ActionType.Create);
      // The create task is itself a MemberActionTask with requiresLogin false, so its own runner
      // calls perform at once instead of creating again.
      Thread th = createTask.startAsync(new RunnerCallback(this));
      try {
         // If this thread is interrupted, run returns while the create task goes on, and the
         // owner's perform may still run from RunnerCallback.
         th.join();
      } catch (InterruptedException e) {

      }
   }

   @Override
   public final void run() {
      SharedPreferences prefs = SetupConfig.getPreferences(owner.context);
      String memberName = prefs.getString(SimpleMemberBase.NAME, null);
      // Cases traced: a MemberActionTask with a stored name runs perform; one without a name runs
      // perform only when requiresLogin is false, as for Create, and creates first otherwise; any
      // other action with a stored name runs perform; any other action without one always creates
      // first, whatever requiresLogin says.
      if ((owner instanceof MemberActionTask) || memberName != null) {
         if (memberName == null && owner.requiresLogin) {
            createAndWait();
         } else {
            owner.perform();
         }

      } else {
         createAndWait();
      }
   }
}
