// Stand-in for the account SDK's XLHspeedCapacity (com.cyvolio.common.member), which is not
// available. The app only names the type in a listener signature; the stand-in never reports one.
package com.cyvolio.common.member;

/**
 * High-speed download capacity of a member (not reported by this stand-in).
 */
public class XLHspeedCapacity {
}
