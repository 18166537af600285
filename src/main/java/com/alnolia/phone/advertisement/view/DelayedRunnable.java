/*
 * Runs the wrapped runnable again when executed, letting AdWebViewClient post the same autoplay
 * call with a delay.
 */
package com.alnolia.phone.advertisement.view;

class DelayedRunnable implements Runnable{
    final AdWebViewClient client;
    final Runnable play;
    
    DelayedRunnable(AdWebViewClient client, Runnable play) {
        this.client = client;
        this.play = play;
    }

    @Override
    public void run() {
        play.run();
    }
    
}
