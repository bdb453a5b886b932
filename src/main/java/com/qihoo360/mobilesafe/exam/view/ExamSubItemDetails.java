/*
 * Shows check results as rows in five list views, each backed by its own item list and adapter
 * created once in the constructor. addResult turns a TaskResult into rows chosen by its id: ids 1
 * to 4 go to the safe list, 5 and 6 to memory, and 7 to cache. Id 8 goes to the malware list or,
 * for a cloud result, to the cloud list. replaceResult later rewrites those rows: by fixed
 * position for ids 1 to 7, and by clearing and refilling the malware list for id 8. Each change to
 * an item list is followed by notifyDataSetChanged on that list's adapter.
 */
package com.qihoo360.mobilesafe.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AutoCloudScanResult;
import unnamed.AutoUpdateResult;
import unnamed.CacheSizeResult;
import unnamed.CheckMalwareResult;
import unnamed.CloudScanCountResult;
import unnamed.ExamSubItemAdapter;
import unnamed.ExamSubItemInfo;
import unnamed.LauncherScanResult;
import unnamed.RealtimeMonitorResult;
import unnamed.SafeServiceResult;
import unnamed.TaskResult;

public class ExamSubItemDetails extends LinearLayout {

    /**
     * The five list views show, in order, the safe, memory, cache, malware and cloud rows;
     * initAdapters pairs them with adapters by this order.
     */
    private ListView detailList1;
    private ListView detailList2;
    private ListView detailList3;
    private ListView detailList4;
    private ListView detailList5;

    /**
     * One adapter per list; every ExamSubItemInfo is built with the adapter of the list that will
     * hold it.
     */
    private ExamSubItemAdapter safeAdapter;
    private ExamSubItemAdapter memoryAdapter;
    private ExamSubItemAdapter cacheAdapter;
    private ExamSubItemAdapter malwareAdapter;
    private ExamSubItemAdapter cloudAdapter;

    /**
     * Each list is handed to its adapter in initAdapters and is edited in place afterwards,
     * followed by notifyDataSetChanged on that adapter.
     */
    private List safeItems;
    private List memoryItems;
    private List cacheItems;
    private List malwareItems;
    private List cloudItems;
    private Context context;

    public ExamSubItemDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before inflating because inflate and every later getString call read this field.
        this.context = context;
        inflate(this.context, R.layout.exam_sub_item_details, this);
        
