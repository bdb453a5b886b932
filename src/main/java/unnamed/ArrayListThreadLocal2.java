/*
 * Gives each thread its own empty ArrayList, created through newList on the first get.
 */
package unnamed;

import java.util.ArrayList;

final class ArrayListThreadLocal2 extends ThreadLocal<ArrayList> {
    @Override
    protected ArrayList initialValue() {
        return newList();
    }
     
    protected ArrayList newList() {
        return new ArrayList();
    }
}
