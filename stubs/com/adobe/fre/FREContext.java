// Stand-in for the Adobe AIR runtime's FREContext: the runtime is not available here.
// The side that plays the runtime (the example, a test) hands the context its Activity and
// receives its status events.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {

    private Activity activity;

    private BiConsumer<String, String> statusEventReceiver;

    public Activity getActivity() {
        return activity;
    }

    /** Called by the runtime's side: the Activity of the AIR app. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Called by the runtime's side: where status events for ActionScript go. */
    public void setStatusEventReceiver(BiConsumer<String, String> receiver) {
        statusEventReceiver = receiver;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (statusEventReceiver != null) {
            statusEventReceiver.accept(code, level);
        }
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
