/*
 * Runnable that asks the install task's callback whether root is available and stores the answer
 * in the task's isRoot flag.
 */
package unnamed;

class RootCheckTask implements Runnable {
    final RootInstallTask2 outer;

    RootCheckTask(RootInstallTask2 rootinstalltask2) {
        outer = rootinstalltask2;
    }

    @Override
    public void run() {
        outer.isRoot = outer.installCallback.checkRoot();
    }
}
