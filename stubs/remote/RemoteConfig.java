/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig: fetchAndActivate() activates
 * the values of res/raw/remote_config_defaults.json (there is no server); getString(key) returns an
 * activated value, or "" for an unknown key, as Firebase does.
 */
package remote;

import com.alledor.draw.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import config.AppConfig;

public final class RemoteConfig {
    private final Map<String, String> values = new HashMap<>();

    /** Loads the defaults file; the task fails when it cannot be read. */
    public Task<Boolean> fetchAndActivate() {
        // Read on the calling thread, so the task comes back complete, while Firebase fetches in
        // the background.
        try (InputStream in = AppConfig.getContext().getResources().openRawResource(R.raw.remote_config_defaults)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(bytes.toString(StandardCharsets.UTF_8.name()));
            synchronized (values) {
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = json.get(key);
                    values.put(key, value instanceof String ? (String) value : value.toString());
                }
            }
            // Always true here, even when repeated, while Firebase gives false once the values are
            // already active.
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }
}
