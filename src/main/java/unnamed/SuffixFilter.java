/*
 * FilenameFilter that accepts names ending in the given suffix, case-sensitive; trimCache uses it
 * to pick .shot, .photo and .icon files.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class SuffixFilter implements FilenameFilter {
    
    String suffix;
    
    public SuffixFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(suffix);
    }
    
}
