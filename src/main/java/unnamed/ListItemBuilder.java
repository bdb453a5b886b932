/*
 * Builds edges in the owner's graph of lifecycle events. The constructor gets or creates the node
 * for one event, and each addItem gets or creates another event's node and gives it an edge to the
 * first. Nodes are keyed by event, so a repeated event reuses one node, while nodeList keeps
 * creation order.
 */
package unnamed;

public class ListItemBuilder
{
	final TaskGroup owner;
    private GraphNode item;

    ListItemBuilder(TaskGroup group, LifecycleEvent event)
    {
        owner = group;
        item = (GraphNode) owner.nodes.get(event);
        if (item == null)
        {
            item = new GraphNode(event);
            owner.nodes.put(event, item);
            owner.nodeList.add(item);
        }
    }

    public ListItemBuilder addItem(LifecycleEvent event)
    {
		GraphNode gn = (GraphNode) this.owner.nodes.get(event);
        if (gn == null)
        {
            gn = new GraphNode(event);
            this.owner.nodes.put(event, gn);
            this.owner.nodeList.add(gn);
        }
		// The edge is stored on the added event's node and points at this builder's node with
		// index 0; returning this allows chained calls.
		gn.addEdge(new ItemWithIndex(item, 0));
        return this;
    }
}
