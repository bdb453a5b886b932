/*
 * Estimates remaining time from a base of 1895, minus a fixed amount for each enabled feature and
 * a subclass-supplied amount, plus 315 when charging, then scaled by capacityPercent. estimateTime
 * reads the public fields and getDrainPenalty. estimateTimeWith takes every input as an argument
 * and subtracts getChargingDuration(brightness) instead.
 */
package unnamed;

public abstract class BatteryEstimator {
    /**
     * Applied last as a percentage: 100 keeps the sum, 50 halves it, 0 yields 0.
     */
    public int capacityPercent = 100;
    
    public boolean wifiOn = false;
    public boolean networkOn = false;
    public boolean bluetoothOn = false;
    public boolean gpsOn = false;
    public boolean syncOn = false;
    public boolean screenOn = false;
    
    public int brightness = 0;
    public boolean charging = false;
    
    public long estimateTime() {
        long estimatedTime = 1895;
        
        estimatedTime -= wifiOn ? 150 : 0;
        estimatedTime -= networkOn ? 165 : 0;
        estimatedTime -= bluetoothOn ? 135 : 0;
        estimatedTime -= gpsOn ? 40 : 0;
        estimatedTime -= syncOn ? 150 : 0;
        estimatedTime -= screenOn ? 0 : 0;
        
        estimatedTime -= getDrainPenalty();
        
        estimatedTime += charging ? 315 : 0;
        
        // Multiplying before dividing keeps precision; integer division truncates. With wifi and
        // gps on, penalty 100, not charging and 50 percent: 1895-150-40-100 = 1605, and
        // 1605*50/100 = 802.
        return estimatedTime * capacityPercent / 100;
    }
    
    public long estimateTimeWith(int capacityPercent,
            boolean wifiOn, boolean networkOn, boolean bluetoothOn, boolean gpsOn, boolean syncOn, boolean screenOn,
            int brightness, boolean charging) {
        long estimatedTime = 1895;
        
        estimatedTime -= wifiOn ? 150 : 0;
        estimatedTime -= networkOn ? 165 : 0;
        estimatedTime -= bluetoothOn ? 135 : 0;
        estimatedTime -= gpsOn ? 40 : 0;
        estimatedTime -= syncOn ? 150 : 0;
        estimatedTime -= screenOn ? 0 : 0;
        
        estimatedTime -= getChargingDuration(brightness);
        
        estimatedTime += charging ? 315 : 0;
        
        return estimatedTime * capacityPercent / 100;
    }
    
    /**
     * Both hooks return amounts that are subtracted, so larger values shorten the estimate.
     */
    protected abstract long getChargingDuration(int brightness);
    
    protected abstract long getDrainPenalty();
}
