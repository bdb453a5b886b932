package com.qihoo360.mobilesafe.ui.toolbox.scanfee;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ConfirmCallback;
import unnamed.NetmgrPrefs;
import unnamed.NumberDataLoader;
import unnamed.OwnershipSelectListener;
import unnamed.ScanFeeCheckTask;

/**
 * SIM ownership: the SIM's operator, brand, province and city, which the SMS query codes and the
 * analysis of the carrier's replies depend on, and the operator and category of value-added
 * services. Operator and brand are picked in a select dialog (types 10 to 13); Save stores the
 * ownership and fetches the SMS query codes for it.
 */
public class SIMOwnershipSetting extends PadScrollActivity implements View.OnClickListener, DialogInterface.OnClickListener,
        AdapterView.OnItemSelectedListener {

    private final ConfirmCallback confirmCallback = new OwnershipSelectListener(this);
    private AlertDialog selectDialog;
    private int selectType;
    private String operator, category, vasOperator, vasCategory;
    private List<String> vasCategories;
    private TextView operatorText, categoryText, vasOperatorText, vasCategoryText;
    private Spinner provinceSpinner, citySpinner;
    private String shownProvince;

    public static AlertDialog getSelectDialog(SIMOwnershipSetting s) { return s.selectDialog; }
    public static int getSelectType(SIMOwnershipSetting s) { return s.selectType; }
    public static String getOperator(SIMOwnershipSetting s) { return s.operator; }
    public static void setOperator(SIMOwnershipSetting s, String v) { s.operator = v; }
    public static String getCategory(SIMOwnershipSetting s) { return s.category; }
    public static void setCategory(SIMOwnershipSetting s, String v) { s.category = v; }
    public static String getVasOperator(SIMOwnershipSetting s) { return s.vasOperator; }
    public static void setVasOperator(SIMOwnershipSetting s, String v) { s.vasOperator = v; }
    public static String getVasCategory(SIMOwnershipSetting s) { return s.vasCategory; }
    public static void setVasCategory(SIMOwnershipSetting s, String v) { s.vasCategory = v; }
    public static List<String> getVasCategories(SIMOwnershipSetting s) { return s.vasCategories; }
    public static void setVasCategories(SIMOwnershipSetting s, List<String> v) { s.vasCategories = v; }
    public static TextView getOperatorText(SIMOwnershipSetting s) { return s.operatorText; }
    public static TextView getCategoryText(SIMOwnershipSetting s) { return s.categoryText; }
    public static TextView getVasOperatorText(SIMOwnershipSetting s) { return s.vasOperatorText; }
    public static TextView getVasCategoryText(SIMOwnershipSetting s) { return s.vasCategoryText; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanfee_sim_ownership);
        addTitle((ViewGroup) findViewById(R.id.id_own_root), getString(R.string.netmgr_own_title));
        setTitle(getString(R.string.netmgr_own_title));
        operatorText = (TextView) findViewById(R.id.id_own_operator);
        categoryText = (TextView) findViewById(R.id.id_own_category);
        vasOperatorText = (TextView) findViewById(R.id.id_own_vas_operator);
        vasCategoryText = (TextView) findViewById(R.id.id_own_vas_category);
        provinceSpinner = (Spinner) findViewById(R.id.id_own_province);
        citySpinner = (Spinner) findViewById(R.id.id_own_city);
        String[] operators = getResources().getStringArray(R.array.entries_operator);
        operator = valueOr(NetmgrPrefs.getSimOwnershipOperator(this), operators[0]);
        category = valueOr(NetmgrPrefs.getSimOwnershipCategory(this), categoriesOf(operator).get(0));
        vasOperator = operator;
        vasCategories = categoriesOf(operator);
        vasCategory = vasCategories.get(0);
        operatorText.setText(operator);
        categoryText.setText(category);
        vasOperatorText.setText(vasOperator);
        vasCategoryText.setText(vasCategory);
        for (View v : new View[] {operatorText, categoryText, vasOperatorText, vasCategoryText, findViewById(R.id.id_own_save)})
            v.setOnClickListener(this);

        NumberDataLoader.loadCategories(this);
        provinceSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, NumberDataLoader.categoryKeys));
        int province = NumberDataLoader.categoryKeys.indexOf(NetmgrPrefs.getSimOwnershipProvince(this));
        provinceSpinner.setSelection(Math.max(0, province), false);
        showCities(Math.max(0, province));
        List<String> cities = NumberDataLoader.categoryItems.get(NumberDataLoader.categoryKeys.get(Math.max(0, province)));
        citySpinner.setSelection(Math.max(0, cities.indexOf(NetmgrPrefs.getSimOwnershipCity(this))), false);
        provinceSpinner.setOnItemSelectedListener(this);
    }

    /** A province picked shows its cities; the first is taken unless one is picked. */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!NumberDataLoader.categoryKeys.get(position).equals(shownProvince))
            showCities(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private static String valueOr(String value, String fallback) {
        return value == null ? fallback : value;
    }

    private void showCities(int province) {
        shownProvince = NumberDataLoader.categoryKeys.get(province);
        citySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                NumberDataLoader.categoryItems.get(NumberDataLoader.categoryKeys.get(province))));
    }

    /** Brands of an operator, in the order of entries_operator; the third has only its own name. */
    private List<String> categoriesOf(String op) {
        int pos = Arrays.asList(getResources().getStringArray(R.array.entries_operator)).indexOf(op);
        if (pos == 0)
            return Arrays.asList(getResources().getStringArray(R.array.entries_category_chinamobile));
        if (pos == 1)
            return Arrays.asList(getResources().getStringArray(R.array.entries_category_chinaunicom));
        return new ArrayList<String>(Arrays.asList(op));
    }

    private void showSelect(int type, List<String> items, String current) {
        selectType = type;
        selectDialog = new AlertDialog.Builder(this)
                .setSingleChoiceItems(items.toArray(new String[0]), Math.max(0, items.indexOf(current)), null)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        confirmCallback.applySelection(which == DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    public void onClick(View v) {
        List<String> operators = Arrays.asList(getResources().getStringArray(R.array.entries_operator));
        if (v == operatorText)
            showSelect(10, operators, operator);
        else if (v == categoryText)
            showSelect(11, categoriesOf(operator), category);
        else if (v == vasOperatorText)
            showSelect(12, operators, vasOperator);
        else if (v == vasCategoryText)
            showSelect(13, vasCategories, vasCategory);
        else
            save();
    }

    private void save() {
        String province = (String) provinceSpinner.getSelectedItem();
        String city = (String) citySpinner.getSelectedItem();
        NetmgrPrefs.setSimOwnershipOperator(this, operator);
        NetmgrPrefs.setSimOwnershipCategory(this, category);
        NetmgrPrefs.setSimOwnershipProvince(this, province);
        NetmgrPrefs.setSimOwnershipCity(this, city);
        NetmgrPrefs.setSimOwnershipOperatorForSim(this, operator, 0);
        NetmgrPrefs.setSimOwnershipCategoryForSim(this, category, 0);
        NetmgrPrefs.setSimOwnershipProvinceForSim(this, province, 0);
        NetmgrPrefs.setSimOwnershipCityForSim(this, city, 0);
        new ScanFeeCheckTask(this, null, 0).execute(operator, category, province, city);
        finish();
    }
}
