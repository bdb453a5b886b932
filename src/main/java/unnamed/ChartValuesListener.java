package unnamed;

/**
 * 速度曲线图中, 对绘图数据变化时的监听器接口
 * 
 * 
 */
public interface ChartValuesListener {
	
	/**
	 * 监听绘图数据变化时的回调函数
	 * @param reverse	是否为反向
	 * @param x			X坐标
	 * @param y			Y坐标
	 */
	public void onValuesChanged(boolean reverse, float x, float y);
}
