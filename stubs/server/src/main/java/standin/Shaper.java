// Stand-in for the app's servers: lays an answer out in the JSON shape the app's own bean classes read.
// The app's beans (the Resp data types named in standin/types.txt, e.g. StarManager$MomentCommentsResp) are
// the spec: for each field of the bean (its @SerializedName or field name) the value is taken from the
// state entity under that name, or else under the entity's field of the same meaning (name, avatar, picture,
// time, text, url); lists are laid out element by element. Where the bean class cannot be loaded, the
// entity is answered as it is.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Shaper {

    private Shaper() {
    }

    /** parses a type name such as java.util.List<com.x.Star> with the given loader; null when a class is missing */
    static Type parse(String name, ClassLoader loader) {
        name = name.trim();
        int lt = name.indexOf('<');
        try {
            if (lt < 0) return Class.forName(name, false, loader);
            Class<?> raw = Class.forName(name.substring(0, lt), false, loader);
            String inner = name.substring(lt + 1, name.lastIndexOf('>'));
            List<Type> args = new ArrayList<Type>();
            int depth = 0, start = 0;
            for (int i = 0; i < inner.length(); i++) {
                char c = inner.charAt(i);
                if (c == '<') depth++;
                else if (c == '>') depth--;
                else if (c == ',' && depth == 0) {
                    args.add(parse(inner.substring(start, i), loader));
                    start = i + 1;
                }
            }
            args.add(parse(inner.substring(start), loader));
            for (Type t : args) if (t == null) return null;
            return $Gson$Types.newParameterizedTypeWithOwner(null, raw, args.toArray(new Type[0]));
        } catch (Throwable e) {
            return null;
        }
    }

    static JsonElement shape(Type t, JsonElement src) {
        return shape(t, src, 0);
    }

    private static JsonElement shape(Type t, JsonElement src, int depth) {
        if (src == null || src.isJsonNull()) return JsonNull.INSTANCE;
        if (t == null || depth > 12) return src;
        Class<?> raw = $Gson$Types.getRawType(t);
        if (raw == Object.class || JsonElement.class.isAssignableFrom(raw) || raw.getName().startsWith("org.json.")
                || Map.class.isAssignableFrom(raw)) {
            return src;
        }
        if (raw == String.class || raw == CharSequence.class) {
            return src.isJsonPrimitive() ? new JsonPrimitive(src.getAsString()) : new JsonPrimitive(src.toString());
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class || raw == Character.class) {
            return primitive(raw, src);
        }
        if (raw.isEnum()) return src;
        if (raw.isArray() || Collection.class.isAssignableFrom(raw)) {
            Type el = t instanceof GenericArrayType ? ((GenericArrayType) t).getGenericComponentType()
                    : raw.isArray() ? raw.getComponentType() : $Gson$Types.getCollectionElementType(t, raw);
            JsonArray out = new JsonArray();
            if (src.isJsonArray()) {
                for (JsonElement e : src.getAsJsonArray()) out.add(shape(el, e, depth + 1));
            } else if (src.isJsonPrimitive() && src.getAsString().length() > 0 && $Gson$Types.getRawType(el) == String.class) {
                for (String s : src.getAsString().split(",")) out.add(new JsonPrimitive(s));
            }
            return out;
        }
        if (!src.isJsonObject()) return src;
        JsonObject in = src.getAsJsonObject();
        JsonObject out = new JsonObject();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            Field[] fields;
            try {
                fields = c.getDeclaredFields();
            } catch (Throwable e) {
                return src;
            }
            for (Field f : fields) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                SerializedName sn = f.getAnnotation(SerializedName.class);
                String key = sn != null ? sn.value() : f.getName();
                if (out.has(key)) continue;
                Type ft;
                try {
                    ft = $Gson$Types.resolve(t, raw, f.getGenericType());
                } catch (Throwable e) {
                    ft = f.getGenericType();
                }
                JsonElement v = find(in, key, $Gson$Types.getRawType(ft));
                if (v == null && sn != null) v = find(in, f.getName(), $Gson$Types.getRawType(ft));
                if (v == null) continue;
                JsonElement shaped = shape(ft, v, depth + 1);
                if (shaped != null && !shaped.isJsonNull()) out.add(key, shaped);
            }
        }
        return out;
    }

    private static JsonElement primitive(Class<?> raw, JsonElement src) {
        if (!src.isJsonPrimitive()) {
            if (src.isJsonArray()) return new JsonPrimitive(src.getAsJsonArray().size());
            return JsonNull.INSTANCE;
        }
        JsonPrimitive p = src.getAsJsonPrimitive();
        if (raw == boolean.class || raw == Boolean.class) {
            if (p.isBoolean()) return p;
            String s = p.getAsString();
            return new JsonPrimitive("1".equals(s) || "true".equalsIgnoreCase(s));
        }
        if (raw == char.class || raw == Character.class) return p;
        if (p.isBoolean()) return new JsonPrimitive(p.getAsBoolean() ? 1 : 0);
        if (p.isNumber()) {
            if (raw == int.class || raw == Integer.class || raw == short.class || raw == byte.class) {
                return new JsonPrimitive(p.getAsNumber().intValue());
            }
            return p;
        }
        String s = p.getAsString().trim();
        try {
            if (raw == float.class || raw == double.class || raw == Float.class || raw == Double.class) {
                return new JsonPrimitive(Double.parseDouble(s));
            }
            return new JsonPrimitive(Long.parseLong(s));
        } catch (NumberFormatException e) {
            return JsonNull.INSTANCE;
        }
    }

    /** the entity's value for a bean field: same name, then same name in another case, then same meaning */
    private static JsonElement find(JsonObject in, String key, Class<?> type) {
        JsonElement v = in.get(key);
        if (v != null) return v;
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        String k = key.toLowerCase();
        boolean text = type == String.class;
        boolean list = type.isArray() || Collection.class.isAssignableFrom(type);
        if (k.endsWith("id") || k.endsWith("ids") || k.equals("uid")) return null;
        for (String other : new String[]{"reply", "commented", "target", "receiver", "sender", "relate", "gift", "origin", "reship", "enter", "vip", "share", "back"}) {
            if (k.contains(other)) return null; // a field about something else than the entity itself
        }
        if (list && (k.startsWith("img") || k.startsWith("pic") || k.startsWith("image") || k.startsWith("photo"))) {
            return first(in, "imgList", "imgs");
        }
        if (!text) {
            if (k.contains("count") || k.contains("num") || k.contains("total")) {
                if (k.contains("like") || k.contains("prise") || k.contains("praise")) return first(in, "likes", "likeCount");
                if (k.contains("comment") || k.contains("reply")) return first(in, "comments", "commentCount");
                if (k.contains("fans")) return first(in, "fansCount");
                if (k.contains("play") || k.contains("view") || k.contains("read")) return first(in, "views", "viewNum", "playNum");
            }
            return null;
        }
        if (k.contains("nick") || k.equals("name") || k.equals("username") || k.equals("showname") || k.equals("publisher")) {
            return first(in, "nickName", "name");
        }
        if (k.contains("avatar") || k.contains("portrait") || k.startsWith("head") || k.equals("userimg") || k.equals("userimage")
                || k.equals("icon")) {
            return first(in, "userImg", "avatar");
        }
        if (k.contains("cover") || k.contains("screenshot") || k.contains("thumb") || k.contains("poster") || k.equals("imgurl")
                || k.equals("imageurl") || k.equals("picurl") || k.equals("imgsrc")) {
            return first(in, "cover", "screenshot", "img");
        }
        if (k.equals("time") || k.endsWith("createtime") || k.equals("pubtime") || k.equals("ptime") || k.equals("publishtime")) {
            return first(in, "timeText", "createTime");
        }
        if (k.contains("content") || k.contains("desc") || k.contains("intro") || k.contains("summary") || k.contains("digest")
                || k.equals("text") || k.equals("brief")) {
            return first(in, "content", "intro", "summary");
        }
        return null;
    }

    private static JsonElement first(JsonObject in, String... keys) {
        for (String k : keys) {
            JsonElement v = in.get(k);
            if (v != null && !v.isJsonNull()) return v;
        }
        return null;
    }

    static boolean isParameterized(Type t) {
        return t instanceof ParameterizedType;
    }
}
