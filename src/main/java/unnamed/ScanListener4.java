/*
 * Relays the scanner's start to AppCacheService.notifyType as type 0, and a finish with a false
 * flag as type 1; a true finish and single entries produce nothing.
 */
package unnamed;

class ScanListener4 implements CacheScanListener {
    final AppCacheService service;

    ScanListener4(AppCacheService appcacheservice) {
        service = appcacheservice;
    }

    @Override
    public void onEntry(GarbageInfo garbageinfo) {
    }

    @Override
    public void onFinish(boolean flag) {
        if (!flag)
            service.notifyType(1);
    }

    @Override
    public void onStart() {
        service.notifyType(0);
    }
}
