/*
 * SAX handler that builds AppItem objects from item elements, whose fields are child elements
 * holding text, and collects them in insertion order keyed by id. startElement either starts a new
 * item or records in currentField which field the next text belongs to. characters stores that
 * text into the current item, and endElement adds the finished item to the map. The listener gets
 * onStart at document start and receives the map at document end.
 */
package unnamed;

import java.util.LinkedHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ItemXmlHandler extends DefaultHandler {
    /**
     * 0 means no field is pending; the values 100 to 107 select the AppItem field that the next
     * characters call fills.
     */
    private int currentField = 0;
    private AppItem currentItem;
    /**
     * Filled over the handler's lifetime, never cleared, and handed to onEnd.
     */
    private LinkedHashMap items;
    private ItemListener listener;
    
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
    
    public ItemXmlHandler() {
        this.items = new LinkedHashMap();
    }
    
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        if (listener != null) {
            listener.onStart();
        }
    }
    
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        if (listener != null) {
            listener.onEnd(items);
        }
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals("item")) {
            // Each item element replaces currentItem, and field values go into this object until
            // the next item starts.
            currentItem = new AppItem();
        } else if (localName.equals("id")) {
            this.currentField = 100;
        } else if (localName.equals("label")) {
            this.currentField = 101;
        } else if (localName.equals("totalSize")) {
            this.currentField = 102;
        } else if (localName.equals("downloadtime")) {
            this.currentField = 103;
        } else if (localName.equals("description")) {
            this.currentField = 104;
        } else if (localName.equals("score")) {
            this.currentField = 105;
        } else if (localName.equals("posterurl")) {
            this.currentField = 106;
        } else if (localName.equals("flag")) {
            this.currentField = 107;
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Only the first item with a given id is kept. An item whose id text does not parse is
        // stored under 0.
        if ((localName.equals("item")) && (this.items.get(currentItem.id) == null)) {
            this.items.put(currentItem.id, currentItem);
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String val = new String(ch, start, length);
        // Each case resets currentField to 0, so only the first characters call after a field tag
        // is stored and whitespace between elements is ignored. If the parser splits one text
        // value across calls, only the first piece is kept.
        switch (this.currentField) {
            case 100:
                // Numeric fields fall back to 0 when the text does not parse, e.g. an id of "abc"
                // becomes 0.
                try {
                    this.currentItem.id = Integer.valueOf(val);
                } catch (Exception e) {
                    this.currentItem.id = 0;
                }
                this.currentField = 0;
                break;
            case 101:
                this.currentItem.label = val;
                this.currentField = 0;
                break;
            case 102:
                try {
                    this.currentItem.totalSize = Long.valueOf(val);
                } catch (Exception e) {
                    this.currentItem.totalSize = 0L;
                }
                this.currentField = 0;
                break;
            case 103:
                try {
                    this.currentItem.downloadTimes = Long.valueOf(val);
                } catch (Exception e) {
                    this.currentItem.downloadTimes = 0L;
                }
                this.currentField = 0;
                break;
            case 104:
                this.currentItem.description = val;
                this.currentField = 0;
                break;
            case 105:
                try {
                    this.currentItem.score = Double.valueOf(val);
                } catch (Exception e) {
                    this.currentItem.score = 0.0;
                }
                this.currentField = 0;
                break;
            // posterurl text is kept in reservedText, and flag text goes to reservedNumber1.
            case 106:
                this.currentItem.reservedText = val;
                this.currentField = 0;
                break;
            case 107:
                try {
                    this.currentItem.reservedNumber1 = Integer.valueOf(val);
                } catch (Exception e) {
                    this.currentItem.reservedNumber1 = 0;
                }
                this.currentField = 0;
                break;
            default:
                break;
        }
    }
}
