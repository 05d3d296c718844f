package app.registry.markers;

public interface Encodable {
}
