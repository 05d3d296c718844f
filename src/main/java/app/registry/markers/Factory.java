package app.registry.markers;

public interface Factory {
}
