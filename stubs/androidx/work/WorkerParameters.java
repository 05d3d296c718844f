/*
 * Stand-in for androidx.work's WorkerParameters (work-runtime, served only as an AAR): what the WorkManager
 * stand-in hands a worker it makes.
 */
package androidx.work;

public final class WorkerParameters {

    final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
