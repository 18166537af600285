/*
 * Stand-in for MagicFilter's filter initialiser (com.seu.magicfilter.filter.a.a, obfuscated; the
 * library is not served). It holds the application context for the filters; null clears it.
 */
package com.seu.magicfilter.filter.a;

import android.content.Context;

public class a_2 {

    private static Context sContext;

    public static void a(Context context) {
        sContext = context;
    }
}
