/*
 * Mutable segment of a CategoryBar: a color index plus an offset and a size, both held as long
 * values.
 */
package unnamed;

import com.qihoo360.mobilesafe.softmgr.view.CategoryBar;

public class CategoryBarSegment {
    
    final CategoryBar bar;
    
    public int colorIndex;
    
    public long offset;
    
    public long size;
    
    public CategoryBarSegment(CategoryBar categoryBar) {
        this.bar = categoryBar;
    }
}
