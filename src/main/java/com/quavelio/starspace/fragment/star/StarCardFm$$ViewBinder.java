package com.quavelio.starspace.fragment.star;

/**
 * The name ButterKnife looks up for StarCardFm; the binding itself is StarCardFmViewBinder's.
 */
public class StarCardFm$$ViewBinder<T extends StarCardFm> extends StarCardFmViewBinder<T> {
}
