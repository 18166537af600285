package com.quavelio.starspace.testsupport.misc;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * What the server stand-in now holds, for tests to check what a job posted: the records of one kind
 * (e.g. "feedback", "moments", "stats"), as JSON texts. The running instance may come from another class
 * loader, so it is read by reflection.
 */
public final class StandInState {

    private StandInState() {
    }

    /** the records of a kind matching the key/value pairs, as JSON */
    public static List<String> find(String kind, String... pairs) {
        try {
            Object store = storeOf();
            Method find = store.getClass().getDeclaredMethod("find", String.class, String[].class);
            find.setAccessible(true);
            List<?> found = (List<?>) find.invoke(store, kind, pairs);
            List<String> out = new ArrayList<String>();
            for (Object o : found) {
                out.add(String.valueOf(o));
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** whether the stand-in holds the relation a -> b (e.g. "follow", user id, star id) */
    public static boolean related(String rel, long a, long b) {
        try {
            Object store = storeOf();
            Method m = store.getClass().getDeclaredMethod("related", String.class, Object.class, Object.class);
            m.setAccessible(true);
            return (Boolean) m.invoke(store, rel, a, b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** a user's push settings as the stand-in keeps them (null when never read or set) */
    public static String settings(long uid) {
        try {
            Object store = storeOf();
            Field f = store.getClass().getDeclaredField("settings");
            f.setAccessible(true);
            Object map = f.get(store);
            synchronized (store) {
                return String.valueOf(((java.util.Map<?, ?>) map).get(uid));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** for a test: the stand-in's config section (e.g. "version", its latest release) now says key = value */
    public static void configure(String section, String key, Object value) {
        try {
            Object store = storeOf();
            Field f = store.getClass().getDeclaredField("config");
            f.setAccessible(true);
            Object config = f.get(store);
            Object part = config.getClass().getMethod("getAsJsonObject", String.class).invoke(config, section);
            part.getClass().getMethod("addProperty", String.class, value instanceof Number ? Number.class : String.class)
                    .invoke(part, key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** for a test: the relation a -> b is now set or cleared (e.g. "inLive", user id, live id) */
    public static void relate(String rel, long a, long b, boolean on) {
        try {
            Object store = storeOf();
            Method m = store.getClass().getDeclaredMethod("relate", String.class, Object.class, Object.class, boolean.class);
            m.setAccessible(true);
            m.invoke(store, rel, a, b, on);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** for a test: the record of a kind with this id now holds key = the given JSON (removed for null) */
    public static void set(String kind, long id, String key, String json) {
        try {
            Object store = storeOf();
            Method get = store.getClass().getDeclaredMethod("get", String.class, long.class);
            get.setAccessible(true);
            synchronized (store) {
                Object record = get.invoke(store, kind, id);
                ClassLoader loader = record.getClass().getClassLoader();
                if (json == null) {
                    record.getClass().getMethod("remove", String.class).invoke(record, key);
                } else {
                    Object value = Class.forName("com.google.gson.JsonParser", true, loader).getMethod("parseString", String.class)
                            .invoke(null, json);
                    record.getClass().getMethod("add", String.class, Class.forName("com.google.gson.JsonElement", true, loader))
                            .invoke(record, key, value);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** what keeps the stand-in from answering while a test holds it (its state's lock) */
    public static Object lock() {
        try {
            return storeOf();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object storeOf() throws Exception {
        Object server = System.getProperties().get("standin.server.instance");
        Field f = server.getClass().getDeclaredField("store");
        f.setAccessible(true);
        return f.get(server);
    }
}
