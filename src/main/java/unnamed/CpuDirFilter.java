/*
 * Accepts only names of the form cpu plus exactly one digit, which DeviceDetector uses to count
 * CPU cores.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class CpuDirFilter implements FilenameFilter {  
    @Override
    public boolean accept(File dir, String name) {  
    	return name.matches("cpu[0-9]");  
    }               
}
