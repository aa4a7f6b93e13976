/*
 * Turns one broadcast Intent from the encode service into Controller updates. The
 * "EncodeService.TYPE" extra picks a case. Cases 1 and 5 read progress extras and push them into
 * the controller. Cases 3 and 4 resync the controller's state, and case 2 resets its progress. It
 * is built with the Intent and posted as a Runnable, so the controller calls happen on whichever
 * thread runs it.
 */
package common.androiddev.audio.ui;

import android.content.Context;
import android.content.Intent;

final class EncodeIntentHandler
implements Runnable {
    Context context;
    Intent intent;
    final Controller controller;

    EncodeIntentHandler(Controller controller, Context context, Intent intent) {
        this.controller = controller;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        int totalSec = 0;
        // A missing TYPE extra gives -1, which matches no case, so nothing happens.
        int type = this.intent.getIntExtra("EncodeService.TYPE", -1);
        switch (type) {
            case 5: {
                totalSec = this.intent.getIntExtra("EncodeService.progress.totalsec", 0);
                controller.updateMax(totalSec);
                int seekMillis = this.intent.getIntExtra("EncodeService.progress.seekmilla", 0);
                // The seek extra defaults to 0, so updateScale runs only when the sender puts in a
                // negative value, for example -1.
                if (seekMillis >= 0) return;
                controller.updateScale(totalSec);
                return;
            }
            case 4: {
                this.intent.getStringExtra("EncodeService.cache.file");
                this.controller.syncState();
                return;
            }
            case 1: {
                totalSec = this.intent.getIntExtra("EncodeService.progress.totalsec", 0);
                this.intent.getIntExtra("EncodeService.progress.elapsed", 0);
                int progress = this.intent.getIntExtra("EncodeService.progress.value", 0);
                // The raw progress value goes to the controller together with the total seconds,
                // and the controller scales it.
                controller.setProgressScaled(progress, totalSec);
                return;
            }
            case 3: {
                controller.syncState();
                return;
            }
            case 2: {
                this.controller.resetProgress();
                return;
            }
        }
    }
}
