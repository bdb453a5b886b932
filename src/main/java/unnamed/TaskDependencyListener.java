/*
 * Listener attached to each child event of a task graph that reports the parent's completion to
 * the group's listeners. onEnd detaches itself, drops the event from the group's pending events
 * and marks its graph node visited. Once every node of the parent is visited, it calls onEnd on
 * each group listener and clears the parent's running flag. onError forwards the parent to the
 * listeners only when nothing is pending and the group is not cancelled.
 */
package unnamed;

import java.util.ArrayList;

class TaskDependencyListener implements StateListener2 {

    final TaskGroup group;
    private TaskGroup parent;

    TaskDependencyListener(TaskGroup group, TaskGroup parent) {
        this.group = group;
        this.parent = parent;
    }

    @Override
    public void onBegin(LifecycleEvent event) {
    }

    @Override
    public void onCancel(LifecycleEvent event) {
    }

    @Override
    public void onError(LifecycleEvent event) {
        if (group.cancelled) {
            return;
        }

        if (group.pendingEvents.size() != 0) {
            return;
        }

        if (group.listeners == null) {
            return;
        }

        int len = group.listeners.size();

        for (int i = 0; i < len; i++) {
            StateListener2 task = (StateListener2) group.listeners.get(i);
            task.onError(parent);
        }
    }

    @Override
    public void onEnd(LifecycleEvent event) {
        // This bookkeeping runs before the cancel check, so even a cancelled group records the
        // node as visited.
        event.removeListener(this);
        group.pendingEvents.remove(event);
        ((GraphNode) parent.nodesByEvent.get(event)).visited = true;
        if (group.cancelled) {
            return;
        }
        boolean allvisited = true;
        ArrayList<GraphNode> nodes = parent.nodes;
        for (int i = 0, sz = nodes.size(); i < sz; i++) {
            if (!nodes.get(i).visited) {
                allvisited = false;
                break;
            }
        }
        if (allvisited) {
            if (group.listeners != null) {
                // Iterates over a copy, so a listener that adds or removes listeners during onEnd
                // does not disturb the loop.
                ArrayList<StateListener2> listeners = (ArrayList<StateListener2>) group.listeners
                        .clone();
                int len = listeners.size();
                for (int i = 0; i < len; i++) {
                    ((StateListener2) listeners.get(i)).onEnd(parent);
                }
            }
            parent.running = false;
        }
    }
}
