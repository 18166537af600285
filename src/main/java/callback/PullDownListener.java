package callback;

/**
 * The listener a PullDownView holds (an empty one until setOnPullDownListener is called).
 * PullDownView calls no member of it.
 */
public class PullDownListener {
}
