/*
 * Holds a GraphNode together with an int index as one mutable pair.
 */
package unnamed;

class ItemWithIndex {
    public GraphNode item;
    public int index;

    public ItemWithIndex(GraphNode item, int index) {
      this.item = item;
      this.index = index;
    }
}
