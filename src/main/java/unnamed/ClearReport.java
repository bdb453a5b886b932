package unnamed;

/**
 * The system stats shown on the cleanup screen: memory, data, CPU usage and storage.
 */
public class ClearReport {
    public int memorySize;
    public int dataSize;
    public int cpuUsage;
    public int storageSize;
}
