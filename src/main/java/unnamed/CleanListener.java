/*
 * Relays the cache scanner's start and finish events to AppCacheService.notifyType as types 6, 7
 * and 8, and ignores single entries.
 */
package unnamed;

class CleanListener implements CacheScanListener {
    final AppCacheService service;

    CleanListener(AppCacheService appcacheservice) {
        service = appcacheservice;
    }

    @Override
    public void onEntry(GarbageInfo garbageinfo) {
    }

    @Override
    public void onFinish(boolean flag) {
        // A true flag becomes type 7, which ServiceHandler reports with status 1; false becomes
        // type 8, reported with status 0.
        if (flag)
            service.notifyType(7);
        else
            service.notifyType(8);
    }

    @Override
    public void onStart() {
        service.notifyType(6);
    }
}
