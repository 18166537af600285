// Stand-in for AndTinder's CardModel (com.andtinder, not served): one card in the stack.
// The app uses placeholder models only and fills the card views from its own data by index.
package com.andtinder.model;

public class CardModel {
    public CardModel() {
    }
}
