// Stand-in for the account SDK's XLLixianCapacity (com.cyvolio.common.member), which is not
// available. The app only names the type in a listener signature; the stand-in never reports one.
package com.cyvolio.common.member;

/**
 * Offline download capacity of a member (not reported by this stand-in).
 */
public class XLLixianCapacity {
}
