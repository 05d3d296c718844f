/*
 * Carries a task's id and state, plus either progress or an error code and message, to the
 * listener registered for that id.
 */
package app.download.task;

public class TaskEvent {
    public long   taskId;
    public int    state;
    public int    progress;
    public String message;
    public int    errorCode;

    /**
     * The last argument of this and the next constructor is not stored; only id, state and
     * progress are set. Which one runs depends on whether that argument is a long or an int.
     */
    public TaskEvent(long taskId, int state, int progress, long byte2) {
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }

    public TaskEvent(long taskId, int state, int progress, int localLength) {
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
    }

    public String getMessage() {
        return message;
    }

    public TaskEvent(long taskId, int state, int errorCode, String throwable) {
        this.taskId = taskId;
        this.state = state;
        this.errorCode = errorCode;
        this.message = throwable;
    }

    public int getProgress() {
        return progress;
    }

    public TaskEvent(long taskId, int state, String message) {
        this.taskId = taskId;
        this.state = state;
        this.message = message;
    }
}
