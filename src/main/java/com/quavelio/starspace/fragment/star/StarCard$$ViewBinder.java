package com.quavelio.starspace.fragment.star;

/**
 * The name ButterKnife looks up for StarCard; the binding itself is StarCardViewBinder's.
 */
public class StarCard$$ViewBinder<T extends StarCard> extends StarCardViewBinder<T> {
}
