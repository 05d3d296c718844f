package app.module;

public class ModuleMarkerImpl implements ModuleManager.ModuleMarker {
}
