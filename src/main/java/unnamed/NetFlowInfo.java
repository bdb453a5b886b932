/*
 * Holds traffic counters for one named item: first and latest total (rx) and mobile readings, a
 * device id, and two timestamps. A value of -1 in rxFirst or mobileFirst means no first reading
 * yet. updateFlow fills the first values once and afterwards moves only the latest values.
 * setDeviceId and setFlowRange reset the first values. toString reports latest minus first as the
 * delta.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class NetFlowInfo implements Parcelable {
    private String name; /* 应用名 */
    
    private String type;
    
    private double rxLatest = 0;
    
    private double mobileLatest = 0;
    
    private double rxFirst = -1;
    
    private double mobileFirst = -1;
    
    private int deviceId = 0;
    
    private long lastUpdateTs = -1;
    
    /**
     * Set when the object is built, so a new instance already has a real update time while
     * lastUpdateTs stays -1.
     */
    private long updateTs = System.currentTimeMillis();
    
    /**
     * Set in the static block to a NetFlowInfoCreator, the factory Android uses to rebuild
     * instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR;
    
    /**
     * 构造函数
     */
    public NetFlowInfo() {
    }
    
    /**
     * 构造函数
     * 
     * @param source -
     */
    NetFlowInfo(Parcel source) {
        readFromParcel(source);
    }
    
    /**
     * 应用名称
     * 
     * @return 应用名称
     */
    public String getName() {
        return name;
    }
    
    /**
     * 调价应用名称
     * 
     * @param name - 应用名称
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * 类型
     * 
     * @return 应用类型
     */
    public String getType() {
        return type;
    }
    
    /**
     * 设置类型
     * 
     * @param type - 类型
     */
    public void setType(String type) {
        this.type = type;
    }
    
    /**
     * 获取此流量信息上次更新时间
     * 
     * @return 上次更新时间
     */
    public long getLastUpdateTs() {
        return lastUpdateTs;
    }
    
    /**
     * 设置上次更新时间
     * 
     * @param lastUpdateTs - 上次更新的时间
     */
    public void setLastUpdateTs(long lastUpdateTs) {
        this.lastUpdateTs = lastUpdateTs;
    }
    
    /**
     * 获取此流量信息更新的时间
     * 
     * @return 此流量信息更新的时间
     */
    public long getUpdateTs() {
        return updateTs;
    }
    
    /**
     * 设置此流量信息更新的时间戳
     * 
     * @param updateTs - 流量信息更新的时间
     */
    public void setUpdateTs(long updateTs) {
        this.updateTs = updateTs;
    }
    
    /**
     * 设置此流量信息的设备编号
     * 
     * @param deviceId - 设备编号
     */
    public void setDeviceId(int deviceId) {
        // A new device id restarts counting: the first readings become the latest ones, so the
        // delta drops to 0. Passing the current id changes nothing.
        if (this.deviceId != deviceId) {
            mobileFirst = mobileLatest;
            rxFirst = rxLatest;
        }
        this.deviceId = deviceId;
    }
    
    /**
     * 获取用户设备编号
     * 
     * @return 设备编号
     */
    public int getDeviceId() {
        return deviceId;
    }
    
    /**
     * 插入统计行的流量信息
     * 
     * @param rx - 总共使用的流量
     * @param mobile - 使用的手机流量
     */
    public void updateFlow(double rx, double mobile) {
        // Example on a new object: updateFlow(100, 40) then updateFlow(150, 60) leaves first at
        // (100, 40) and latest at (150, 60), so toString shows a delta of 50.
        if (-1 == rxFirst) {
            rxFirst = rx;
        }
        rxLatest = rx;
        if (-1 == mobileFirst) {
            mobileFirst = mobile;
        }
        mobileLatest = mobile;
    }
    
    /**
     * 返回第一次获取的流量信息
     * 
     * @return 流量信息
     */
    public double[] getFirstFlow() {
        // Returns a new array on each call, rx then mobile, so changing the array does not touch
        // this object.
        return new double[] {rxFirst, mobileFirst};
    }
    
    /**
     * 返回最后一次获取的流量信息
     * 
     * @return 流量信息
     */
    public double[] getLatestFlow() {
        return new double[] {rxLatest, mobileLatest};
    }
    
    /**
     * 设置流量变化的范围
     * 
     * @param rx - 流经制定接口的所有流量
     * @param mobile - 来自手机接口的流量
     */
    public void setFlowRange(double rx, double mobile) {
        mobileFirst = mobile;
        rxFirst = rx;
    }
    
    /**
     * 取得此parcelable对象的描述符
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * 不写入任何字段
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
    
    /**
     * 不读取任何字段
     * 
     * @param source - parcel
     */
    public void readFromParcel(Parcel source) {
    }
    
    /**
     * 显示流量信息
     */
    @Override
    public String toString() {
        return "[netRxFlowUsed]:" + rxLatest
                + ",[netRxFlowUsedBefore]:" + rxFirst
                + ",[netFlowDelta]:" + (rxLatest - rxFirst)
                + ",[curDevId]:" + deviceId
                + ",[updateTs]:" + updateTs
                + ",[lastUpdateTs]:" + lastUpdateTs
                + ",[updateDelta]:" + (updateTs - lastUpdateTs)
                + ",[mobileNetFlowUsedPercentage]:";
    }
    
    static {
        CREATOR = new NetFlowInfoCreator();
    }
}
