/*
 * Factory contract: create(container) returns the built component as an untyped Object.
 */
package components;

/** Builds one shared component. */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}
