package unnamed;

/**
 * Items order by sortIndex ascending; compareTo throws ClassCastException for anything that is not
 * a ListItem.
 */
public class ListItem implements Comparable {
	private int groupIndex;
	private int id;
	private int count;
	private String title;
	private String summary;
	private String iconName;
	private String label;
	private int rank;
	private boolean enabled;
	/**
	 * New items start visible and unchecked.
	 */
	private boolean visible = true;
	private boolean checked = false;
	private int position;
	private int colorIndex;
	private int level;
	private String packageName;
	private int sortIndex;
	
	@Override
	public int compareTo(Object another) {
		return compareByOrder((ListItem) another);
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean selected) {
		this.checked = selected;
	}
	
	
	
	/**
	 * @return the colorIndex
	 */
	public int getColorIndex() {
		return colorIndex;
	}

	/**
	 * @param colorIndex the colorIndex to set
	 */
	public void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * @param summary the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * @return the iconName
	 */
	public String getIconName() {
		return iconName;
	}

	/**
	 * @param iconName the iconName to set
	 */
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public String getPackageName() {
		return packageName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getLevel() {
		return level;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	/**
	 * @param index in the groups the item located in.
	 */
	public void setGroupIndex(int index) {
		groupIndex = index;
	}
	
	public int compareByOrder(ListItem item) {
		// A null item compares as equal, not as smaller or larger.
		if (item == null) {
			return 0;
		}
		
		int sort1 = this.sortIndex;
		int sort2 = item.sortIndex;
		// The subtraction assumes the two indexes differ by less than the int range; otherwise the
		// sign of the result flips.
		return sort1 - sort2;
	}
}
