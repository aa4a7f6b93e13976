/*
 * Continues a waiting action after the create step: success runs the owner's perform on the create
 * task's thread, and failure is passed to the owner's callback instead.
 */
package com.evtetro.simplegae.async;

final class RunnerCallback implements ActionCallback {
   final AsyncTaskRunner runner;

   RunnerCallback(AsyncTaskRunner runner) {
      this.runner = runner;
   }

   @Override
   public final void onFailure() {
      runner.callback.onFailure();
   }

   @Override
   public final void onSuccess(Object results) {
      runner.owner.perform();
   }
}
