// Stands in for the Firebase Realtime Database that the backend writes: one JSON tree, read and set by path.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The tree the backend publishes. Paths are segments joined with '/', no leading slash; an empty
 * path is the root. Setting null (or JSON null) removes the node, and parents left empty go too.
 */
class FirebaseTree {

    private final JsonObject root = new JsonObject();

    /** A copy of the node at the path, or JsonNull when there is none. */
    synchronized JsonElement get(String path) {
        JsonElement node = root;
        for (String key : split(path)) {
            if (!node.isJsonObject() || !node.getAsJsonObject().has(key)) {
                return JsonNull.INSTANCE;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node.deepCopy();
    }

    synchronized void set(String path, JsonElement value) {
        String[] keys = split(path);
        if (keys.length == 0) {
            throw new IllegalArgumentException("the root cannot be replaced");
        }
        boolean remove = value == null || value.isJsonNull();
        JsonObject parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement child = parent.get(keys[i]);
            if (child == null || !child.isJsonObject()) {
                if (remove) {
                    return;
                }
                child = new JsonObject();
                parent.add(keys[i], child);
            }
            parent = child.getAsJsonObject();
        }
        if (remove) {
            parent.remove(keys[keys.length - 1]);
            prune(keys);
        } else {
            parent.add(keys[keys.length - 1], value.deepCopy());
        }
    }

    void set(String path, String value) {
        set(path, value == null ? null : new JsonPrimitive(value));
    }

    void set(String path, boolean value) {
        set(path, new JsonPrimitive(value));
    }

    /** Drops the empty objects left on the path after a removal, as the database does. */
    private void prune(String[] keys) {
        for (int depth = keys.length - 1; depth > 0; depth--) {
            JsonObject parent = root;
            for (int i = 0; i < depth - 1; i++) {
                parent = parent.getAsJsonObject(keys[i]);
            }
            JsonElement node = parent.get(keys[depth - 1]);
            if (node != null && node.isJsonObject() && node.getAsJsonObject().size() == 0) {
                parent.remove(keys[depth - 1]);
            } else {
                return;
            }
        }
    }

    private static String[] split(String path) {
        String trimmed = path == null ? "" : path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
