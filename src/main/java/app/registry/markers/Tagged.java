package app.registry.markers;

public interface Tagged {
}
