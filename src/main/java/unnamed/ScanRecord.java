/*
 * Plain mutable holder pairing an AppInfo with name, count, flags and status.
 */
package unnamed;

public class ScanRecord
{
    public AppInfo app;
    public int count;
    public int flags;
    public String name;
    public int status;
}
