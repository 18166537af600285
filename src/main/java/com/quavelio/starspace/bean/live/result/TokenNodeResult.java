/*
 * Extends the base result with a single TokenNodes payload held in data.
 */
package com.quavelio.starspace.bean.live.result;

import com.quavelio.starspace.bean.live.TokenNodes;

public class TokenNodeResult extends LResult {
    public TokenNodes data;
}
