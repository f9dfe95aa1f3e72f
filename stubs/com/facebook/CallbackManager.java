// Stand-in for the Facebook SDK's callback manager: routes activity results by request code.
package com.facebook;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    // What LoginManager and ShareDialog register for their request codes.
    interface Receiver {
        void onResult(int resultCode, Intent data);
    }

    final class Registry implements CallbackManager {
        private final Map<Integer, Receiver> receivers = new HashMap<Integer, Receiver>();

        private Registry() {
        }

        public void register(int requestCode, Receiver receiver) {
            receivers.put(requestCode, receiver);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Receiver receiver = receivers.get(requestCode);
            if (receiver == null) {
                return false;
            }
            Log.d("Facebook", "onActivityResult request=" + requestCode + " result=" + resultCode);
            receiver.onResult(resultCode, data);
            // Returns true for any registered code, while the SDK returns the registered
            // callback's own answer.
            return true;
        }
    }
}
