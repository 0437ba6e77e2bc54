/* Stand-in for the Facebook SDK (facebook-core/login/share; the served client needs the SDK set up by its manifest provider and Facebook's servers): routes activity results to the registered login callback (nothing comes back here). */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {}

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
