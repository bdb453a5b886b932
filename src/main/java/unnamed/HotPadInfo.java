/*
 * One row of the popular-models table: nine component scores, their sum in total, the price, and
 * mine marking the user's own device. parseHotRank fills these rows and ScoreComparator orders
 * them by total.
 */
package unnamed;

public class HotPadInfo
{
    public String model;
    public int cpuInt;
    public int cpuFloat;
    public int point2d;
    public int point3d;
    public int ram;
    public int rom;
    public int sd;
    public int db;
    public int screen;
    public int total;
    public int price;
    public boolean mine;

    @Override
    public String toString()
    {
        // The mine flag is not printed.
        return "DetectionHotPadInfo : " + "model = " + this.model + " cpu int = " + this.cpuInt + " cpu float = "
            + this.cpuFloat + " 2D = " + this.point2d + " 3D = " + this.point3d + " ram = " + this.ram + " rom = "
            + this.rom + " sd = " + this.sd + " db = " + this.db + " screen = " + this.screen + " total = " + this.total
            + " price = " + this.price;
    }
}
