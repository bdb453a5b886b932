/*
 * Holds five public counters tied to one ExamTaskRunner, all starting at zero; this class never
 * changes them after construction.
 */
package unnamed;

class ScanCounters {
    
    ScanCounters(ExamTaskRunner examtaskrunner) {
        owner = examtaskrunner;
        total = 0;
        added = 0;
        updated = 0;
        skipped = 0;
        removed = 0;
    }
    
    final ExamTaskRunner owner;
    
    public int total;
    
    public int added;
    
    public int updated;
    
    public int skipped;
    
    public int removed;
}
