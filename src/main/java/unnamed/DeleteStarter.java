/*
 * Posted to the controller's main-looper handler, it builds a deletion task over the given
 * categories, stores it on the controller and starts it.
 */
package unnamed;

class DeleteStarter implements Runnable {
    
    private final JunkCategory[] categories;
    final TrashScanController owner;

    DeleteStarter(TrashScanController owner, JunkCategory[] categories) {
        this.owner = owner;
        this.categories = categories;
    }

    @Override
    public void run() {
        owner.deleteTask = new DeleteFileTask(owner.context, this.categories, owner);
        owner.deleteTask.setNotifyProgress(false);
        owner.deleteTask.execute(new Void[0]);
    }
}
