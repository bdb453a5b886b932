package unnamed;

/**
 * A result that the PC daemon sends as JSON text.
 */
public interface JsonSerializable {
	String toJson();
}
