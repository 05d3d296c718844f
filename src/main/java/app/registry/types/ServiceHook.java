/*
 * AppLifecycle subtype adding no methods; implementers need override nothing.
 */
package app.registry.types;

public interface ServiceHook extends AppLifecycle {
}
