/*
 * Applies the row checked in the setting screen's selection dialog, but only when that dialog
 * exists and the user confirmed. The select type decides which field changes. Types 10 and 12
 * choose an operator and then reset the category that depends on it. Types 11 and 13 set a
 * category directly. Each branch writes through the setting's static setters and then refreshes
 * the matching text views.
 */
package unnamed;

import com.qihoo360.mobilesafe.ui.toolbox.scanfee.SIMOwnershipSetting;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.Arrays;
import java.util.List;

public class OwnershipSelectListener implements ConfirmCallback
{
    final SIMOwnershipSetting setting;
    
    public OwnershipSelectListener(SIMOwnershipSetting setting)
    {
        this.setting = setting;
    }
    
    @Override
	public void applySelection(boolean applySelection)
	{
		int pos = 0;
		if (null != SIMOwnershipSetting.getSelectDialog(setting) && applySelection)
		{
			// If no row is checked this is -1, and ListView's getItemAtPosition then returns null
			// for the value stored below.
			pos = SIMOwnershipSetting.getSelectDialog(setting).getListView().getCheckedItemPosition();
			
			switch(SIMOwnershipSetting.getSelectType(setting))
			{
				case 10:
                    SIMOwnershipSetting.setOperator(setting, (String) SIMOwnershipSetting.getSelectDialog(setting).getListView().getItemAtPosition(pos));
                    // 运营商选择之后，刷新一次归属品牌的数据
                    List<String> data = NumberDataLoader.categoryItems.get(SIMOwnershipSetting.getOperator(setting));
                    // categoryItems maps an operator to its category list, and the first entry
                    // becomes the default category; with no list or an empty one, the operator
                    // string itself is stored as the category.
                    if (data != null && data.size() > 0)
                    {
                        SIMOwnershipSetting.setCategory(setting, data.get(0));
                    }
                    else
                    {
                        SIMOwnershipSetting.setCategory(setting, SIMOwnershipSetting.getOperator(setting));
                    }
                    
                    // Both labels are refreshed because picking an operator also replaced the
                    // category.
                    SIMOwnershipSetting.getOperatorText(setting).setText(SIMOwnershipSetting.getOperator(setting));
                    SIMOwnershipSetting.getCategoryText(setting).setText(SIMOwnershipSetting.getCategory(setting));
					break;
				case 11:
                    SIMOwnershipSetting.setCategory(setting, (String) SIMOwnershipSetting.getSelectDialog(setting).getListView().getItemAtPosition(pos));
                    SIMOwnershipSetting.getCategoryText(setting).setText(SIMOwnershipSetting.getCategory(setting));
					break;
				case 12:
                    SIMOwnershipSetting.setVasOperator(setting,(String)
                            SIMOwnershipSetting.getSelectDialog(setting).getListView().getItemAtPosition(pos));
					
					// The category list is chosen by position: 0 and 1 load their own resource
					// arrays, 2 uses a one-item list holding the operator name, and any other
					// position keeps the previous list.
					if (pos == 0)//中国移动
					{
                        SIMOwnershipSetting.setVasCategories(setting, Arrays
                                        .asList(setting.getResources().getStringArray(
                                                R.array.entries_category_chinamobile)));
					}
					else if(pos == 1)//中国联通
					{
                        SIMOwnershipSetting.setVasCategories(setting, Arrays
                                        .asList(setting.getResources().getStringArray(R.array.entries_category_chinaunicom)));
					}
					else if(pos == 2)//中国电信
					{
                        SIMOwnershipSetting.setVasCategories(setting,Arrays.asList(SIMOwnershipSetting.getVasOperator(setting)));
					}
					
                    // The first entry becomes the default category; a null or empty list falls
                    // back to the operator name, as case 10 does.
                    if (SIMOwnershipSetting.getVasCategories(setting) != null && SIMOwnershipSetting.getVasCategories(setting).size() > 0)
                        SIMOwnershipSetting.setVasCategory(setting, SIMOwnershipSetting.getVasCategories(setting).get(0));
					else
                        SIMOwnershipSetting.setVasCategory(setting, SIMOwnershipSetting.getVasOperator(setting));
					
                    SIMOwnershipSetting.getVasOperatorText(setting).setText(SIMOwnershipSetting.getVasOperator(setting));
                    SIMOwnershipSetting.getVasCategoryText(setting).setText(SIMOwnershipSetting.getVasCategory(setting));
					break;
				case 13:
                    // Only the category changes here, so only its label is refreshed.
                    SIMOwnershipSetting.setVasCategory(setting, (String) SIMOwnershipSetting.getSelectDialog(setting).getListView().getItemAtPosition(pos));
                    SIMOwnershipSetting.getVasCategoryText(setting).setText(SIMOwnershipSetting.getVasCategory(setting));
					break;
				default :
                	break;
			}
		}
	}
}
