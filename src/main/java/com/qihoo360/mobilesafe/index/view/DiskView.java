/*
 * Builds one grid tile of the main screen from an inflated layout and exposes setters that switch
 * which of its content areas shows. Two separate visibility groups share the tile. The first is
 * five feature areas (exam, accelerate, program, network traffic, power), which
 * setDefaultLayoutDisPlay keeps mutually exclusive because every feature setter that calls it
 * passes exactly one true flag. The second is four animation layers (default, layer one, layer two
 * top and bottom), driven by setLayerLayoutDisplay. Corner badges and the bottom name text are set
 * apart from both groups, and every setter relies on views the constructor looked up.
 */
package com.qihoo360.mobilesafe.index.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.DiskGridAdapter;
import unnamed.ListItem;

public class DiskView extends LinearLayout {
    /**
     * Application context rather than the one passed in; it is used only to resolve colors in the
     * power setters.
     */
    private Context mContext;

    /**
     * Public view on which the constructor enables a persistent animation drawing cache.
     */
    public ViewGroup container;
    /**
     * Public and not assigned anywhere in this class, so it holds whatever the owner stores in it.
     */
    public ListItem diskItem;           // 磁盘块数据对象

    // 整个区域显示
    private RelativeLayout mPositiveLayout;

    // 网络流量布局
    private FrameLayout mNetTrafficLayout;

    private LinearLayout mDefaultLayout;
    private LinearLayout mLayerOneLayout;
    private LinearLayout mLayerTwoLayout;
    private LinearLayout mLayerTwoTopLayout;
    private LinearLayout mLayerTwoBottomLayout;
    private ImageView mRightNewIcon;
    private ImageView mRightDotIcon;
    private ImageView mDefaultIcon;
    private TextView mNameText;
    private TextView mRightContentText;

    private LinearLayout mPowerManagerLayout;
    private TextView mPowerManager;
    private TextView mPowerUnit;

    private LinearLayout mProgrammLayout;
    private ImageView mProgrammDefaultIcon;
    private TextView mProgrammManager;
    private TextView mProgrammUnit;

    private LinearLayout mPhoneAccelerateLayout;
    private TextView mPhoneAccelerate;
    private TextView mPhoneUnit;

    private LinearLayout mPhoneExamLayout;
    private TextView mPhoneExam;
    private TextView mPhoneExamUnit;

    private ImageView mLayerOneIcon;
    private TextView mLayerOneText;
    private TextView mLayerOneNumber;

    private LinearLayout mNetTrafficSecondBackground;
    private ImageView mNetTrafficBall;
    private TextView mNetTrafficNumber;
    private TextView mNetTrafficUnit;

    private ImageView mLayerTwoTopIcon;
    private TextView mLayerTwoTopNumber;
    private ImageView mLayerTwoBottomIcon;
    private TextView mLayerTwoBottomNumber;
    private TextView mLayerTwoDefautText;

