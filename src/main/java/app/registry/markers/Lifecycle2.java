package app.registry.markers;

public interface Lifecycle2 {
}
