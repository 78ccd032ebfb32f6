/*
 * Abstract base that implements CommandBuilder and adds no members of its own.
 */
package app.printer3;

public abstract class BaseCommandSet implements CommandBuilder {
}
