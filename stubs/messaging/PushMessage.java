// Stand-in for Firebase Cloud Messaging's message (FCM needs Google's servers and Play services,
// which can't run here): the data payload of a delivered message Intent.
package messaging;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

public final class PushMessage {
    private final Map<String, String> data;

    /** Every extra is payload but the delivery's own keys ("from", "google.*", "gcm.*"). */
    public PushMessage(Bundle extras) {
        ArrayMap<String, String> payload = new ArrayMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null && !key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                    payload.put(key, value.toString());
                }
            }
        }
        this.data = payload.isEmpty() ? null : payload;
    }

    /** The data payload, or null when the message has none. */
    public Map<String, String> getData() {
        return this.data;
    }
}
