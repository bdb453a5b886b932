package unnamed;

/** One row of the top-100 ranking: alias is the name shown, brand and model identify the device. */
public class RankEntry {
    public String alias;
    public String brand;
    public String model;
    public int rank;
    public int cpuCores;
    public int cpuFrequency;
    public int totalPoint;
    public int myScore;
    public boolean mine;
}
