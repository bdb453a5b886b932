package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe.setting.view.SettingMainHelpContentPage;
import com.qihoo360.mobilesafe_mobilepad.R;

public class HelpPageAdapter extends BaseAdapter{
	private LayoutInflater	inflater;
	final SettingMainHelpContentPage page;
	private int count;
	private int icons[];
	private int names[];
	private int helps[];
	public HelpPageAdapter(SettingMainHelpContentPage helpPage) {
		super();
		page = helpPage;
		inflater = LayoutInflater.from(SettingMainHelpContentPage.getPageContext(page));
		if (GlobalConfig.getInstance(SettingMainHelpContentPage.getPageContext(page)).isPowerEnabled())
		{
		    count = 7;
		    icons = (new int[] {
		        R.drawable.settings_help_exam, R.drawable.settings_help_sysclear, R.drawable.settings_help_malware, R.drawable.settings_help_appmgr, R.drawable.settings_help_pwlc, R.drawable.settings_help_netmonitor, R.drawable.settings_help_detection
		    });
		    names = (new int[] {
		        R.string.modul_system_exam, R.string.modul_system_clear, R.string.modul_malware, R.string.modul_software_mgr, R.string.modul_power_ctl, R.string.modul_net_moniter, R.string.modul_system_detection
		    });
		    helps = (new int[] {
		        R.string.setting_help_exam, R.string.setting_help_sysclear, R.string.setting_help_malware, R.string.setting_help_software_mgr, R.string.setting_help_power_ctl, R.string.setting_help_netmonitor, R.string.setting_help_detection
		    });
		} else
		{
			count = 6;
			icons = (new int[] {
		        R.drawable.settings_help_exam, R.drawable.settings_help_sysclear, R.drawable.settings_help_malware, R.drawable.settings_help_appmgr, R.drawable.settings_help_netmonitor, R.drawable.settings_help_detection
		    });
			names = (new int[] {
					R.string.modul_system_exam, R.string.modul_system_clear, R.string.modul_malware, R.string.modul_software_mgr, R.string.modul_net_moniter, R.string.modul_system_detection
			});
			helps = (new int[] {
					R.string.setting_help_exam, R.string.setting_help_sysclear, R.string.setting_help_malware, R.string.setting_help_software_mgr, R.string.setting_help_netmonitor, R.string.setting_help_detection
			});
		}
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return (long)i;
	}

	public View getView(int i, View view, ViewGroup parent) {
		HelpViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.settings_help_switch_page_list_item, null);
			holder = new HelpViewHolder(this);
			holder.container = (LinearLayout)view.findViewById(R.id.settings_help_list_item);
			holder.icon = (ImageView)view.findViewById(R.id.settings_help_module_icon);
			holder.name = (TextView)view.findViewById(R.id.settings_help_module_name);
			holder.help = (TextView)view.findViewById(R.id.settings_help_module_help);
			view.setTag(holder);
		} else {
			holder = (HelpViewHolder)view.getTag();
		}
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, SettingMainHelpContentPage.getListView(page).getHeight() / 4 + 20);
		holder.container.setLayoutParams(layoutParams);
		holder.icon.setImageDrawable(SettingMainHelpContentPage.getPageContext(page).getResources().getDrawable(icons[i]));
		holder.name.setText(names[i]);
		holder.help.setText(helps[i]);
		if (!GlobalConfig.getInstance(SettingMainHelpContentPage.getPageContext(page)).isRootEnabled()) {
			if (i == 0) {
				holder.help.setText(SettingMainHelpContentPage.getPageContext(page).getString(R.string.setting_help_exam_noroot));
			}
			if (i == 1) {
				holder.help.setText(SettingMainHelpContentPage.getPageContext(page).getString(R.string.setting_help_sysclear_noroot));
			}
		}
		if (GlobalConfig.getInstance(SettingMainHelpContentPage.getPageContext(page)).getCid() == BuildCodes.getPatchCode() 
				|| GlobalConfig.getInstance(SettingMainHelpContentPage.getPageContext(page)).getCid() == BuildCodes.getVersionCode()
				|| GlobalConfig.getInstance(SettingMainHelpContentPage.getPageContext(page)).getCid() == BuildCodes.getChannelCode()) {
			if (i == 3) {
				holder.help.setText(SettingMainHelpContentPage.getPageContext(page).getString(R.string.setting_help_software_mgr1));
			}
			if(helps[i] == R.string.setting_help_netmonitor){
				holder.help.setText(SettingMainHelpContentPage.getPageContext(page).getString(R.string.setting_help_netmonitor1));
			}
		}
		return view;
	}
}
