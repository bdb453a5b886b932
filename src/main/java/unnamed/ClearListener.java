/*
 * Callbacks through which ClearHandler reports memory totals, clearing progress and each cleared
 * package, all on the handler's thread.
 */
package unnamed;

public abstract interface ClearListener {
    public abstract void onMemoryUpdated(int needed, int cleared);

    public abstract void onAppCleared(String packageName, int processCount, int memoryRank);

    public abstract void onMemoryProgress(int needed, int cleared);

    public abstract void onAppProgress(String packageName, int processCount, int memoryRank);
}
