/*
 * Stand-in for androidx.work's ExistingWorkPolicy (work-runtime, served only as an AAR).
 */
package androidx.work;

public enum ExistingWorkPolicy {
    KEEP
}
