/*
 * Holds attribute id arrays for custom view and preference styles. Each array is followed by int
 * constants that give an attribute's position in that array, so values resolved against the array
 * are read by index. Each index constant must equal the position of its id in the array above it;
 * reordering an array without renumbering its constants makes reads return the wrong attribute.
 */
package unnamed;

public final class Styleable {

    /**
     * Single-entry array, so its only valid index is 0.
     */
    public static final int[] FragmentArguments = new int[] { 16842753 };
    /**
     * This symbol is the offset where the {@link android.R.attr#label}
     * attribute's value can be found in the {@link #FragmentArguments}
     * array.
     *
     * @attr name android:label
     */
    public static final int FragmentArguments_android_label = 0;
    /**
     * Four ids, read by the FwSwitcher_ indices 0 to 3 in the order listed.
     */
    public static final int[] FwSwitcher = new int[] { 2130772020, 2130772021, 2130772022, 2130772023 };
    /**
     * bg宽度
     */
    public static final int FwSwitcher_bgWidth = 0;
    /**
     * bg高度
     */
    public static final int FwSwitcher_bgHeight = 1;
    /**
     * slider的宽度
     */
    public static final int FwSwitcher_sliderWidth = 2;
    /**
     * Index 3, the last id in FwSwitcher.
     */
    public static final int FwSwitcher_sliderHeight = 3;
    /**
     * Three ids, matched by the GridLayout_ indices 0 to 2.
     */
    public static final int[] GridLayout = new int[] { 2130772024, 2130772025, 2130772026 };
    /**
     * 分隔线大小
     */
    public static final int GridLayout_dividerSize = 0;
    /**
     * 分隔线颜色
     */
    public static final int GridLayout_dividerColor = 1;
    /**
     * Index 2, the last GridLayout id.
     */
    public static final int GridLayout_indentation = 2;
    /**
     * Single id, read at index 0 by the constant below.
     */
    public static final int[] hor_listview_pref = new int[] { 2130771980 };
    public static final int hor_listview_pref_child_padding_right = 0;
    /**
     * Twelve ids, addressed by the nettraffic_pref_ indices 0 to 11.
     */
    public static final int[] nettraffic_pref = new int[] { 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992 };
    /**
     * Controls net icon
     */
    public static final int nettraffic_pref_net_icon = 0;
    /**
     * Controls net title text
     */
    public static final int nettraffic_pref_net_title = 1;
    /**
     * Indices 2 to 6 follow the array order with no gaps.
     */
    public static final int nettraffic_pref_net_titleSize = 2;
    public static final int nettraffic_pref_net_titleColor = 3;
    public static final int nettraffic_pref_net_paddingTop = 4;
    public static final int nettraffic_pref_net_summary = 5;
    public static final int nettraffic_pref_net_show_summary = 6;
    /**
     * Controls net enable checkbox
     */
    public static final int nettraffic_pref_net_enable_checkbox = 7;
    /**
     * Indices 8 to 11 address the last four ids of nettraffic_pref.
     */
    public static final int nettraffic_pref_net_button = 8;
    public static final int nettraffic_pref_net_button_background = 9;
    public static final int nettraffic_pref_net_img_right = 10;
    public static final int nettraffic_pref_net_show_new = 11;
    /**
     * Four ids, read by the powermgr_mode_pref indices 0 to 3.
     */
    public static final int[] powermgr_mode_pref = new int[] { 2130771999, 2130772000, 2130772001, 2130772002 };
    /**
     * The indices below map one to one onto the array above.
     */
    public static final int powermgr_mode_pref_power_mode_type = 0;
    public static final int powermgr_mode_pref_power_mode_text = 1;
    public static final int powermgr_mode_pref_power_mode_title_color = 2;
    public static final int powermgr_mode_pref_power_mode_arrow = 3;
    /**
     * Four ids, read by the powermgr_state_pref indices 0 to 3.
     */
    public static final int[] powermgr_state_pref = new int[] { 2130771995, 2130771996, 2130771997, 2130771998 };
    /**
     * Same one-to-one mapping as the mode group, following this array's own order.
     */
    public static final int powermgr_state_pref_power_state_icon = 0;
    public static final int powermgr_state_pref_power_state_text = 1;
    public static final int powermgr_state_pref_power_state_type = 2;
    public static final int powermgr_state_pref_power_state_no_divider = 3;
    /**
     * Single id, read at index 0 by scroll_enable_pref_scroll_enable.
     */
    public static final int[] scroll_enable_pref = new int[] { 2130772019 };
    /**
     * Enable set scrollable
     */
    public static final int scroll_enable_pref_scroll_enable = 0;
    /**
     * Four ids, read by the slidingmenubutton_pref indices 0 to 3.
     */
    public static final int[] slidingmenubutton_pref = new int[] { 2130772007, 2130772008, 2130772009, 2130772010 };
    public static final int slidingmenubutton_pref_default_icon = 0;
    public static final int slidingmenubutton_pref_default_title = 1;
    public static final int slidingmenubutton_pref_default_titleSize = 2;
    public static final int slidingmenubutton_pref_default_titleColor = 3;
    /**
     * Two ids, read at indices 0 and 1 below.
     */
    public static final int[] switcher = new int[] { 2130771993, 2130771994 };
    /**
     * Index 0, the first switcher id.
     */
    public static final int switcher_switcher_icon = 0;
    /**
     * Controls switcher label
     */
    public static final int switcher_switcher_label = 1;
    /**
     * Seven ids, read by the syschildmenu_pref indices 0 to 6.
     */
    public static final int[] syschildmenu_pref = new int[] { 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017 };
    /**
     * Controls default icon
     */
    public static final int syschildmenu_pref_def_icon = 0;
    /**
     * Controls press icon
     */
    public static final int syschildmenu_pref_press_icon = 1;
    /**
     * Controls arrow icon
     */
    public static final int syschildmenu_pref_arrow_icon = 2;
    /**
     * Controls str title
     */
    public static final int syschildmenu_pref_menu_title = 3;
    /**
     * Controls font size
     */
    public static final int syschildmenu_pref_menu_titleSize = 4;
    /**
     * Controls font color
     */
    public static final int syschildmenu_pref_menu_titleColor = 5;
    /**
     * Controls press font Color;
     */
    public static final int syschildmenu_pref_menu_titleColorPress = 6;
    /**
     * Four ids, read by the sysmalscan_pref indices 0 to 3.
     */
    public static final int[] sysmalscan_pref = new int[] { 2130772003, 2130772004, 2130772005, 2130772006 };
    /**
     * Controls scan icon
     */
    public static final int sysmalscan_pref_icon_imgview = 0;
    /**
     * Controls str title
     */
    public static final int sysmalscan_pref_title_text = 1;
    /**
     * Controls font size
     */
    public static final int sysmalscan_pref_titleSize_text = 2;
    /**
     * Controls font color
     */
    public static final int sysmalscan_pref_titleColor_text = 3;
    /**
     * Twelve ids, read by the sysopti_pref indices 0 to 11.
     */
    public static final int[] sysopti_pref = new int[] { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
    /**
     * Controls sysopti icon
     */
    public static final int sysopti_pref_icon = 0;
    /**
     * Controls sysopti title text
     */
    public static final int sysopti_pref_title = 1;
    /**
     * Indices 2 and 3 sit between the title entry and the summary entry.
     */
    public static final int sysopti_pref_titleSize = 2;
    public static final int sysopti_pref_titleColor = 3;
    /**
     * Controls sysopti summary text
     */
    public static final int sysopti_pref_summary = 4;
    /**
     * Controls sysopti summary text color
     */
    public static final int sysopti_pref_summaryColor = 5;
    /**
     * Index 6, just before the checkbox entry at 7.
     */
    public static final int sysopti_pref_show_summary = 6;
    /**
     * Controls sysopti enable checkbox
     */
    public static final int sysopti_pref_enable_checkbox = 7;
    /**
     * Index 8, between the checkbox at 7 and the button at 9.
     */
    public static final int sysopti_pref_checkbox_left = 8;
    /**
     * Controls sysopti btn
     */
    public static final int sysopti_pref_button = 9;
    /**
     * Index 10, the second-to-last id.
     */
    public static final int sysopti_pref_button_background = 10;
    /**
     * Controls smallsize
     */
    public static final int sysopti_pref_smallsize = 11;
    
}
