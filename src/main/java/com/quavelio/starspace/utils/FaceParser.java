package com.quavelio.starspace.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.quavelio.starspace.SZApp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Faces in text. The app's own faces travel as "<e>name</e>" (typed as "[name]") and are shown as
 * the drawable of that name. Unicode emoji typed on the keyboard are first marked as
 * "<u>hex</u>" (toReplaceEmoji), then turned into the app face of the same code from the face
 * list, or dropped (matchFace, matchFaceAndDelete).
 */
public class FaceParser {

    private static final Pattern FACE_TAG = Pattern.compile("<e>(.*?)</e>");
    private static final Pattern BRACKET = Pattern.compile("\\[(.*?)\\]");
    private static final Pattern EMOJI_TAG = Pattern.compile("<u>([0-9a-f_]+)</u>");
    private static final Pattern HEX_CODE = Pattern.compile("^[0-9a-fA-F]+(_[0-9a-fA-F]+)*$");

    /** Face size in dp. */
    private static final int FACE_SIZE_DP = 20;

    /** emoji code (lower-case hex code points joined by "_") -> face name */
    private static Map<String, String> sCodeToName;
    /** names of the faces of the face list */
    private static Set<String> sNames;

    private static synchronized void ensureLoaded() {
        if (sCodeToName != null) {
            return;
        }
        Map<String, String> codes = new HashMap<>();
        Set<String> names = new HashSet<>();
        List<String> lines = FaceUtil.getFaceFile(SZApp.getAppContext());
        if (lines != null) {
            for (String line : lines) {
                String[] s = line.split(",");
                if (s.length < 2 || s[0].lastIndexOf('.') < 0) {
                    continue;
                }
                String name = s[0].substring(0, s[0].lastIndexOf('.'));
                names.add(name);
                String code = s[1].trim();
                codes.put(HEX_CODE.matcher(code).matches() ? code.toLowerCase() : codeOf(code), name);
            }
        }
        sNames = names;
        sCodeToName = codes;
    }

    private static boolean isEmojiCodePoint(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2300 && cp <= 0x23FF)
                || (cp >= 0x2B05 && cp <= 0x2B55)
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x2122
                || cp == 0xFE0F || cp == 0x200D || cp == 0x20E3;
    }

    /** Joiners and variation selectors belong to the emoji before them. */
    private static boolean isEmojiModifier(int cp) {
        return cp == 0xFE0F || cp == 0x200D || cp == 0x20E3 || (cp >= 0x1F3FB && cp <= 0x1F3FF);
    }

    private static String codeOf(String emoji) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < emoji.length()) {
            int cp = emoji.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == 0xFE0F) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('_');
            }
            sb.append(Integer.toHexString(cp));
        }
        return sb.toString();
    }

    /** Whether the text has unicode emoji. */
    public static boolean containsEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (isEmojiCodePoint(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** Whether the text has app faces ("<e>name</e>") to show as pictures. */
    public static boolean isContainEmoji(CharSequence text) {
        return text != null && FACE_TAG.matcher(text).find();
    }

    /** Whether the text has a "[name]" of a face of the face list. */
    public static boolean isInEmojiMap(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        ensureLoaded();
        Matcher m = BRACKET.matcher(text);
        while (m.find()) {
            if (sNames.contains(m.group(1))) {
                return true;
            }
        }
        return false;
    }

    /** Marks each unicode emoji of the text as "<u>hex</u>". */
    public static String toReplaceEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        StringBuilder emoji = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            boolean isEmoji = isEmojiCodePoint(cp);
            if (isEmoji && (emoji.length() == 0 || isEmojiModifier(cp) || endsWithJoiner(emoji))) {
                emoji.appendCodePoint(cp);
                continue;
            }
            flushEmoji(out, emoji);
            if (isEmoji) {
                emoji.appendCodePoint(cp);
            } else {
                out.appendCodePoint(cp);
            }
        }
        flushEmoji(out, emoji);
        return out.toString();
    }

    private static boolean endsWithJoiner(StringBuilder emoji) {
        return emoji.length() > 0 && emoji.charAt(emoji.length() - 1) == 0x200D;
    }

    private static void flushEmoji(StringBuilder out, StringBuilder emoji) {
        if (emoji.length() > 0) {
            String code = codeOf(emoji.toString());
            if (code.length() > 0) {
                out.append("<u>").append(code).append("</u>");
            }
            emoji.setLength(0);
        }
    }

    /** Turns each "<u>hex</u>" into the app face of that code, and drops those without one. */
    public static String matchFace(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        ensureLoaded();
        Matcher m = EMOJI_TAG.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = sCodeToName.get(m.group(1));
            m.appendReplacement(sb, name == null ? "" : Matcher.quoteReplacement("<e>" + name + "</e>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Drops every "<u>hex</u>". */
    public static String matchFaceAndDelete(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return EMOJI_TAG.matcher(text).replaceAll("");
    }

    /** The text without faces or emoji, for places that show plain text (share texts). */
    public static String replaceEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String noFaces = FACE_TAG.matcher(text).replaceAll("");
        return matchFaceAndDelete(toReplaceEmoji(noFaces));
    }

    /** The text with each face replaced by the given text, e.g. to measure it as one character. */
    public static CharSequence replaceEmojiForStr(CharSequence text, String replacement) {
        if (text == null) {
            return "";
        }
        return FACE_TAG.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
    }

    /**
     * The text with each "<e>name</e>" of a known face shown as the face picture (the tag stays
     * in the text under the picture). verticalAlignment is ImageSpan.ALIGN_BOTTOM or
     * ALIGN_BASELINE. A SpannableStringBuilder passed in gets the spans itself and is returned.
     */
    public static SpannableStringBuilder getExpressionString(CharSequence text, int verticalAlignment) {
        SpannableStringBuilder builder = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text
                : new SpannableStringBuilder(text == null ? "" : text);
        Context context = SZApp.getAppContext();
        if (context == null) {
            return builder;
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FACE_SIZE_DP,
                context.getResources().getDisplayMetrics());
        Matcher m = FACE_TAG.matcher(builder);
        while (m.find()) {
            int resId = context.getResources().getIdentifier(m.group(1), "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable, verticalAlignment), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
