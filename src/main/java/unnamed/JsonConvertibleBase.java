/*
 * Empty abstract base for JSON-convertible classes; it implements nothing itself.
 */
package unnamed;

public abstract class JsonConvertibleBase implements JsonConvertible {
}
