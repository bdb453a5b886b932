package unnamed;

import java.util.ArrayList;

/**
 * Listener that, unless an error was reported, handles the owner of each
 * pending node and adds it to the group when the run ends.
 */
class ResultCollector extends LifecycleListenerAdapter {
   boolean cancelled = false; 
   final TaskGroup group;
   final ArrayList items;
   
   ResultCollector(TaskGroup group, ArrayList items){
      super();
      this.group = group;
      this.items = items;
   }

   @Override
   public void onError(LifecycleEvent event) {
      cancelled = true;
   }

   @Override
   @SuppressWarnings("unchecked")
   public void onEnd(LifecycleEvent event) {
      if (!cancelled) {
         int size = items.size();
         for (int i = 0; i < size; i++) {
            GraphNode node = (GraphNode)items.get(i);
            node.owner.copy();
            group.nodes.add(node.owner);
         }
      }
   }
}
