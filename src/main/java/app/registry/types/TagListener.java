/*
 * Method-free interface; implementing it only adds the type to a class.
 */
package app.registry.types;

public interface TagListener {
}
