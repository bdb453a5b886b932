/*
 * Pull-parses a catalogue XML stream into per-item tab configurations and reports progress through
 * a ParseCallback. parse walks the whole document. Each item start tag whose first attribute is
 * non-empty hands the parser to parseItem, which consumes events up to that item's end tag and
 * sends each pkg start tag to a handler chosen by the attribute value. The handlers fill two
 * shared maps: categoryMap, from the itemIndex string to a TabConfig, and nameMap, from an entry's
 * status value to that itemIndex string. The maps and itemIndex belong to the instance and are
 * never reset, so a second parse call adds to the first call's results.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppListParser {
    /**
     * Numbers handled items in document order: the first uses 100, the next 200 and so on. The
     * value becomes the string key and tag of each TabConfig and the version name of its entries.
     */
    private int itemIndex = 100;
    
    /**
     * Keyed by the itemIndex string. The LinkedHashMap keeps document order for the onDone
     * callback.
     */
    private LinkedHashMap categoryMap = new LinkedHashMap();
    
    /**
     * Maps an entry's status value to the itemIndex string of the first item that listed it.
     * containsKey keeps later duplicates from overwriting it.
     */
    private LinkedHashMap nameMap = new LinkedHashMap();
    
    private ParseCallback listener;
    
    public void setListener(ParseCallback listener) {
        this.listener = listener;
    }
    
    /**
     * Calls onStart for a softcenter tag with attributes and onItem after each handled item.
     * onDone is called after END_DOCUMENT, or from the catch block, with whatever the maps hold at
     * that point.
     */
    public void parse(Context context, InputStream inputStream) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            // 1 is XmlPullParser.END_DOCUMENT.
            while (eventType != 1) {
                // Text and document events return no name, so only tags pass this test.
                if (!TextUtils.isEmpty(parser.getName())) {
                    // End tags report an attribute count of -1, so only the softcenter start tag
                    // can trigger onStart.
                    if (("softcenter".equals(parser.getName())) && (parser.getAttributeCount() > 0)) {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                    if ("item".equals(parser.getName())) {
                        String xmlKeyGroup = "";
                        // The same -1 count on end tags leaves xmlKeyGroup empty, so an item end
                        // tag is skipped here.
                        if (parser.getAttributeCount() > 0) {
                            xmlKeyGroup = parser.getAttributeValue(0);
                        }
                        if (!TextUtils.isEmpty(xmlKeyGroup)) {
                            // parseItem returns with the parser on this item's end tag, and the
                            // next call below moves past it.
                            parseItem(xmlKeyGroup, parser);
                            // Incremented only after the item is parsed, so every entry of this
                            // item is stored under the old value, e.g. 100 for the first item and
                            // 200 for the second.
                            itemIndex += 100;
                            if (listener != null) {
                                listener.onItem(xmlKeyGroup);
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
            if (listener != null) {
                listener.onDone(categoryMap, nameMap);
            }
        } catch (Exception e) {
            // Any failure, including NumberFormatException from a non-numeric numeric attribute,
            // ends the walk but still delivers the maps as filled so far.
            if (listener != null) {
                listener.onDone(categoryMap, nameMap);
            }
        }
    }
    
    private void parseItem(String xmlKeyGroup, XmlPullParser parser) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        // Loops until the end tag named item. 3 is END_TAG, and testing the type first means
        // getName is only called on end tags, which always have a name.
        while ((eventType != 3) || (!parser.getName().equals("item"))) {
            // Only pkg start tags (type 2) carry data. The item's first attribute value picks the
            // handler, and values not listed here are ignored.
            if (eventType == 2 && "pkg".equals(parser.getName())) {
                if (xmlKeyGroup.equals("app")) {
                    parseAppPackage(xmlKeyGroup, parser);
                } else if (xmlKeyGroup.equals("applist")) {
                    parseAppList(xmlKeyGroup, parser);
                } else if (xmlKeyGroup.equals("gamelist")) {
                    parseGameList(xmlKeyGroup, parser);
                } else if (xmlKeyGroup.equals("weibo")) {
                    // weibo 项不解析
                } else if (xmlKeyGroup.equals("type_enter")) {
                    parseTypeEnter(xmlKeyGroup, parser);
                }
            }
            eventType = parser.next();
        }
    }
    
    /**
     * Builds an AppStatusInfo from a pkg tag only while no TabConfig exists for the current
     * itemIndex. As a result only the first pkg of an app item is kept.
     */
    private void parseAppPackage(String xmlKeyGroup, XmlPullParser parser) {
        // Absent attributes default to "..." for text and "0" for numbers. Values are read by name
        // with no namespace.
        int attributeCount = parser.getAttributeCount();
        if (attributeCount == 0) return;
        
        String description = "...";
        String downloadTime = "0";
        String flag = "0";
        String id = "0";
        String label = "...";
        String score = "0";
        String totalSize = "0";
        for (int i = 0; i < attributeCount; ++i) {
            String attributeValue = parser.getAttributeName(i);
            if ("description".equals(attributeValue)) {
                description = parser.getAttributeValue(null, attributeValue);
            } else if ("downloadtime".equals(attributeValue)) {
                downloadTime = parser.getAttributeValue(null, attributeValue);
            } else if ("flag".equals(attributeValue)) {
                flag = parser.getAttributeValue(null, attributeValue);
            } else if ("id".equals(attributeValue)) {
                id = parser.getAttributeValue(null, attributeValue);
            } else if ("label".equals(attributeValue)) {
                label = parser.getAttributeValue(null, attributeValue);
            } else if ("score".equals(attributeValue)) {
                score = parser.getAttributeValue(null, attributeValue);
            } else if ("totalSize".equals(attributeValue)) {
                totalSize = parser.getAttributeValue(null, attributeValue);
            }
        }
        // The fresh TabConfig's extras are null-checked and replaced by a new map before the entry
        // is added.
        TabConfig tabCfg = (TabConfig) this.categoryMap.get(String.valueOf(this.itemIndex));
        if (tabCfg == null) {
            tabCfg = new TabConfig();
            LinkedHashMap gameInfoMap = tabCfg.getExtras();
            if (gameInfoMap == null) {
                gameInfoMap = new LinkedHashMap();
            }
            // The map key and the entry's status both come from the id attribute, and the entry's
            // version name holds the itemIndex string. Any numeric conversion that fails here
            // throws out to parse.
            if (gameInfoMap.get(Integer.valueOf(id)) == null) {
                AppStatusInfo gameInfo = new AppStatusInfo();
                gameInfo.setApkUrl(description);
                gameInfo.setTotalSize(Long.valueOf(downloadTime).longValue());
                gameInfo.setId(Integer.valueOf(flag).intValue());
                gameInfo.setStatus(Integer.valueOf(id).intValue());
                gameInfo.setLabel(label);
                gameInfo.setScore(Double.valueOf(score).doubleValue());
                gameInfo.setDownloadTimes(Long.valueOf(totalSize).longValue());
                gameInfo.setDeveloper(xmlKeyGroup);
                gameInfo.setVersionName(String.valueOf(this.itemIndex));
                gameInfoMap.put(Integer.valueOf(id), gameInfo);
                if (!nameMap.containsKey(gameInfo.getStatus())) {
                    nameMap.put(gameInfo.getStatus(), gameInfo.getVersionName());
                }
            }
            
            tabCfg.setExtras(gameInfoMap);
            tabCfg.setName(xmlKeyGroup);
            tabCfg.setTag(String.valueOf(this.itemIndex));
            
            categoryMap.put(String.valueOf(this.itemIndex), tabCfg);
        }
    }
    
    /**
     * Requires at least one attribute, then shares parseEntries with gamelist items.
     */
    private void parseAppList(String xmlKeyGroup, XmlPullParser parser) {
        if (parser.getAttributeCount() <= 0) return;
        
        parseEntries(xmlKeyGroup, parser);
    }
    
    private void parseGameList(String xmlKeyGroup, XmlPullParser parser) {
        parseEntries(xmlKeyGroup, parser);
    }
    
    /**
     * Unlike parseAppPackage, this keeps every pkg of the item: the first one creates the
     * TabConfig for the current itemIndex and later ones add to it.
     */
    private void parseEntries(String xmlKeyGroup, XmlPullParser parser) {
        int attributeCount = parser.getAttributeCount();
        if (attributeCount == 0) return;
        
        String description = "...";
        String downloadTime = "0";
        String flag = "0";
        String id = "0";
        String label = "...";
        String score = "0";
        String totalSize = "0";
        for (int i = 0; i < attributeCount; ++i) {
            String attributeValue = parser.getAttributeName(i);
            if ("description".equals(attributeValue)) {
                description = parser.getAttributeValue(null, attributeValue);
            } else if ("downloadtime".equals(attributeValue)) {
                downloadTime = parser.getAttributeValue(null, attributeValue);
            } else if ("flag".equals(attributeValue)) {
                flag = parser.getAttributeValue(null, attributeValue);
            } else if ("id".equals(attributeValue)) {
                id = parser.getAttributeValue(null, attributeValue);
            } else if ("label".equals(attributeValue)) {
                label = parser.getAttributeValue(null, attributeValue);
            } else if ("score".equals(attributeValue)) {
                score = parser.getAttributeValue(null, attributeValue);
            } else if ("totalSize".equals(attributeValue)) {
                totalSize = parser.getAttributeValue(null, attributeValue);
            }
        }
        TabConfig tabCfg = (TabConfig) this.categoryMap.get(String.valueOf(this.itemIndex));
        if (tabCfg == null) {
            tabCfg = new TabConfig();
            LinkedHashMap gameInfoMap = tabCfg.getExtras();
            if (gameInfoMap == null) {
                gameInfoMap = new LinkedHashMap();
            }
            
            // An id already present in this tab's map is skipped, so within an item the first pkg
            // with a given id wins.
            if (gameInfoMap.get(Integer.valueOf(id)) == null) {
                AppStatusInfo gameInfo = new AppStatusInfo();
                gameInfo.setApkUrl(description);
                gameInfo.setTotalSize(Long.valueOf(downloadTime).longValue());
                gameInfo.setId(Integer.valueOf(flag).intValue());
                gameInfo.setStatus(Integer.valueOf(id).intValue());
                gameInfo.setLabel(label);
                gameInfo.setScore(Double.valueOf(score).doubleValue());
                gameInfo.setDownloadTimes(Long.valueOf(totalSize).longValue());
                gameInfo.setDeveloper(xmlKeyGroup);
                gameInfo.setVersionName(String.valueOf(this.itemIndex));
                gameInfoMap.put(Integer.valueOf(id), gameInfo);
                if (!nameMap.containsKey(gameInfo.getStatus())) {
                    nameMap.put(gameInfo.getStatus(), gameInfo.getVersionName());
                }
            }
            
            tabCfg.setExtras(gameInfoMap);
            tabCfg.setName(xmlKeyGroup);
            tabCfg.setTag(String.valueOf(this.itemIndex));
            
            categoryMap.put(String.valueOf(this.itemIndex), tabCfg);
        } else {
            LinkedHashMap gameInfoMap = tabCfg.getExtras();
            if (gameInfoMap == null) {
                gameInfoMap = new LinkedHashMap();
            }
            if (gameInfoMap.get(Integer.valueOf(id)) == null) {
                AppStatusInfo gameInfo = new AppStatusInfo();
                gameInfo.setApkUrl(description);
                gameInfo.setTotalSize(Long.valueOf(downloadTime).longValue());
                gameInfo.setId(Integer.valueOf(flag).intValue());
                gameInfo.setStatus(Integer.valueOf(id).intValue());
                gameInfo.setLabel(label);
                gameInfo.setScore(Double.valueOf(score).doubleValue());
                gameInfo.setDownloadTimes(Long.valueOf(totalSize).longValue());
                gameInfo.setDeveloper(xmlKeyGroup);
                gameInfo.setVersionName(String.valueOf(this.itemIndex));
                gameInfoMap.put(Integer.valueOf(id), gameInfo);
                if (!nameMap.containsKey(gameInfo.getStatus())) {
                    nameMap.put(gameInfo.getStatus(), gameInfo.getVersionName());
                }
            }
            tabCfg.setExtras(gameInfoMap);
            tabCfg.setName(xmlKeyGroup);
            tabCfg.setTag(String.valueOf(this.itemIndex));
        }
    }
    
    private void parseTypeEnter(String xmlKeyGroup, XmlPullParser parser) {
        if (parser.getAttributeCount() > 0) {
        }
    }
}
