/*
 * Stand-in for MagicFilter's filter factory (com.seu.magicfilter.filter.c.a, obfuscated; the
 * library is not served). The beauty filters are not part of the stand-in, so every filter type
 * gets the pass-through base filter.
 */
package com.seu.magicfilter.filter.c;

import android.content.Context;

import com.seu.magicfilter.filter.b.a.e;

public class a_2 {

    public static e a(int filterType, Context context) {
        return new e();
    }
}
