package app.task;

/**
 * A unit of background work: a pool runs it, and run() performs it.
 */
public abstract class Task implements Runnable {

    public abstract void perform();

    @Override
    public void run() {
        perform();
    }
}
