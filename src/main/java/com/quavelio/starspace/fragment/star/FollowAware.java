/*
 * Callback that StarCard holders implement to learn of follow or unfollow changes made from any
 * card.
 */
package com.quavelio.starspace.fragment.star;

import com.quavelio.starspace.bean.Card;

interface FollowAware {
    void onFollow(Card star, boolean follow);
}
