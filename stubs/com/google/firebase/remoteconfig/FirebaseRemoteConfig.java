// Stand-in for Firebase Remote Config (Firebase is not served here): needs no app or Context.
// A fetch reads the values its owner set from remote_config.json beside this file (or the file
// named by the system property satnam.remote.config) and activates them at once; a key the file
// does not hold reads as the default the app set (false, "" or 0 when it set none).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private Map<String, Object> defaults = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty("satnam.remote.config", "stubs/com/google/firebase/remoteconfig/remote_config.json");
        try (InputStream in = new File(path).isFile() ? new FileInputStream(path)
                : FirebaseRemoteConfig.class.getResourceAsStream("remote_config.json")) {
            if (in == null) {
                return Tasks.forResult(false);
            }
            JsonObject fetched;
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                fetched = new Gson().fromJson(reader, JsonObject.class);
            }
            synchronized (values) {
                values.clear();
                for (Map.Entry<String, JsonElement> entry : fetched.entrySet()) {
                    values.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        synchronized (values) {
            if (values.containsKey(key)) {
                return values.get(key);
            }
        }
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        String value = getString(key);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
