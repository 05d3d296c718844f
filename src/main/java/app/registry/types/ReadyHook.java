package app.registry.types;

public interface ReadyHook {
    void setReady(boolean ready);
}
