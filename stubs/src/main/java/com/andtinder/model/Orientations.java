// Stand-in for AndTinder's Orientations (com.andtinder, not served): how the stacked cards are laid.
package com.andtinder.model;

public class Orientations {
    public enum Orientation {
        /** Cards lie straight, one exactly behind the other. */
        Lined
    }
}
