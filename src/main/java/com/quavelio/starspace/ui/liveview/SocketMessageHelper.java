/*
 * Declares an empty public class with no fields or methods.
 */
package com.quavelio.starspace.ui.liveview;

public class SocketMessageHelper {
}
