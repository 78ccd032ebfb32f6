/*
 * Marks a class as able to hand out its component object.
 */
package app.util;

public interface Injectable extends dagger.hilt.internal.GeneratedComponentManager<Object> {
}
