package no.alvevex.sesam.common;

/**
 * Stop watch utility class. Can be used for timing execution of different parts of the code.
 */
public class Timer {

    private long start;
    private boolean useNanoSeconds = false;

    public Timer() {
        start();
    }

    public Timer(boolean useNanoSeconds) {
        this.useNanoSeconds = useNanoSeconds;
        start();
    }

    /**
     * Starts timer.
     */
    public void start() {
        // nanoTime only means something as a difference within one JVM. currentTimeMillis follows
        // the wall clock and jumps if the clock is adjusted.
        start = useNanoSeconds ? System.nanoTime() : System.currentTimeMillis();
    }

    /**
     * Compute and return the time between start call and this call.
     * 
     * @return Time in milliseconds, or in nanoseconds if the timer uses nanoseconds.
     */
    public long end() {
        // start is not reset here, so repeated calls all measure from the same start() call.
        long end = useNanoSeconds ? System.nanoTime() : System.currentTimeMillis();
        return end - start;
    }
}
