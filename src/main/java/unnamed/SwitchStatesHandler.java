package unnamed;

/**
 * PowerStateManager's listener on SwitchStates. The mirrored states are read from the
 * SwitchStates instance itself, and nothing else in the app waits on a batch, so a batch asks
 * for no further work here.
 */
class SwitchStatesHandler implements SwitchStatesListener {

    final PowerStateManager manager;

    SwitchStatesHandler(PowerStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSwitchStatesChanged(SwitchStates states) {
    }
}
