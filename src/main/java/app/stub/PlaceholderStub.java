/*
 * Empty class with no members.
 */
package app.stub;

public class PlaceholderStub {
}
