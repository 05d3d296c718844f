package app.registry.markers;

public interface Callback {
    void execute();
}
