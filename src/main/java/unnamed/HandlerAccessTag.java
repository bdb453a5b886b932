package unnamed;

/** Only selects LayoutHandler's public constructor; never created. */
public class HandlerAccessTag {
}
