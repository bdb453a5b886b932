/*
 * Watches one input of a GraphNode. When the watched LifecycleEvent begins (phase 0) or ends
 * (phase 1), it removes the matching input. Once no inputs remain, it finishes the node's owner
 * and adds the owner to the scheduler's ready collection. Errors and cancellations are ignored.
 */
package unnamed;

class TaskListener implements StateListener2 {
    
    private TaskGroup scheduler;
    private GraphNode group;
    private int phase;

    public TaskListener(TaskGroup scheduler, GraphNode group, int phase) {
        this.scheduler = scheduler;
        this.group = group;
        this.phase = phase;
    }

    @Override
    public void onError(LifecycleEvent event) {
    }

    @Override
    public void onEnd(LifecycleEvent event) {
        // 依赖于结束事件
        if(phase == 1) {
            onTaskDone(event);
        }
    }

    @Override
    public void onCancel(LifecycleEvent event) {
    }

    @Override
    public void onBegin(LifecycleEvent event) {
        // 依赖于开始事件
        if(phase == 0) {
            onTaskDone(event);
        }
    }
    
    private void onTaskDone(LifecycleEvent event) {
        // After the TaskGroup is cancelled, events leave the inputs untouched.
        if(scheduler.cancelled) {
            return;
        }

        ItemWithIndex xxx = null;
        int total = group.inputs.size();
        for(int i = 0; i < total; i++) {
            xxx = (ItemWithIndex)group.inputs.get(i);
            // An input matches only if its index equals this listener's phase and it holds this
            // exact event object. The listener then unregisters, so it acts at most once for that
            // event.
            if(xxx.index == phase && xxx.item.event == event) {
                event.unregister(this);
                break;
            }
            xxx = null;
        }

        group.inputs.remove(xxx);
        // For example, a node with two inputs becomes ready after its second matching event.
        // finish runs before the owner is added to ready.
        if(group.inputs.size() == 0) {
            // the group is done
            group.owner.finish();
            scheduler.ready.add(group.owner);
        }
    }

}
