// Stand-in for the Facebook SDK: routes activity results to login callbacks (none are registered here).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always false here; the SDK's manager handles its login results.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
