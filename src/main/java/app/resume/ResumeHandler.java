package app.resume;

import app.media.playlist.UpdateChecker;

import common.task.MainThread;

/**
 * Runs when MainActivity resumes for a pro or premium user: checks, off the main thread, whether
 * the remote listing revokes those flags (UpdateChecker falls back from the listing to its other
 * sources by itself).
 */
public class ResumeHandler {
    public static void handleResume() {
        MainThread.runAsync(new Runnable() {
            @Override
            public void run() {
                UpdateChecker.checkListing();
            }
        });
    }
}