        // initViews needs the inflated layout, and initAdapters needs the list views that
        // initViews finds. Swapping the two calls would call setAdapter on null fields.
        initViews();
        initAdapters();

    }

    private void initViews() {

        // If the layout lacks one of these ids, findViewById returns null and initAdapters fails
        // on setAdapter.
        detailList1 = (ListView) findViewById(R.id.exam_sub_item_detail_1);
        detailList2 = (ListView) findViewById(R.id.exam_sub_item_detail_2);
        detailList3 = (ListView) findViewById(R.id.exam_sub_item_detail_3);
        detailList4 = (ListView) findViewById(R.id.exam_sub_item_detail_4);
        detailList5 = (ListView) findViewById(R.id.exam_sub_item_detail_5);
    }

    private void initAdapters() {
        // The lists start empty, so no rows show until addResult appends them.
        safeItems = new ArrayList();
        memoryItems = new ArrayList();
        cacheItems = new ArrayList();
        malwareItems = new ArrayList();
        cloudItems = new ArrayList();

        safeAdapter = new ExamSubItemAdapter(this, context, safeItems);
        memoryAdapter = new ExamSubItemAdapter(this, context, memoryItems);
        cacheAdapter = new ExamSubItemAdapter(this, context, cacheItems);
        malwareAdapter = new ExamSubItemAdapter(this, context, malwareItems);
        cloudAdapter = new ExamSubItemAdapter(this, context, cloudItems);
        
        detailList1.setAdapter(safeAdapter);
        detailList2.setAdapter(memoryAdapter);
        detailList3.setAdapter(cacheAdapter);
        detailList4.setAdapter(malwareAdapter);
        detailList5.setAdapter(cloudAdapter);
    }

    /**
     * Each call appends rows, so two results with the same id give duplicate rows rather than
     * replacing the first. The id decides which concrete class the result is cast to, so an object
     * of another class under that id throws ClassCastException. Ids outside 1 to 8 are ignored.
     */
    public void addResult(TaskResult result) {
        int id = result.getId();
        switch (id) {
            case 1: {
                // The row is bound to the adapter of the list it is added to.
                ExamSubItemInfo info = new ExamSubItemInfo(safeAdapter);
                SafeServiceResult safeServiceResult = (SafeServiceResult) result;
                // isEnabled alone picks the ok or not-ok icon and text; the safe-list rows carry
                // no numbers.
                if (safeServiceResult.isEnabled()) {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_safemangeservice_ok);
                } else {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_safemangeservice_not_ok);
                }
                safeItems.add(info);
                safeAdapter.notifyDataSetChanged();
                break;
            }
            // Ids 2 to 4 follow the same pattern as id 1. The order in which ids 1 to 4 arrive
            // fixes their positions in the safe list, and replaceResult relies on those positions.
            case 2: {
                ExamSubItemInfo info = new ExamSubItemInfo(safeAdapter);
                AutoUpdateResult autoUpdateResult = (AutoUpdateResult) result;
                if (autoUpdateResult.isEnabled()) {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_auto_update_virus_db_ok);
                } else {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_auto_update_virus_db_not_ok);
                }
                safeItems.add(info);
                safeAdapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                ExamSubItemInfo info = new ExamSubItemInfo(safeAdapter);
                RealtimeMonitorResult monitorResult = (RealtimeMonitorResult) result;
                if (monitorResult.isEnabled()) {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_packageinstallationmoniterservice_ok);
                } else {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_packageinstallationmoniterservice_not_ok);
                }
                safeItems.add(info);
                safeAdapter.notifyDataSetChanged();
                break;
            }
            case 4: {
                ExamSubItemInfo info = new ExamSubItemInfo(safeAdapter);
                AutoCloudScanResult scanResult = (AutoCloudScanResult) result;
                if (scanResult.isEnabled()) {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_auto_cloud_scan_ok);
                } else {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_auto_cloud_scan_not_ok);
                }
                safeItems.add(info);
                safeAdapter.notifyDataSetChanged();
                break;
            }
            // The memory list gets the id 5 and id 6 rows; only their not-ok texts are formatted,
            // here with getCount.
            case 5: {
                ExamSubItemInfo info = new ExamSubItemInfo(memoryAdapter);
                LauncherScanResult launcherResult = (LauncherScanResult) result;
                if (launcherResult.isEnabled()) {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_memory_usage_ok);
                } else {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_memory_usage_not_ok, launcherResult.getCount());
                }
                memoryItems.add(info);
                memoryAdapter.notifyDataSetChanged();
                break;
            }
            case 6: {
                ExamSubItemInfo info = new ExamSubItemInfo(memoryAdapter);
                CloudScanCountResult cloudScanCountResult = (CloudScanCountResult) result;
                if (cloudScanCountResult.isEnabled()) {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_auto_start_application_ok);
                } else {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_auto_start_application_not_ok,
                            cloudScanCountResult.getCount());
                }
                memoryItems.add(info);
                memoryAdapter.notifyDataSetChanged();
                break;
            }
            // The cache list gets a single row; its not-ok text is formatted with getSizeText.
            case 7: {
                ExamSubItemInfo info = new ExamSubItemInfo(cacheAdapter);
                CacheSizeResult cacheSizeResult = (CacheSizeResult) result;
                if (cacheSizeResult.isEnabled()) {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_cache_file_ok);
                } else {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_cache_file_not_ok,
                            cacheSizeResult.getSizeText());
                }
                cacheItems.add(info);
                cacheAdapter.notifyDataSetChanged();
                break;
            }
            case 8: {
                CheckMalwareResult checkMalwareResult = (CheckMalwareResult) result;
                // A non-cloud result only appends malware rows. It never touches the cloud list
                // and never clears earlier malware rows.
                if (!checkMalwareResult.isCloud()) {
                    ExamSubItemInfo danger = new ExamSubItemInfo(malwareAdapter);
                    // Both rows are built up front, but only the ones the chosen branch fills are
                    // added.
                    ExamSubItemInfo smstrojan = new ExamSubItemInfo(malwareAdapter);
                    // countByType fills a four-slot array; this path reads only slots 0 and 1, the
                    // counts formatted into the danger and trojan texts.
                    int[] count = new int[4];
                    checkMalwareResult.countByType(count);
                    // The four branches split on whether count[0] and count[1] are zero. For
                    // example, counts {2, 0} add one danger row showing 2, while counts {1, 3}
                    // fall to the last branch and add a danger row with 1 and a trojan row with 3.
                    if (count[0] == 0 && count[1] == 0) {
                        danger.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                        danger.name = context.getString(R.string.exam_sub_item_detail_malware_ok);
                        malwareItems.add(danger);
                        malwareAdapter.notifyDataSetChanged();
                    } else if (count[0] > 0 && count[1] == 0) {
                        danger.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                        danger.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_danger,
                                count[0]);
                        malwareItems.add(danger);
                        malwareAdapter.notifyDataSetChanged();
                    } else if (count[0] == 0 && count[1] > 0) {
                        smstrojan.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                        smstrojan.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_trojan,
                                count[1]);
                        // Only the trojan row is added here; the unused danger row is dropped.
                        malwareItems.add(smstrojan);
                        malwareAdapter.notifyDataSetChanged();
                    } else {
                        danger.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                        danger.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_danger,
                                count[0]);
                        smstrojan.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                        smstrojan.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_trojan,
                                count[1]);
                        malwareItems.add(danger);
                        malwareItems.add(smstrojan);
                        // A single refresh covers both rows added above.
                        malwareAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The cloud row is appended whether or not the scan was done. Only the
                    // done case with a non-null list also rewrites the malware rows.
                    ExamSubItemInfo info = new ExamSubItemInfo(cloudAdapter);
                    if (checkMalwareResult.isEnabled()) {
                        info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                        info.name = context.getString(R.string.exam_sub_item_detail_cloud_scan_ok);
                        
                        if (checkMalwareResult.getList() != null) {
                            ExamSubItemInfo danger = new ExamSubItemInfo(malwareAdapter);
                            ExamSubItemInfo smstrojan = new ExamSubItemInfo(malwareAdapter);
                            // The counts are read exactly as on the non-cloud path.
                            int[] count = new int[4];
                            checkMalwareResult.countByType(count);
                            if (count[0] == 0 && count[1] == 0) {
                                danger.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                                danger.name = context.getString(R.string.exam_sub_item_detail_malware_ok);
                                // Clearing first makes the cloud counts replace any rows the
                                // non-cloud path appended. A local danger row followed by cloud
                                // counts {0, 0} leaves a single ok row.
                                malwareItems.clear();
                                malwareItems.add(danger);
                                malwareAdapter.notifyDataSetChanged();
                            } else if (count[0] > 0
                                    && count[1] == 0) {
                                danger.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                                danger.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_danger,
                                        count[0]);
                                malwareItems.clear();
                                malwareItems.add(danger);
                                malwareAdapter.notifyDataSetChanged();
                            } else if (count[0] == 0
                                    && count[1] > 0) {
                                smstrojan.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                                smstrojan.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_trojan,
                                        count[1]);
                                malwareItems.clear();
                                malwareItems.add(smstrojan);
                                malwareAdapter.notifyDataSetChanged();
                            } else {
                                danger.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                                danger.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_danger,
                                        count[0]);
                                smstrojan.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                                smstrojan.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_trojan,
                                        count[1]);
                                malwareItems.clear();
                                malwareItems.add(danger);
                                malwareItems.add(smstrojan);
                                malwareAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A cloud scan off or not done shows the info icon rather than the not-ok one,
                        // and the malware rows keep their previous content.
                        info.icon = getResources().getDrawable(R.drawable.exam_result_info);
                        info.name = context.getString(R.string.exam_sub_item_detail_cloud_scan_not_ok);
                    }
                    cloudItems.add(info);
                    cloudAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Overwrites rows that addResult created, so it must run after them: set on a position the
     * list does not yet have throws IndexOutOfBoundsException. Ids 1 to 4 always write the ok row
     * without reading or casting the result. Ids 5 to 7 choose between two texts from isEnabled,
     * and ids outside 1 to 8 change nothing.
     */
    public void replaceResult(TaskResult result) {
        int id = result.getId();
        switch (id) {
            case 1: {
                ExamSubItemInfo info = new ExamSubItemInfo(safeAdapter);
                info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                info.name = context.getString(R.string.exam_sub_item_detail_safemangeservice_ok);
                // Position 0 holds the id 1 row only if id 1 was the first result added to the
                // safe list. Ids 2, 3 and 4 map to positions 1, 2 and 3 the same way.
                safeItems.set(0, info);
                safeAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                ExamSubItemInfo info = new ExamSubItemInfo(safeAdapter);
                info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                info.name = context.getString(R.string.exam_sub_item_detail_auto_update_virus_db_ok);
                safeItems.set(1, info);
                safeAdapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                ExamSubItemInfo info = new ExamSubItemInfo(safeAdapter);
                info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                info.name = context.getString(R.string.exam_sub_item_detail_packageinstallationmoniterservice_ok);
                safeItems.set(2, info);
                safeAdapter.notifyDataSetChanged();
                break;
            }
            case 4: {
                ExamSubItemInfo info = new ExamSubItemInfo(safeAdapter);
                info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                info.name = context.getString(R.string.exam_sub_item_detail_auto_cloud_scan_ok);
                safeItems.set(3, info);
                safeAdapter.notifyDataSetChanged();
                break;
            }
            case 5: {
                ExamSubItemInfo info = new ExamSubItemInfo(memoryAdapter);
                LauncherScanResult launcherResult = (LauncherScanResult) result;
                if (launcherResult.isEnabled()) {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    // Unlike addResult, here the ok text carries the number (getSizeText) and the
                    // not-ok text has none.
                    info.name = context.getString(R.string.exam_sub_item_detail_memory_usage_repair_ok,
                            launcherResult.getSizeText());
                } else {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_memory_usage_repair_failed);
                }
                // Positions 0 and 1 of the memory list assume id 5 was added before id 6.
                memoryItems.set(0, info);
                memoryAdapter.notifyDataSetChanged();
                break;
            }
            case 6: {
                ExamSubItemInfo info = new ExamSubItemInfo(memoryAdapter);
                CloudScanCountResult cloudScanCountResult = (CloudScanCountResult) result;
                if (cloudScanCountResult.isEnabled()) {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_auto_start_application_repair_ok,
                            cloudScanCountResult.getCount());
                } else {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_auto_start_application_repair_failed);
                }
                memoryItems.set(1, info);
                memoryAdapter.notifyDataSetChanged();
                break;
            }
            case 7: {
                ExamSubItemInfo info = new ExamSubItemInfo(cacheAdapter);
                CacheSizeResult cacheSizeResult = (CacheSizeResult) result;
                if (cacheSizeResult.isEnabled()) {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_cache_file_repair_ok,
                            cacheSizeResult.getSizeText());
                } else {
                    info.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    info.name = context.getString(R.string.exam_sub_item_detail_cache_file_repair_failed);
                }
                // The cache list's only row sits at position 0.
                cacheItems.set(0, info);
                cacheAdapter.notifyDataSetChanged();
                break;
            }
            // Id 8 ignores isCloud and always rebuilds the malware list from the counts; the cloud
            // list is left alone.
            case 8: {
                ExamSubItemInfo danger = new ExamSubItemInfo(malwareAdapter);
                ExamSubItemInfo smstrojan = new ExamSubItemInfo(malwareAdapter);
                
                CheckMalwareResult checkMalwareResult = (CheckMalwareResult) result;
                int[] count = new int[4];
                checkMalwareResult.countByType(count);
                // When slots 0 and 1 are both zero, slots 2 and 3 decide which ok rows to show.
                // Counts {0, 0, 3, 1} give two rows showing 3 and 1, and {0, 0, 2, 0} gives one
                // row showing 2. If all four are zero, no inner branch runs and the malware rows
                // stay as they were, without a refresh.
                if (count[0] == 0 && count[1] == 0) {
                    danger.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    // Both icons are set before the inner branch decides which rows are used; any
                    // unused row is dropped.
                    smstrojan.icon = getResources().getDrawable(R.drawable.exam_result_ok);
                    if (count[2] > 0 && count[3] > 0) {
                        danger.name = context.getString(R.string.exam_sub_item_detail_malware_clean_danger,
                                count[2]);
                        smstrojan.name = context.getString(R.string.exam_sub_item_detail_malware_clean_trojan,
                                count[3]);
                        // Clearing before adding leaves only the rows built here, whatever
                        // addResult put in the list.
                        malwareItems.clear();
                        malwareItems.add(danger);
                        malwareItems.add(smstrojan);
                        malwareAdapter.notifyDataSetChanged();
                    } else if (count[2] > 0 && count[3] == 0) {
                        danger.name = context.getString(R.string.exam_sub_item_detail_malware_clean_danger,
                                count[2]);
                        malwareItems.clear();
                        malwareItems.add(danger);
                        malwareAdapter.notifyDataSetChanged();
                    } else if (count[2] == 0 && count[3] > 0) {
                        smstrojan.name = context.getString(R.string.exam_sub_item_detail_malware_clean_trojan,
                                count[3]);
                        malwareItems.clear();
                        malwareItems.add(smstrojan);
                        malwareAdapter.notifyDataSetChanged();
                    }
                } else if (count[0] > 0 && count[1] == 0) {
                    danger.icon =  getResources().getDrawable(R.drawable.exam_result_not_ok);
                    danger.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_danger,
                            count[0]);
                    malwareItems.clear();
                    malwareItems.add(danger);
                    malwareAdapter.notifyDataSetChanged();
                } else if (count[0] == 0 && count[1] > 0) {
                    smstrojan.icon =  getResources().getDrawable(R.drawable.exam_result_not_ok);
                    smstrojan.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_trojan,
                            count[1]);
                    malwareItems.clear();
                    malwareItems.add(smstrojan);
                    malwareAdapter.notifyDataSetChanged();
                } else {
                    danger.icon =  getResources().getDrawable(R.drawable.exam_result_not_ok);
                    danger.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_danger,
                            count[0]);
                    smstrojan.icon = getResources().getDrawable(R.drawable.exam_result_not_ok);
                    smstrojan.name = context.getString(R.string.exam_sub_item_detail_malware_not_ok_trojan,
                            count[1]);
                    malwareItems.clear();
                    malwareItems.add(danger);
                    malwareItems.add(smstrojan);
                    malwareAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
