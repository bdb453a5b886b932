package unnamed;

/**
 * PowerStateManager's listener on SwitchStates: a batch of switch changes mirrored there means
 * the estimate of the time left may have moved, so the battery notification is redrawn.
 */
class SwitchStatesHandler implements SwitchStatesListener {

    final PowerStateManager manager;

    SwitchStatesHandler(PowerStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSwitchStatesChanged(SwitchStates states) {
        manager.updateChargeNotification();
    }
}
