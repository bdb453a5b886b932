package unnamed;

/**
 * Change callback of SafeManageService; ServiceNoOpCallback ignores it.
 */
public interface ServiceStateListener {

    public void onChanged();
}
