/*
 * Marker interface for JSON-serializable types; it declares nothing itself.
 */
package unnamed;

public interface JsonConvertible extends JsonSerializable {
}
