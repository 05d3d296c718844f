package app.registry.markers;

public interface Observer {
}
