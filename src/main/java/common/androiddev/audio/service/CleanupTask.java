/*
 * Wraps the service's cleanup call in a Runnable, so it can be run later or handed to another
 * thread.
 */
package common.androiddev.audio.service;

final class CleanupTask implements Runnable {
   final EncodeService service;

   CleanupTask(EncodeService service) {
      this.service = service;
   }

   @Override
   public final void run() {
      this.service.cleanup();
   }
}
