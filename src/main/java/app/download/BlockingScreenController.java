/*
 * Shows the blocking screen by launching its activity through the companion, and hides it by
 * asking that same activity to exit rather than finishing it here.
 */
package app.download;

import android.content.Context;

import com.midevan.clientmdm.presenter.activities.BlockingActivity;

/** Controller for managing blocking screen overlay. */
public final class BlockingScreenController implements BlockingScreenApi {
    private final Context context;

    public BlockingScreenController(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        BlockingActivity.Companion.launch(context);
    }

    @Override
    public void hide() {
        BlockingActivity.Companion.requestExit(context);
    }
}
