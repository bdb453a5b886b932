package unnamed;

/**
 * Marker that selects SpeedChartViewAnimation's public constructor; only a typed null is passed.
 */
public class ChartAnimationToken {
}
