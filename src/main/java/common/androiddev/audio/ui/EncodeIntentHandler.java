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
        int n = 0;
        // A missing type gives -1, which matches no case and does nothing.
        int n3 = this.intent.getIntExtra("EncodeService.TYPE", -1);
        switch (n3) {
            case 5: {
                n = this.intent.getIntExtra("EncodeService.progress.totalsec", 0);
                Controller controller = this.controller;
                controller.updateMax(n);
                n3 = this.intent.getIntExtra("EncodeService.progress.seekmilla", 0);
                // The call below runs only when the seek offset is negative.
                if (n3 >= 0) return;
                controller.updateScale(n);
                return;
            }
            case 4: {
                // The value returned here is discarded.
                this.intent.getStringExtra("EncodeService.cache.file");
                this.controller.syncState();
                return;
            }
            case 1: {
                n3 = this.intent.getIntExtra("EncodeService.progress.totalsec", 0);
                this.intent.getIntExtra("EncodeService.progress.elapsed", 0);
                int n5 = this.intent.getIntExtra("EncodeService.progress.value", 0);
                Controller controller = this.controller;
                // Passes progress first and total seconds second.
                controller.setProgressScaled(n5, n3);
                return;
            }
            case 3: {
                Controller controller = this.controller;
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
