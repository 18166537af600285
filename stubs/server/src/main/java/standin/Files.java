// Stand-in for the app's upload servers: the bytes of uploaded pictures and video chunks, kept in memory
// for the run so that the URLs answered for them serve what was uploaded.
package standin;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

final class Files {

    private static final Map<String, ByteArrayOutputStream> DATA = new HashMap<String, ByteArrayOutputStream>();

    private Files() {
    }

    static synchronized void put(long id, byte[] b) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(b, 0, b.length);
        DATA.put(String.valueOf(id), o);
    }

    static synchronized byte[] get(long id) {
        ByteArrayOutputStream o = DATA.get(String.valueOf(id));
        return o == null ? null : o.toByteArray();
    }

    static synchronized void append(String key, byte[] b) {
        ByteArrayOutputStream o = DATA.get(key);
        if (o == null) {
            o = new ByteArrayOutputStream();
            DATA.put(key, o);
        }
        o.write(b, 0, b.length);
    }

    static synchronized int size(String key) {
        ByteArrayOutputStream o = DATA.get(key);
        return o == null ? 0 : o.size();
    }
}
