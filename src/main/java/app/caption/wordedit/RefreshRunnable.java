/*
 * Task that calls the held strip view's updateEtPosition whenever its queue runs it.
 */
package app.caption.wordedit;

public class RefreshRunnable implements Runnable {
    public final WordEffectStripView strip;

    public RefreshRunnable(final WordEffectStripView strip) {
        this.strip = strip;
    }

    @Override
    public void run() {
        strip.updateEtPosition();
    }
}