    /**
     * screenDensity selects a styling variant: 2 and 3 adjust text size and look, and any other
     * value keeps the layout's defaults.
     */
    public DiskView(Context context, int screenDensity) {
        super(context);

        mContext = context.getApplicationContext();


        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so every lookup below searches only this tile.
        LinearLayout layout = (LinearLayout) inflate(context, R.layout.main_disk_layout, this);


        container = (ViewGroup) layout.findViewById(R.id.container);
        mPositiveLayout = (RelativeLayout) layout.findViewById(R.id.disk_layout_positive);

        mNetTrafficLayout = (FrameLayout) layout.findViewById(R.id.net_traffic_layout);

        mDefaultLayout = (LinearLayout) layout.findViewById(R.id.disk_default_layer);
        mLayerOneLayout = (LinearLayout) layout.findViewById(R.id.animation_layer_one);
        mLayerTwoLayout = (LinearLayout) layout.findViewById(R.id.animation_layer_two);
        mLayerTwoTopLayout = (LinearLayout) layout.findViewById(R.id.animation_layer_two_top);
        mLayerTwoBottomLayout = (LinearLayout) layout.findViewById(R.id.animation_layer_two_bottom);

        mRightNewIcon = (ImageView) layout.findViewById(R.id.disk_right_new_icon);
        mRightDotIcon = (ImageView) layout.findViewById(R.id.disk_right_dot_icon);
        mDefaultIcon = (ImageView) layout.findViewById(R.id.default_icon);
        mNameText = (TextView) layout.findViewById(R.id.disk_name_text);
        mRightContentText = (TextView) layout.findViewById(R.id.disk_right_corner_content);

        mPowerManagerLayout = (LinearLayout) layout.findViewById(R.id.power_manager_layout);
        mPowerManager = (TextView) layout.findViewById(R.id.power_manager_number);
        mPowerUnit = (TextView) layout.findViewById(R.id.power_manager_unit);

        mProgrammLayout = (LinearLayout) layout.findViewById(R.id.program_manager_layout);
        mProgrammDefaultIcon = (ImageView) layout.findViewById(R.id.program_default_icon);
        mProgrammManager = (TextView) layout.findViewById(R.id.program_manager_number);
        mProgrammUnit = (TextView) layout.findViewById(R.id.program_manager_update);

        mPhoneAccelerateLayout = (LinearLayout) layout.findViewById(R.id.phone_accelerate_layout);
        mPhoneAccelerate = (TextView) layout.findViewById(R.id.phone_accelerate_number);
        mPhoneUnit = (TextView) layout.findViewById(R.id.phone_accelerate_unit);

        mPhoneExamLayout = (LinearLayout) layout.findViewById(R.id.phone_exam_layout);
        mPhoneExam = (TextView) layout.findViewById(R.id.phone_exam_number);
        mPhoneExamUnit = (TextView) layout.findViewById(R.id.phone_exam_unit);


        mLayerOneIcon = (ImageView) layout.findViewById(R.id.animation_layer_one_icon);
        mLayerOneText = (TextView) layout.findViewById(R.id.animation_layer_one_content);
        mLayerOneNumber = (TextView) layout.findViewById(R.id.animation_layer_one_number);

        mNetTrafficSecondBackground = (LinearLayout) layout.findViewById(R.id.net_traffic_layout_bg);
        mNetTrafficBall = (ImageView) layout.findViewById(R.id.net_traffic_ball);
        mNetTrafficNumber = (TextView) layout.findViewById(R.id.net_traffic_number);
        mNetTrafficUnit = (TextView) layout.findViewById(R.id.net_traffic_unit);
        mLayerTwoTopIcon = (ImageView) layout.findViewById(R.id.animation_layer_two_top_icon);
        mLayerTwoTopNumber = (TextView) layout.findViewById(R.id.animation_layer_two_top_number);
        mLayerTwoBottomIcon = (ImageView) layout.findViewById(R.id.animation_layer_two_bottom_icon);
        mLayerTwoBottomNumber = (TextView) layout.findViewById(R.id.animation_layer_two_bottom_number);
        mLayerTwoDefautText = (TextView) layout.findViewById(R.id.animation_layer_two_default_text);



        //屏幕大小
        DisplayMetrics dDisplayMetrics = DiskGridAdapter.getScreenMetrics(context);


        // Starts the traffic ball full (level 10000); the cast in setMemoryPercentage requires the
        // ball's drawable to be a ClipDrawable, otherwise it throws.
        setMemoryPercentage(100);

        // Variant 2: screens at least 540 px wide get 16 sp for both labels, while a 480 px screen
        // keeps the layout sizes; the framed background applies at any width.
        if (screenDensity == 2) {
            if (dDisplayMetrics.widthPixels >= 540) {
                mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mLayerOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            mPositiveLayout.setBackgroundResource(R.drawable.apk_frame);
        }

        if (screenDensity == 3) {

            // Variant 3: a density of at most 1 gives a 15 sp name and higher densities an 8 sp
            // name; layer one text is 16 sp either way, and the name turns green.
            if (dDisplayMetrics.density <= 1) {
                mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mLayerOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                mLayerOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            mNameText.setTextColor(context.getResources().getColor(R.color.green));
        }

        // Keeps the drawing caches built for layout animations instead of discarding them
        // afterwards.
        container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

    }

    public void setMemoryPercentage(int value) {
        // 百分比换算为ClipDrawable的等级（0-10000）
        ClipDrawable cd = (ClipDrawable) (mNetTrafficBall.getDrawable());
        // Multiplying before dividing keeps integer precision: 37 gives 370000 / 100 = 3700, and
        // 100 gives the full 10000. Expects 0–100 so the level stays in the clip range.
        cd.setLevel(value * 10000 / 100);
    }

    public void setBgLayout() {
    }

    /**
     * <b>function:</b>获取主view
     */
    public RelativeLayout getPositiveLayout() {
        return mPositiveLayout;
    }

    /**
     * <b>function:</b>设置右上角添加新图标区域显示
     *
     * @param showNewIcon true:显示NEW， false：隐藏
     */
    public void setNewIconVisible(boolean showNewIcon) {
        // Only toggles visibility; which image shows depends on whether getNewIcon or setAwardIcon
        // last set this view's background.
        if (showNewIcon) {
            mRightNewIcon.setVisibility(VISIBLE);
        } else {
            mRightNewIcon.setVisibility(GONE);
        }
    }

    /**
     * <b>function:</b>设置右上角小红点区域显示
     *
     * @param showDotIcon true：显示小红点， false：隐藏
     */
    public void setDotIconVisible(boolean showDotIcon) {
        if (showDotIcon) {
            mRightDotIcon.setVisibility(VISIBLE);
        } else {
            mRightDotIcon.setVisibility(GONE);
        }
    }

    /**
     * <b>function:</b>设置底部文字显示,引用资源id
     *
     * @param strId
     */
    public void setDefaultText(int strId) {
        // Also forces the name visible, so calling either overload is enough to show it.
        mNameText.setVisibility(VISIBLE);
        mNameText.setText(strId);
    }

    /**
     * <b>function:</b>设置底部文字显示,引用字符串
     *
     * @param strText
     */
    public void setDefaultText(CharSequence strText) {
        mNameText.setVisibility(VISIBLE);
        mNameText.setText(strText);
    }

    /**
     * Each exam setter switches the feature group to exam alone, hiding accelerate, program,
     * traffic, power and the default icon, so any one of the three displays the exam area.
     */
    public void setExamBg(int backgroundId) {
        setDefaultLayoutDisPlay(true, false, false, false, false);
        mPhoneExamLayout.setBackgroundResource(backgroundId);
    }

    public void setExamNumber(String num) {
        setDefaultLayoutDisPlay(true, false, false, false, false);
        mPhoneExam.setText(num);
    }

    public void setExamUnit(String unit) {
        setDefaultLayoutDisPlay(true, false, false, false, false);
        mPhoneExamUnit.setText(unit);
    }

    /**
     * Same exclusive switch as the exam setters, here selecting the accelerate area.
     */
    public void setAccelerateBg(int backgroundId) {
        setDefaultLayoutDisPlay(false, true, false, false, false);
        mPhoneAccelerateLayout.setBackgroundResource(backgroundId);
    }

    public void setAccelerateNumber(String num) {
        setDefaultLayoutDisPlay(false, true, false, false, false);
        mPhoneAccelerate.setText(num);
    }

    public void setAccelerateUnit(String unit) {
        setDefaultLayoutDisPlay(false, true, false, false, false);
        mPhoneUnit.setText(unit);
    }

    /**
     * Same exclusive switch, selecting the program area.
     */
    public void setProgramBg(int backgroundId) {
        setDefaultLayoutDisPlay(false, false, true, false, false);
        mProgrammLayout.setBackgroundResource(backgroundId);
    }

    /**
     * Switches only inside the program area, between the placeholder icon and the number with its
     * unit; it does not make the area itself visible, so pair it with another program setter.
     */
    public void setProgramDefaultIcon(boolean isDefault) {

        if (isDefault) {
            mProgrammDefaultIcon.setVisibility(VISIBLE);
            mProgrammManager.setVisibility(GONE);
            mProgrammUnit.setVisibility(GONE);
        } else {
            mProgrammDefaultIcon.setVisibility(GONE);
            mProgrammManager.setVisibility(VISIBLE);
            mProgrammUnit.setVisibility(VISIBLE);
        }

    }

    public void setProgramNumber(String programNum) {
        setDefaultLayoutDisPlay(false, false, true, false, false);
        mProgrammManager.setText(programNum);
    }

    public void setProgramUnit(String unit) {
        setDefaultLayoutDisPlay(false, false, true, false, false);
        mProgrammUnit.setText(unit);
    }

    public void setPowerBg(int backgroundId) {
        setDefaultLayoutDisPlay(false, false, false, false, true);
        mPowerManagerLayout.setBackgroundResource(backgroundId);
    }

    /**
     * Shows the power area and colors the number by its parsed value: "15" or "20" is red and "21"
     * is white; anything Integer.valueOf rejects, such as "80%" or null, falls back to white.
     */
    public void setPowerNumber(String powerNum) {
        setDefaultLayoutDisPlay(false, false, false, false, true);
        mPowerManager.setVisibility(VISIBLE);
        mPowerManager.setText(powerNum);
        try {
            int setPowerNum = Integer.valueOf(powerNum).intValue();
            if (setPowerNum <= 20) {
                mPowerManager.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                mPowerManager.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } catch (Exception e) {// 电量值解析失败时使用白色
            mPowerManager.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Displays unit but takes its color from powerText using the same rule and threshold, so
     * passing the value given to setPowerNumber keeps number and unit the same color.
     */
    public void setPowerUnit(String powerText, String unit) {
        setDefaultLayoutDisPlay(false, false, false, false, true);
        mPowerUnit.setVisibility(VISIBLE);
        mPowerUnit.setText(unit);
        try {
            int setPowerNum =Integer.valueOf(powerText).intValue();
            if (setPowerNum <= 20) {
                mPowerUnit.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                mPowerUnit.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } catch (Exception e) {// 电量值解析失败时使用白色
            mPowerUnit.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Hides only the number and the unit; the power area stays visible, and setPowerNumber or
     * setPowerUnit show them again.
     */
    public void setHidePowerInfor() {
        mPowerManager.setVisibility(GONE);
        mPowerUnit.setVisibility(GONE);
    }

    /**
     * color is a resource id resolved through getResources, not a packed ARGB value, and both
     * traffic texts receive it.
     */
    public void setFlowTextColor(int color) {
        setDefaultLayoutDisPlay(false, false, false, true, false);
        mNetTrafficNumber.setTextColor(getResources().getColor(color));
        mNetTrafficUnit.setTextColor(getResources().getColor(color));
    }

    /**
     * Also takes a color resource id; it overrides the red or white chosen by the power setters
     * until one of them runs again.
     */
    public void setPowerTextColor(int color) {
        setDefaultLayoutDisPlay(false, false, false, false, true);
        mPowerManager.setTextColor(getResources().getColor(color));
        mPowerUnit.setTextColor(getResources().getColor(color));
    }

    public void setNetNumberDisplay(String number) {
        setDefaultLayoutDisPlay(false, false, false, true, false);
        mNetTrafficNumber.setText(number);

    }

    /**
     * Also forces the unit visible, undoing an earlier setNetUnitDisplay(false).
     */
    public void setNetUnit(String unit) {
        setDefaultLayoutDisPlay(false, false, false, true, false);
        setNetUnitDisplay(true);
        mNetTrafficUnit.setText(unit);
    }

    /**
     * Touches only the unit's visibility and leaves the traffic area as it is.
     */
    public void setNetUnitDisplay(boolean visable) {
        if (visable)
            mNetTrafficUnit.setVisibility(VISIBLE);
        else mNetTrafficUnit.setVisibility(GONE);
    }

    /**
     * <b>function:</b>设置默认内容显示
     *
     * @param resId
     */
    public void setDefaultIcon(int resId) {
        // Passing all flags false hides every feature area, so the default icon alone fills the
        // tile; the resource goes on the background, not the image.
        setDefaultLayoutDisPlay(false, false, false, false, false);
        mDefaultIcon.setVisibility(VISIBLE);
        mDefaultIcon.setBackgroundResource(resId);
    }

    /**
     * Unlike the resource overload, this leaves the feature areas as they are, so a feature area
     * shown earlier stays visible alongside the icon.
     */
    public void setDefaultIcon(Drawable drawable) {
        mDefaultIcon.setVisibility(LinearLayout.VISIBLE);
        mDefaultIcon.setBackgroundDrawable(drawable);
    }

    /**
     * <b>function:</b>设置右上角文字
     *
     * @param text
     */
    public void setRightCornerText(String text) {
        // Nothing in this class hides the corner text again; callers can do so through
        // getRightCornerText.
        mRightContentText.setVisibility(VISIBLE);
        mRightContentText.setText(text);
    }

    /**
     * <b>function:</b>设置layerOne显示的文字内容
     *
     * @param text
     */
    public void setLayerOneText(String text) {
        // The layer-one setters show layer one directly without setLayerLayoutDisplay, so the
        // other layers and the layer backgrounds keep their previous state.
        mLayerOneLayout.setVisibility(VISIBLE);
        mLayerOneText.setText(text);
    }

    /**
     * <b>function:</b>设置layerOne显示的数字内容
     *
     * @param number
     */
    public void setLayerOneNumber(String number) {
        // Unlike the text setter, this also forces the number view itself visible.
        mLayerOneLayout.setVisibility(VISIBLE);
        mLayerOneNumber.setVisibility(VISIBLE);
        mLayerOneNumber.setText(number);
    }

    /**
     * <b>function:</b>设置layerOne的icon显示
     *
     * @param resId
     */
    public void setLayerOneIcon(int resId) {
        mLayerOneLayout.setVisibility(VISIBLE);
        mLayerOneIcon.setBackgroundResource(resId);
    }

    /**
     * <b>function:</b>设置layerTwo的图标显示
     *
     * @param bgId
     */
    public void setLayerTwoTopIcon(int bgId) {
        // The layer-two top setters hide layer one and show the top row; layer two's background
        // and default text are updated only by setLayerLayoutDisplay.
        mLayerOneLayout.setVisibility(GONE);
        mLayerTwoTopLayout.setVisibility(VISIBLE);
        mLayerTwoTopIcon.setBackgroundResource(bgId);
    }

    /**
     * <b>function:</b>设置layerTwo的图标文字内容
     *
     * @param text
     */
    public void setLayerTwoTopText(String text) {
        mLayerOneLayout.setVisibility(GONE);
        mLayerTwoTopLayout.setVisibility(VISIBLE);
        mLayerTwoTopNumber.setText(text);
    }

    /**
     * <b>function:</b>设置layerTwo的图标显示
     *
     * @param bgId
     */
    public void setLayerTwoBottomIcon(int bgId) {
        // The bottom setters hide layer one but do not make the bottom row visible; call
        // setLayerLayoutDisplay with showBottomTwo true for that.
        mLayerOneLayout.setVisibility(GONE);
        mLayerTwoBottomIcon.setBackgroundResource(bgId);
    }

    /**
     * <b>function:</b>设置layerTwo的图标文字内容
     *
     * @param text
     */
    public void setLayerTwoBottomText(String text) {
        mLayerOneLayout.setVisibility(GONE);
        mLayerTwoBottomNumber.setText(text);
    }

    /**
     * <b>function:</b>设置内容显示切换
     *
     * @param text
     */
    public void setLayerTwoDefautText(String text) {
        // Shows only the top row of layer two, which by setLayerLayoutDisplay's rule also makes
        // the default text visible, then sets that text.
        setLayerLayoutDisplay(false, false, true, false);
        mLayerTwoDefautText.setText(text);
    }

    /**
     * <b>function:</b>显示设置Layer的View的显示和隐藏
     *
     * @param showDefaultLayout 默认layer的显示情况
     * @param showLayerOne      layer--1的显示情况
     * @param showTopTwo        layer--top--2的显示情况
     * @param showBottomTwo     layer--bottom--2的显示情况
     */
    public void setLayerLayoutDisplay(boolean showDefaultLayout, boolean showLayerOne,
                                      boolean showTopTwo, boolean showBottomTwo) {
        // Stops any animation still set on the four layers before their visibility is changed.
        mDefaultLayout.clearAnimation();
        mLayerOneLayout.clearAnimation();
        mLayerTwoTopLayout.clearAnimation();
        mLayerTwoBottomLayout.clearAnimation();

        // 一层layer
        if (showDefaultLayout) {
            mDefaultLayout.setVisibility(VISIBLE);
        } else {
            mDefaultLayout.setVisibility(GONE);
        }

        // 二层layer
        if (showLayerOne) {
            mLayerOneLayout.setVisibility(VISIBLE);
        } else {
            mLayerOneLayout.setVisibility(GONE);
        }

        // 三层两个layer
        if (showTopTwo) {
            mLayerTwoTopLayout.setVisibility(VISIBLE);
        } else {
            mLayerTwoTopLayout.setVisibility(GONE);
        }
        if (showBottomTwo) {
            mLayerTwoBottomLayout.setVisibility(VISIBLE);
        } else {
            mLayerTwoBottomLayout.setVisibility(GONE);
        }

        // 根据显示内容来切换背景
        if (showLayerOne) {
            mLayerOneLayout.setBackgroundResource(R.drawable.disk_bg_pressed);
        } else {
            mLayerOneLayout.setBackgroundResource(R.color.transparent_black);
        }

        // 三层空间
        // 两个条件，以及一个条件
        if (showTopTwo || (showTopTwo && showBottomTwo)) {
            if (showTopTwo && showBottomTwo) {
                mLayerTwoDefautText.setVisibility(GONE);
            } else {
                mLayerTwoDefautText.setVisibility(VISIBLE);
            }
            mLayerTwoLayout.setBackgroundResource(R.drawable.disk_bg_pressed);
        } else {
            mLayerTwoDefautText.setVisibility(GONE);
            mLayerTwoLayout.setBackgroundResource(R.color.transparent_black);
        }
    }

    /**
     * <b>function:</b>隐藏默认图标，并按参数显示或隐藏各功能布局
     */
    public void setDefaultLayoutDisPlay(boolean Exam, boolean accelerate, boolean program, boolean flow, boolean power) {
        // The default icon is hidden on every call, and only setDefaultIcon shows it again. Each
        // flag maps to one area, true showing and false hiding it, so passing a single true keeps
        // the areas exclusive.
        mDefaultIcon.setVisibility(GONE);
        if (Exam) {
            mPhoneExamLayout.setVisibility(VISIBLE);
        } else {
            mPhoneExamLayout.setVisibility(GONE);
        }
        if (accelerate) {
            mPhoneAccelerateLayout.setVisibility(VISIBLE);
        } else {
            mPhoneAccelerateLayout.setVisibility(GONE);
        }
        if (program) {
            mProgrammLayout.setVisibility(VISIBLE);
        } else {
            mProgrammLayout.setVisibility(GONE);
        }
        if (flow) {
            mNetTrafficLayout.setVisibility(VISIBLE);
        } else {
            mNetTrafficLayout.setVisibility(GONE);
        }
        if (power) {
            mPowerManagerLayout.setVisibility(VISIBLE);
        } else {
            mPowerManagerLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the traffic area and picks its artwork: false gives the white ball on the progress-bar
     * background, true the normal ball. The ball's drawable is replaced, so call
     * setMemoryPercentage again afterwards to restore the fill; the new drawable must also be a
     * ClipDrawable for that call to work.
     */
    public void setNetTrafficSecondLayout(boolean show) {
        setDefaultLayoutDisPlay(false, false, false, true, false);
        if (!show){
            mNetTrafficSecondBackground.setBackgroundResource(R.drawable.assist_ani_progressbar_bg);
            mNetTrafficBall.setImageResource(R.drawable.net_traffic_white_ball_xml);
        }else {
            mNetTrafficSecondBackground.setBackgroundResource(R.drawable.net_traffic);
            mNetTrafficBall.setImageResource(R.drawable.net_traffic_ball_xml);
        }
    }

    public ImageView getNewIcon() {
        // Resets the background to the new badge on every call, replacing an award badge set by
        // setAwardIcon, and leaves visibility unchanged.
        mRightNewIcon.setBackgroundResource(R.drawable.disk_new);
        return mRightNewIcon;
    }

    public void setAwardIcon() {
        // Reuses the same corner view as the new badge, so the two badges cannot show at once.
        mRightNewIcon.setBackgroundResource(R.drawable.disk_award);
        mRightNewIcon.setVisibility(VISIBLE);
    }

    public ImageView getDotIcon() {
        return mRightDotIcon;
    }

    public TextView getRightCornerText() {
        return mRightContentText;
    }
}
