// Stand-in for android-gif-drawable AnimationListener: told each time a loop of the GIF has played.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
