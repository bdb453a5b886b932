/*
 * Pull-parses a category XML stream into lists of AppItem per category name and collects every
 * parsed item id as a string. parse rebuilds the categories map on each call and reports the
 * version attribute, each finished category and the end of the document to a
 * ParseProgressListener. parseItem turns one item tag's attributes into an AppItem. Callers read
 * the results through getCategories and getItemIds after parse returns.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CategoryXmlParser {

	/**
	 * 当前分类
	 */
	private String currentCategory;
	private AppItem currentItem;
	/**
	 * Maps a category name to its item list. It is replaced by a new map at the start of every
	 * parse and stays null before the first call.
	 */
	private HashMap categories;
	private ArrayList categoryItems;
	private ParseProgressListener listener;
	
	/**
	 * 所有应用的ID
	 */
	private ArrayList itemIds = new ArrayList();
	
	public void setListener(ParseProgressListener listener) {
		this.listener = listener;
	}
	
	public void parse(Context context, InputStream inputStream) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			this.categories = new HashMap();
			int eventType = parser.getEventType();
			while (eventType != 1) {
				if (!TextUtils.isEmpty(parser.getName())) {
					if (("softcenter".equals(parser.getName()))
							&& (parser.getAttributeCount() > 0)
							&& (this.listener != null)) {
						// The first attribute of a softcenter start tag is parsed as an integer
						// version. End tags report -1 attributes and are skipped.
						this.listener.onVersion(Integer.valueOf(parser.getAttributeValue(0)));
					}
					
					if ("category".equals(parser.getName())) {
						// Each category gets a fresh list. The inner loop fills it until the
						// matching category end tag (type 3), turning item start tags (type 2)
						// into AppItems.
						this.categoryItems = new ArrayList();
						String categoryName = parser.getAttributeValue(0);
						
						currentCategory = categoryName;
						int i = parser.getEventType();
						while ((i != 3) || (!parser.getName().equals("category"))) {
							
							if ((i == 2) && ("item".equals(parser.getName()))) {
								this.currentItem = parseItem(currentCategory, parser);
								if (currentItem != null) {
									// Ids are added even when the category name repeats, and
									// itemIds is never cleared between parse calls.
									this.itemIds.add(String.valueOf(currentItem.id));
									this.categoryItems.add(currentItem);
								}
							}
							
							i = parser.next();
						}
						// A repeated category name keeps its first list, and later lists are
						// dropped from the map.
						if (!this.categories.containsKey(currentCategory)) {
							this.categories.put(currentCategory, this.categoryItems);
						}
						if (this.listener != null) {
							this.listener.onCategory(currentCategory);
						}
					}
				}
				eventType = parser.next();
			}
			if (this.listener != null) {
				this.listener.onFinish();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null for an item tag with no attributes. Otherwise absent attributes default to
	 * "..." or "0", and the flag attribute goes to reservedNumber1. A non-numeric number throws
	 * NumberFormatException, which propagates out of parse.
	 */
	private AppItem parseItem(String categoryName, XmlPullParser parser) {
		AppItem appItem;
		int i = parser.getAttributeCount();
		if (i == 0) {
			appItem = null;
		} else {
			String description = "...";
			String downloadTime = "0";
			String flag = "0";
			String label = "...";
			String id = "0";
			String score = "0";
			String totalSize = "0";
			for (int j = 0; j < i; ++j) {
				String key = parser.getAttributeName(j);
				if ("description".equals(key)) {
					description = parser.getAttributeValue(null, key);
				} else if ("downloadtime".equals(key)) {
					downloadTime = parser.getAttributeValue(null, key);
				} else if ("flag".equals(key)) {
					flag = parser.getAttributeValue(null, key);
				} else if ("id".equals(key)) {
					id = parser.getAttributeValue(null, key);
				} else if ("label".equals(key)) {
					label = parser.getAttributeValue(null, key);
				} else if ("score".equals(key)) {
					score = parser.getAttributeValue(null, key);
				} else if ("totalSize".equals(key)) {
					totalSize = parser.getAttributeValue(null, key);
				}
			}
			appItem = new AppItem();
			appItem.description = description;
			appItem.downloadTimes = Long.valueOf(downloadTime);
			appItem.reservedNumber1 = Integer.valueOf(flag);
			appItem.id = Integer.valueOf(id);
			appItem.label = label;
			appItem.score = Double.valueOf(score);
			appItem.totalSize = Long.valueOf(totalSize);
			appItem.categoryName = categoryName;
		}
		return appItem;
	}
	
	public HashMap getCategories() {
		return this.categories;
	}
	
	public ArrayList getItemIds() {
		return this.itemIds;
	}

}
