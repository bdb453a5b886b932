/*
 * Receives AttentionStub callbacks and discards them, since each overridden method is empty and
 * the stored AppCacheHelper goes unused.
 */
package unnamed;

class CacheEventAdapter extends AttentionStub {
    final AppCacheHelper helper;

    CacheEventAdapter(AppCacheHelper appcachehelper) {
        super();
        helper = appcachehelper;
    }

    @Override
    public void start() {
    }

    @Override
    public void setState(int i) {
    }

    @Override
    public void setRange(int i, int j) {
    }

    @Override
    public void report(String s, int i, int j) {
    }

    @Override
    public void update(int i, int j) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void finish() {
    }

    @Override
    public void setDelay(long l) {
    }
}
