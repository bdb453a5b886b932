/*
 * Wraps an object array and hands out its elements in a new ArrayList. getList copies the elements
 * in order only for flag 1; any other flag, or a null array, gives an empty list.
 */
package unnamed;

import java.util.ArrayList;

public class ObjectArrayWrapper {

    private Object[] items;

    public ObjectArrayWrapper(Object[] array){
        this.items = array;
    }

    public ArrayList getList(int flag) {
        if (flag == 1) {
            return copyToList();
        } else {
            return new ArrayList();
        }
    }

    private ArrayList copyToList() {
        ArrayList list = new ArrayList();
        if (this.items != null) {
            Object[] objects = this.items;
            for (Object object : objects) {
                list.add(object);
            }
        }
        return list;
    }
}
